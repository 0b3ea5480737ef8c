package ly.img.android.pesdk.backend.model;

/**
 * Delivers one event key to every receiver of an event set, in the three thread modes.
 */
public interface EventCall {
  /**
   * Runs on the dispatching thread; the dispatcher always passes false as isMainThread.
   */
  void call(EventSetInterface eventSetInterface, boolean isMainThread);

  void callInMainThread(EventSetInterface eventSetInterface, boolean isMainThread);

  void callOnWorkerThread(EventSetInterface eventSetInterface, boolean isMainThread);
}
