package ly.img.android.pesdk.ui.adapter;

/**
 * An entry of a {@link DataSourceListAdapter}; the adapter builds its view by the entry's class.
 */
public interface DataSourceInterface {
}
