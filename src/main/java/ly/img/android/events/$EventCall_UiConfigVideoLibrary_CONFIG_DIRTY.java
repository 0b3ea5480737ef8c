/*
 * Sends the UiConfigVideoLibrary.CONFIG_DIRTY event to each receiver of an event set, in
 * synchronous, main-thread or worker-thread mode. A static initializer registers one shared
 * instance in ImglyEventDispatcher.eventInterfaces under that key. Each mode takes the set's read
 * lock, iterates receivers by index until a null, and invokes the set's own callback for that mode
 * on each, forwarding isMainThread unchanged. The set must implement the interface for the chosen
 * mode, or the cast throws ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_UiConfigVideoLibrary_CONFIG_DIRTY implements EventCall {
  static {
    // The map entry appears only after this class is initialized; the key must match the one used
    // for lookup.
    ImglyEventDispatcher.eventInterfaces.put(
        "UiConfigVideoLibrary.CONFIG_DIRTY", new $EventCall_UiConfigVideoLibrary_CONFIG_DIRTY());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface).$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY(receiver,
              isMainThread);
        }
      } finally {
        // Releases the read lock even if a receiver callback throws.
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
          ((MainThread) eventSetInterface).$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_MAIN_TREAD(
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
        // For three receivers, get(0) through get(2) are delivered and get(3) returning null stops
        // the loop.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((WorkerThread) eventSetInterface)
              .$callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_WORKER_THREAD(receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  /**
   * Implemented by the event set itself, not by the receivers; the set decides what each receiver
   * does with the event.
   */
  public interface Synchrony<T> {
    void $callEvent_UiConfigVideoLibrary_CONFIG_DIRTY(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_MAIN_TREAD(T receiver, boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_UiConfigVideoLibrary_CONFIG_DIRTY_WORKER_THREAD(T receiver,
        boolean isMainThread);
  }
}
