package ly.img.android.pesdk.backend.model;

/**
 * The receivers of one accessor, read by index under a read lock.
 */
public interface EventSetInterface {
  /**
   * Call get and readUnlock only after this returned true.
   */
  boolean readLock();

  /**
   * @return the receiver at index, or null past the end.
   */
  Object get(int index);

  void readUnlock();
}
