/*
 * Overrides ArrayList's add, addAll, set, remove and clear so that registered callbacks hear of
 * each call. Single adds and sets report an index, addAll reports a range with an excluded end,
 * and removals are announced both before and after. Replacing the whole content reports the list
 * as invalid. Callbacks are kept in a copy-on-write list made on first use, so a callback may
 * unregister during a notice without breaking the loop.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * An {@link ArrayList} that tells its {@link Callback}s about every change.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DataSourceArrayList<T> extends ArrayList<T> {

    public interface Callback<T> {
        void listInvalid(List<T> data);

        void listItemAdded(List<T> data, int index);

        void listItemsAdded(List<T> data, int fromIncluded, int toExcluded);

        void beforeListItemRemoved(List<T> data, int index);

        void beforeListItemsRemoved(List<T> data, int fromIncluded, int toExcluded);

        void listItemRemoved(List<T> data, int index);

        void listItemsRemoved(List<T> data, int fromIncluded, int toExcluded);

        void listItemChanged(List<T> data, int index);
    }

    // Transient and lazy: a deserialized list skips field initializers.
    private transient CopyOnWriteArrayList<Callback> callbacks;

    private CopyOnWriteArrayList<Callback> callbacks() {
        if (callbacks == null) callbacks = new CopyOnWriteArrayList<>();
        return callbacks;
    }

    private void each(Consumer<Callback> call) {
        for (Callback callback : callbacks()) call.accept(callback);
    }

    public void addCallback(Callback<? super T> callback) {
        // addIfAbsent stops a callback from being registered twice, so it gets one notice per
        // change.
        callbacks().addIfAbsent(callback);
    }

    public void removeCallback(Callback<? super T> callback) {
        callbacks().remove(callback);
    }

    /** Replaces the whole content in place. */
    public void set(Collection<? extends T> list) {
        // Calling the super methods means only listInvalid is sent, with no remove or add notice
        // for each item.
        super.clear();
        super.addAll(list);
        each(c -> c.listInvalid(this));
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        each(c -> c.listItemChanged(this, index));
        return old;
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        // The new item is last, so adding to a 3-item list reports index 3.
        int index = size() - 1;
        each(c -> c.listItemAdded(this, index));
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        each(c -> c.listItemAdded(this, index));
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        return addAll(size(), items);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> items) {
        // The end index is taken before the insert: adding 2 items at index 5 reports 5..7, with
        // the end excluded.
        int to = index + items.size();
        // An empty collection changes nothing and sends no notice.
        if (!super.addAll(index, items)) return false;
        each(c -> c.listItemsAdded(this, index, to));
        return true;
    }

    @Override
    public T remove(int index) {
        each(c -> c.beforeListItemRemoved(this, index));
        T old = super.remove(index);
        each(c -> c.listItemRemoved(this, index));
        return old;
    }

    @Override
    public boolean remove(Object item) {
        int index = indexOf(item);
        if (index < 0) return false;
        // Delegating to remove(int) gives removal by object the same before and after notices.
        remove(index);
        return true;
    }

    @Override
    public void clear() {
        int size = size();
        // Both notices cover 0..size, with the size taken before clearing.
        each(c -> c.beforeListItemsRemoved(this, 0, size));
        super.clear();
        each(c -> c.listItemsRemoved(this, 0, size));
    }
}
