/*
 * Delivers VideoCompositionSettings.VIDEO_LIST_CHANGED to receivers held by an event set. A static
 * block registers one shared instance in the dispatcher's table under the event's string key. The
 * three call methods each take the set's read lock, walk receivers from index 0 until get returns
 * null, hand every receiver to the set through the nested interface that matches the method, and
 * release the lock in finally so an exception thrown by a receiver does not leave the set locked.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Delivers VideoCompositionSettings.VIDEO_LIST_CHANGED to every receiver of an event set, in the
 * three thread modes.
 */
public class $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED implements EventCall {
  static {
    // Runs once when the class is initialized; the entry exists only after that, and the key must
    // match the one the dispatcher is asked for.
    ImglyEventDispatcher.eventInterfaces.put("VideoCompositionSettings.VIDEO_LIST_CHANGED",
        new $EventCall_VideoCompositionSettings_VIDEO_LIST_CHANGED());
  }

  /**
   * Synchronous delivery; the set must implement Synchrony or the cast throws ClassCastException
   * on the first receiver, with the lock still released by finally.
   */
  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // When the lock is not granted, no receiver is called and readUnlock is skipped, since it is
    // reachable only through the try.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // Indexes run 0, 1, 2 and onward; receivers at 0 to 3 with null at 4 give four calls, and
        // a null slot cuts off any receivers after it.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Same walk through MainThread; the flag is only forwarded.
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
              .$callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED_MAIN_TREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Same walk through WorkerThread, which the set must implement.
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
              .$callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Hook for sets that deliver VIDEO_LIST_CHANGED directly; T is the receiver type.
   */
  public interface Synchrony<T> {
    void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED(T receiver, boolean isMainThread);
  }

  /**
   * Main-thread hook, called for each receiver before the first null.
   */
  public interface MainThread<T> {
    void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED_MAIN_TREAD(T receiver,
        boolean isMainThread);
  }

  /**
   * Worker-thread hook, called for each receiver before the first null.
   */
  public interface WorkerThread<T> {
    void $callEvent_VideoCompositionSettings_VIDEO_LIST_CHANGED_WORKER_THREAD(T receiver,
        boolean isMainThread);
  }
}
