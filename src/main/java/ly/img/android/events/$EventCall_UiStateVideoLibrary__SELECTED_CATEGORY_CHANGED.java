/*
 * Dispatches the event registered under the key UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED to
 * each receiver of an event set. A static initializer puts one shared instance of this class into
 * ImglyEventDispatcher.eventInterfaces under that key. The synchronous, main-thread and
 * worker-thread methods each take the set's read lock, read receivers from index 0 until get
 * returns null, and pass each receiver to the set's callback for that mode with isMainThread
 * unchanged. The set must implement the matching nested interface, or the cast throws
 * ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED implements EventCall {
  static {
    // The entry exists only after class initialization, and the key must be looked up exactly as
    // written, both dots included.
    ImglyEventDispatcher.eventInterfaces.put(
        "UiStateVideoLibrary..SELECTED_CATEGORY_CHANGED",
        new $EventCall_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // A refused read lock means no receiver sees this event and no unlock is needed.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // With no receivers, get(0) returns null and the loop ends before any callback.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED(receiver, isMainThread);
        }
      } finally {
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
          ((MainThread) eventSetInterface)
              .$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_MAIN_TREAD(
                  receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  public void callOnWorkerThread(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((WorkerThread) eventSetInterface)
              .$callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_WORKER_THREAD(
                  receiver, isMainThread);
        }
      } finally {
        // Runs even if a callback throws, so the lock taken above is not left held.
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Implemented by the event set, which decides per receiver how the event is handled.
   */
  public interface Synchrony<T> {
    void $callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_MAIN_TREAD(T receiver,
        boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_UiStateVideoLibrary__SELECTED_CATEGORY_CHANGED_WORKER_THREAD(T receiver,
        boolean isMainThread);
  }
}
