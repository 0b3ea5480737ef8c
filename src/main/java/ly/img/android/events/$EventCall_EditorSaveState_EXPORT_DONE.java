/*
 * Registers a stateless instance under "EditorSaveState.EXPORT_DONE" so the dispatcher can find it
 * by that string. Its three methods differ only in which nested interface the event set is cast
 * to; each walks the set's receivers under a read lock and passes every one, with isMainThread, to
 * that interface's method.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

/**
 * Delivers EditorSaveState.EXPORT_DONE to every receiver of an event set, in the three thread
 * modes.
 */
public class $EventCall_EditorSaveState_EXPORT_DONE implements EventCall {
  static {
    // Executed once, when the class is initialized; before that, this class adds nothing to the
    // map.
    ImglyEventDispatcher.eventInterfaces.put("EditorSaveState.EXPORT_DONE",
        new $EventCall_EditorSaveState_EXPORT_DONE());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          // A null from get is the only normal exit; the loop header itself has no condition.
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_EditorSaveState_EXPORT_DONE(receiver, isMainThread);
        }
      } finally {
        // Unlocking in finally matches the successful readLock; it is reached only when that lock
        // was taken.
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Same walk as call, but each receiver goes through MainThread; a set that does not implement it
   * throws ClassCastException at the first receiver, still releasing the lock.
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
              .$callEvent_EditorSaveState_EXPORT_DONE_MAIN_TREAD(receiver, isMainThread);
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
              .$callEvent_EditorSaveState_EXPORT_DONE_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  public interface Synchrony<T> {
    void $callEvent_EditorSaveState_EXPORT_DONE(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_EditorSaveState_EXPORT_DONE_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_EditorSaveState_EXPORT_DONE_WORKER_THREAD(T receiver, boolean isMainThread);
  }
}
