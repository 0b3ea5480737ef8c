/*
 * Delivers the UiStateMenu.CLOSE_CLICKED event to receivers held by an event set. A static block
 * registers one shared instance with the dispatcher's table under the event's string key. The
 * three call methods share one pattern: take the set's read lock, walk receivers from index 0
 * until get returns null, hand each receiver back to the set through one of the nested interfaces,
 * and release the lock in finally.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Delivers UiStateMenu.CLOSE_CLICKED to every receiver of an event set, in the three thread modes.
 */
public class $EventCall_UiStateMenu_CLOSE_CLICKED implements EventCall {
  static {
    // Runs once, when the class is initialized, so this key resolves only after the class has been
    // loaded; the string must match the key callers look up.
    ImglyEventDispatcher.eventInterfaces.put("UiStateMenu.CLOSE_CLICKED",
        new $EventCall_UiStateMenu_CLOSE_CLICKED());
  }

  /**
   * Synchronous path: the set itself must implement Synchrony, or the cast throws
   * ClassCastException at the first receiver, and finally still releases the lock.
   */
  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // A false return skips delivery, and since the try is never entered, readUnlock is not called
    // either.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // With receivers at 0 and 1 and null at 2, the event is delivered twice and the loop ends;
        // a null in the middle hides any receivers after it.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_UiStateMenu_CLOSE_CLICKED(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Same walk as call, dispatched through MainThread; isMainThread is only passed on, never tested
   * here.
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
              .$callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Worker variant; the set must implement WorkerThread for the cast to succeed.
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
              .$callEvent_UiStateMenu_CLOSE_CLICKED_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Implemented by event sets that deliver the event directly; T is the receiver type.
   */
  public interface Synchrony<T> {
    void $callEvent_UiStateMenu_CLOSE_CLICKED(T receiver, boolean isMainThread);
  }

  /**
   * Main-thread delivery hook, called once per non-null receiver.
   */
  public interface MainThread<T> {
    void $callEvent_UiStateMenu_CLOSE_CLICKED_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  /**
   * Worker-thread delivery hook, called once per non-null receiver.
   */
  public interface WorkerThread<T> {
    void $callEvent_UiStateMenu_CLOSE_CLICKED_WORKER_THREAD(T receiver, boolean isMainThread);
  }
}
