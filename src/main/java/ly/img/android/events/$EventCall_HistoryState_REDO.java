/*
 * Registers the "HistoryState.REDO" delivery object when the class is initialized. For each mode
 * it locks the event set for reading, visits receivers by rising index until get returns null,
 * hands each to the event set through that mode's nested interface, and unlocks in finally.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Delivers HistoryState.REDO to every receiver of an event set, in the three thread modes.
 */
public class $EventCall_HistoryState_REDO implements EventCall {
  static {
    // Runs once per class initialization; the registered object keeps no state.
    ImglyEventDispatcher.eventInterfaces.put("HistoryState.REDO",
        new $EventCall_HistoryState_REDO());
  }

  /**
   * Synchronous path; isMainThread goes to each handler as received.
   */
  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // If get(0) returns null, no cast or call happens and the lock is simply released.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_HistoryState_REDO(receiver, isMainThread);
        }
      } finally {
        // Reached only after a granted readLock, on both normal and exceptional exit.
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
              .$callEvent_HistoryState_REDO_MAIN_TREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Worker path: a refused lock returns immediately without calling any receiver.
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
              .$callEvent_HistoryState_REDO_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * The event set implements this; call casts it without a type check on T.
   */
  public interface Synchrony<T> {
    void $callEvent_HistoryState_REDO(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_HistoryState_REDO_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_HistoryState_REDO_WORKER_THREAD(T receiver, boolean isMainThread);
  }
}
