package ly.img.android.pesdk.backend.model.state.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.img.android.pesdk.backend.model.EventCall;

/**
 * Delivers the events of one {@link StateHandler}. It keeps one {@link $EventSet} per accessor class and hands each
 * fired key to the sets that list it: synchrony on the caller's thread, main-thread ones on the main looper, worker
 * ones on a worker thread. The event key "A.B" is served by {@code ly.img.android.events.$EventCall_A_B}, loaded by
 * name the first time the key is used.
 */
public abstract class ImglyEventDispatcher {

  /**
   * Class.forName runs the handler class's static initialiser, which must put its call here;
   * otherwise the key gets no delivery.
   */
  public static final Map<String, EventCall> eventInterfaces = new ConcurrentHashMap<>();

  private final StateHandler stateHandler;
  private final Map<Class<?>, $EventSet> eventSets = new LinkedHashMap<>();
  /**
   * Every dispatched key is recorded before the lookup, even a key with no handler class.
   */
  private final Set<String> firedEvents = ConcurrentHashMap.newKeySet();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private ExecutorService worker;

  public ImglyEventDispatcher(StateHandler stateHandler) {
    this.stateHandler = stateHandler;
  }

  /**
   * @return the accessor class of the listener, or null if it takes no events.
   */
  protected abstract Class<?> getEventSetClass(Object object);

  public void init(SettingsHolderInterface stateHandler) {
  }

  public void register(Object listener) {
    Class<?> setClass = getEventSetClass(listener);
    if (setClass == null) {
      return;
    }
    $EventSet eventSet;
    synchronized (eventSets) {
      eventSet = eventSets.get(setClass);
      // The set is bound before it is stored, so other threads never get an unbound set.
      if (eventSet == null) {
        try {
          eventSet = ($EventSet) setClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
          throw new IllegalStateException(e);
        }
        eventSet.bind(stateHandler, firedEvents);
        eventSets.put(setClass, eventSet);
      }
    }
    // Added outside the map lock; the set synchronises its own add and remove.
    eventSet.add(listener);
  }

  public void unregister(Object listener) {
    $EventSet eventSet;
    synchronized (eventSets) {
      eventSet = eventSets.get(getEventSetClass(listener));
    }
    if (eventSet != null) {
      eventSet.remove(listener);
    }
  }

  public void dispatch(String event) {
    firedEvents.add(event);
    final EventCall call = findEventCall(event);
    if (call == null) {
      return;
    }
    $EventSet[] sets;
    synchronized (eventSets) {
      // Copied under the lock, so listeners may register while the event is delivered.
      sets = eventSets.values().toArray(new $EventSet[0]);
    }
    boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
    for (final $EventSet eventSet : sets) {
      if (Arrays.asList(eventSet.getSynchronyEventNames()).contains(event)) {
        // A set that lists the key in several groups is called once for each group.
        call.call(eventSet, false);
      }
      if (Arrays.asList(eventSet.getMainThreadEventNames()).contains(event)) {
        if (onMainThread) {
          call.callInMainThread(eventSet, false);
        } else {
          // Posted calls run after dispatch has returned.
          mainHandler.post(() -> call.callInMainThread(eventSet, false));
        }
      }
      if (Arrays.asList(eventSet.getWorkerThreadEventNames()).contains(event)) {
        worker().execute(() -> call.callOnWorkerThread(eventSet, false));
      }
    }
  }

  private synchronized ExecutorService worker() {
    if (worker == null) {
      worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ImglyEventWorker");
        // A daemon thread, so pending worker events never keep the process alive. The single
        // thread keeps worker events in order.
        thread.setDaemon(true);
        return thread;
      });
    }
    return worker;
  }

  private static EventCall findEventCall(String event) {
    EventCall call = eventInterfaces.get(event);
    if (call == null) {
      try {
        // For example, EditorShowState.PAUSE loads $EventCall_EditorShowState_PAUSE. A missing
        // class is not cached, so the lookup runs again on each later dispatch.
        Class.forName("ly.img.android.events.$EventCall_" + event.replace('.', '_'));
      } catch (ClassNotFoundException e) {
        return null;
      }
      call = eventInterfaces.get(event);
    }
    return call;
  }
}
