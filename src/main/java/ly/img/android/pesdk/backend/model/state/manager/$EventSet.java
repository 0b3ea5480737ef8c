/*
 * Keeps the registered receivers of one accessor class and lets a thread read a fixed snapshot of
 * them between readLock and readUnlock. Subclasses name the event keys they serve on each kind of
 * thread. A per-thread stack of snapshots allows nested reads, for example when delivering one
 * event fires another on the same thread.
 */
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import ly.img.android.pesdk.backend.model.EventSetInterface;

/**
 * The receivers of one accessor class. Each read takes a snapshot of the receivers, so a receiver may register or
 * unregister while an event is delivered.
 */
public abstract class $EventSet implements EventSetInterface {

  /**
   * The event keys fired before a receiver was added.
   */
  protected Set<String> initStates = Collections.emptySet();

  private StateHandler stateHandler;
  private final CopyOnWriteArrayList<Object> receivers = new CopyOnWriteArrayList<>();
  private final ThreadLocal<ArrayDeque<Object[]>> reading = new ThreadLocal<>();

  void bind(StateHandler stateHandler, Set<String> firedEvents) {
    this.stateHandler = stateHandler;
    this.initStates = firedEvents;
  }

  public synchronized void add(Object object) {
    receivers.addIfAbsent(object);
  }

  public synchronized void remove(Object object) {
    receivers.remove(object);
  }

  @Override
  public boolean readLock() {
    Object[] snapshot = receivers.toArray();
    // With no receivers nothing is pushed and false is returned, so a caller must call readUnlock
    // only after a true result.
    if (snapshot.length == 0) {
      return false;
    }
    ArrayDeque<Object[]> stack = reading.get();
    if (stack == null) {
      stack = new ArrayDeque<>();
      reading.set(stack);
    }
    stack.push(snapshot);
    return true;
  }

  @Override
  public Object get(int index) {
    Object[] snapshot = reading.get().peek();
    // An index past the snapshot's end gives null; for example, index 2 of two receivers returns
    // null.
    return index < snapshot.length ? snapshot[index] : null;
  }

  @Override
  public void readUnlock() {
    reading.get().pop();
  }

  public <T> T getStateModel(Class<T> stateClass) {
    return stateHandler.getStateModel(stateClass);
  }

  public abstract String[] getSynchronyEventNames();

  public abstract String[] getMainThreadEventNames();

  public abstract String[] getWorkerThreadEventNames();
}
