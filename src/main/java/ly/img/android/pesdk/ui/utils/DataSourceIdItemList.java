package ly.img.android.pesdk.ui.utils;

import java.util.Objects;

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/** A {@link DataSourceArrayList} of items that are looked up by id. */
public class DataSourceIdItemList<T extends AbstractIdItem> extends DataSourceArrayList<T> {

    /** The first item with this id, or null. */
    public T findById(String id) {
        for (T item : this) {
            // Objects.equals lets a null id match an item whose id is null. The first match wins.
            if (Objects.equals(item.getId(), id)) return item;
        }
        return null;
    }
}
