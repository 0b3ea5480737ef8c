/*
 * Delivers VideoState.PRESENTATION_TIME to receivers held by an event set. Loading the class
 * registers one shared instance in the dispatcher's table under the event's string key. Each of
 * the three call methods locks the set for reading, visits receivers from index 0 until get
 * returns null, hands each receiver to the set through the matching nested interface, and releases
 * the lock in finally.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Delivers VideoState.PRESENTATION_TIME to every receiver of an event set, in the three thread
 * modes.
 */
public class $EventCall_VideoState_PRESENTATION_TIME implements EventCall {
  static {
    // Happens once at class initialization; lookups by this exact key find this instance only
    // afterwards.
    ImglyEventDispatcher.eventInterfaces.put("VideoState.PRESENTATION_TIME",
        new $EventCall_VideoState_PRESENTATION_TIME());
  }

  /**
   * Synchronous delivery; a set that is not a Synchrony throws ClassCastException on the first
   * receiver, and the lock is still released by finally.
   */
  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // If readLock returns false, nothing is delivered and readUnlock is not called, since the try
    // is never entered.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // Receivers are read at 0, 1, 2 and onward; three receivers then null mean three calls,
        // and a null slot stops the walk before any later receivers.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_VideoState_PRESENTATION_TIME(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Mirrors call but routes through MainThread; the flag is forwarded unchanged.
   */
  public void callInMainThread(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((MainThread) eventSetInterface)
              .$callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Mirrors call but routes through WorkerThread, which the set must implement.
   */
  public void callOnWorkerThread(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((WorkerThread) eventSetInterface)
              .$callEvent_VideoState_PRESENTATION_TIME_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Hook for sets that deliver PRESENTATION_TIME directly; T is the receiver type.
   */
  public interface Synchrony<T> {
    void $callEvent_VideoState_PRESENTATION_TIME(T receiver, boolean isMainThread);
  }

  /**
   * Main-thread hook, one call per receiver before the first null.
   */
  public interface MainThread<T> {
    void $callEvent_VideoState_PRESENTATION_TIME_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  /**
   * Worker-thread hook, one call per receiver before the first null.
   */
  public interface WorkerThread<T> {
    void $callEvent_VideoState_PRESENTATION_TIME_WORKER_THREAD(T receiver, boolean isMainThread);
  }
}
