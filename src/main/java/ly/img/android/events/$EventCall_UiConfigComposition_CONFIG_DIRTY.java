/*
 * Dispatches the UiConfigComposition.CONFIG_DIRTY event to each receiver of an event set, in one
 * of three call modes. Loading the class registers a single shared instance in
 * ImglyEventDispatcher.eventInterfaces under that key. Each dispatch method holds the set's read
 * lock while it reads receivers by index until get returns null, calling the set's own callback
 * for that mode once per receiver. The set must implement Synchrony, MainThread or WorkerThread to
 * match the method used, or the cast throws ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_UiConfigComposition_CONFIG_DIRTY implements EventCall {
  static {
    ImglyEventDispatcher.eventInterfaces.put("UiConfigComposition.CONFIG_DIRTY",
        new $EventCall_UiConfigComposition_CONFIG_DIRTY());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // Dispatch only proceeds when the read lock was granted; otherwise the event is dropped for
    // this set.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface).$callEvent_UiConfigComposition_CONFIG_DIRTY(receiver,
              isMainThread);
        }
      } finally {
        // Runs even if a receiver's callback throws, so the read lock is released before the
        // exception propagates.
        eventSetInterface.readUnlock();
      }
    }
  }

  public void callInMainThread(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((MainThread) eventSetInterface).$callEvent_UiConfigComposition_CONFIG_DIRTY_MAIN_TREAD(
              receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Same walk as call, but each receiver goes to the worker-thread callback; this method itself
   * does not switch threads.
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
              .$callEvent_UiConfigComposition_CONFIG_DIRTY_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  public interface Synchrony<T> {
    void $callEvent_UiConfigComposition_CONFIG_DIRTY(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_UiConfigComposition_CONFIG_DIRTY_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_UiConfigComposition_CONFIG_DIRTY_WORKER_THREAD(T receiver,
        boolean isMainThread);
  }
}
