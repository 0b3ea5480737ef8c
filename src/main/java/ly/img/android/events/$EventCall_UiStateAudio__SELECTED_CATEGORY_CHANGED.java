/*
 * Dispatches the event registered under the key UiStateAudio..SELECTED_CATEGORY_CHANGED to each
 * receiver of an event set. Loading the class stores a single shared instance in
 * ImglyEventDispatcher.eventInterfaces under that key. Each of the three dispatch methods holds
 * the set's read lock while walking receivers by index until get returns null, handing each
 * receiver to the set's callback for that mode with isMainThread passed through. The set must
 * implement Synchrony, MainThread or WorkerThread to match, or the cast throws ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_UiStateAudio__SELECTED_CATEGORY_CHANGED implements EventCall {
  static {
    // Lookups must use this key exactly as written, including both dots.
    ImglyEventDispatcher.eventInterfaces.put(
        "UiStateAudio..SELECTED_CATEGORY_CHANGED",
        new $EventCall_UiStateAudio__SELECTED_CATEGORY_CHANGED());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // Without the read lock nothing is dispatched and no unlock follows.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_UiStateAudio__SELECTED_CATEGORY_CHANGED(receiver, isMainThread);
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
              .$callEvent_UiStateAudio__SELECTED_CATEGORY_CHANGED_MAIN_TREAD(
                  receiver, isMainThread);
        }
      } finally {
        // In finally, so the lock is released even when a callback throws.
        eventSetInterface.readUnlock();
      }
    }
  }

  public void callOnWorkerThread(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // The post-increment reads index 0 first; with one receiver, get(0) is delivered and
        // get(1) returning null ends the loop.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((WorkerThread) eventSetInterface)
              .$callEvent_UiStateAudio__SELECTED_CATEGORY_CHANGED_WORKER_THREAD(
                  receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  public interface Synchrony<T> {
    void $callEvent_UiStateAudio__SELECTED_CATEGORY_CHANGED(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_UiStateAudio__SELECTED_CATEGORY_CHANGED_MAIN_TREAD(T receiver,
        boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_UiStateAudio__SELECTED_CATEGORY_CHANGED_WORKER_THREAD(T receiver,
        boolean isMainThread);
  }
}
