/*
 * Delivers the UiConfigTrim.CONFIG_DIRTY event to every receiver of an event set. A static
 * initializer stores one shared instance in ImglyEventDispatcher.eventInterfaces under that key.
 * The three dispatch methods differ only in which nested interface they cast the set to: each
 * takes the read lock, reads receivers from index 0 until get returns null, calls the set's
 * callback per receiver with isMainThread passed through, and unlocks in finally. A set lacking
 * the needed interface causes a ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_UiConfigTrim_CONFIG_DIRTY implements EventCall {
  static {
    ImglyEventDispatcher.eventInterfaces.put("UiConfigTrim.CONFIG_DIRTY",
        new $EventCall_UiConfigTrim_CONFIG_DIRTY());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // A false result from readLock skips the whole dispatch, leaving nothing to unlock.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // Index 0 is read first; with no receivers, get(0) returns null and no callback runs.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface).$callEvent_UiConfigTrim_CONFIG_DIRTY(receiver,
              isMainThread);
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
          ((MainThread) eventSetInterface).$callEvent_UiConfigTrim_CONFIG_DIRTY_MAIN_TREAD(receiver,
              isMainThread);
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
          ((WorkerThread) eventSetInterface).$callEvent_UiConfigTrim_CONFIG_DIRTY_WORKER_THREAD(
              receiver, isMainThread);
        }
      } finally {
        // Unlocks even if a callback throws, since the lock was taken just above.
        eventSetInterface.readUnlock();
      }
    }
  }

  public interface Synchrony<T> {
    void $callEvent_UiConfigTrim_CONFIG_DIRTY(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_UiConfigTrim_CONFIG_DIRTY_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_UiConfigTrim_CONFIG_DIRTY_WORKER_THREAD(T receiver, boolean isMainThread);
  }
}
