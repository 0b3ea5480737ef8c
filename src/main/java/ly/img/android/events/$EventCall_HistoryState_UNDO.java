/*
 * Registers one instance under "HistoryState.UNDO" in ImglyEventDispatcher.eventInterfaces at
 * class initialization. The three methods share a pattern: take the event set's read lock, read
 * receivers from index 0 until a null, invoke the mode's method on the event set for each, and
 * release the lock.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Delivers HistoryState.UNDO to every receiver of an event set, in the three thread modes.
 */
public class $EventCall_HistoryState_UNDO implements EventCall {
  static {
    // The key string must match the one used for lookup exactly.
    ImglyEventDispatcher.eventInterfaces.put("HistoryState.UNDO",
        new $EventCall_HistoryState_UNDO());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // A false readLock means no receiver is called and no unlock is attempted.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // Receivers are handled in index order; with A at 0 and B at 1, A's handler finishes
        // before B's starts.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_HistoryState_UNDO(receiver, isMainThread);
        }
      } finally {
        // In finally, so a throwing handler still releases the lock; receivers after it are
        // skipped.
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
              .$callEvent_HistoryState_UNDO_MAIN_TREAD(receiver, isMainThread);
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
              .$callEvent_HistoryState_UNDO_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Implemented by the event set; without it call throws ClassCastException at the first receiver.
   */
  public interface Synchrony<T> {
    void $callEvent_HistoryState_UNDO(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_HistoryState_UNDO_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_HistoryState_UNDO_WORKER_THREAD(T receiver, boolean isMainThread);
  }
}
