/*
 * Dispatches the UiConfigAudioComposition.CONFIG_DIRTY event to each receiver held by an event
 * set, in one of three call modes. A static initializer puts one shared instance into
 * ImglyEventDispatcher.eventInterfaces under that key. Each of call, callInMainThread and
 * callOnWorkerThread takes the set's read lock, walks its receivers by index and passes each one
 * back to the set through the matching nested interface, with isMainThread forwarded unchanged.
 * The event set must implement the interface for the mode used, or the cast throws
 * ClassCastException.
 */
package ly.img.android.events;

import ly.img.android.pesdk.backend.model.EventCall;
import ly.img.android.pesdk.backend.model.EventSetInterface;
import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;

public class $EventCall_UiConfigAudioComposition_CONFIG_DIRTY implements EventCall {
  static {
    // The entry is added only when this class is initialized, and lookups must use this exact key
    // string.
    ImglyEventDispatcher.eventInterfaces.put(
        "UiConfigAudioComposition.CONFIG_DIRTY",
        new $EventCall_UiConfigAudioComposition_CONFIG_DIRTY());
  }

  public void call(EventSetInterface eventSetInterface, boolean isMainThread) {
    // When readLock returns false, no receiver is called and no unlock happens, since no lock was
    // taken.
    if (eventSetInterface.readLock()) {
      int i = 0;
      try {
        // The post-increment makes the first read get(0); with two receivers, get(0) and get(1)
        // are delivered and the null from get(2) ends the loop.
        for (Object receiver = eventSetInterface.get(i++); ; receiver = eventSetInterface.get(i++)) {
          if (receiver == null) {
            break;
          }
          ((Synchrony) eventSetInterface)
              .$callEvent_UiConfigAudioComposition_CONFIG_DIRTY(receiver, isMainThread);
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
              .$callEvent_UiConfigAudioComposition_CONFIG_DIRTY_MAIN_TREAD(receiver, isMainThread);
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
              .$callEvent_UiConfigAudioComposition_CONFIG_DIRTY_WORKER_THREAD(
                  receiver, isMainThread);
        }
      } finally {
        eventSetInterface.readUnlock();
      }
    }
  }

  public interface Synchrony<T> {
    void $callEvent_UiConfigAudioComposition_CONFIG_DIRTY(T receiver, boolean isMainThread);
  }

  public interface MainThread<T> {
    void $callEvent_UiConfigAudioComposition_CONFIG_DIRTY_MAIN_TREAD(T receiver,
        boolean isMainThread);
  }

  public interface WorkerThread<T> {
    void $callEvent_UiConfigAudioComposition_CONFIG_DIRTY_WORKER_THREAD(T receiver,
        boolean isMainThread);
  }
}
