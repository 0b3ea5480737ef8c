/*
 * Rows are built in code rather than inflated: spacers become one-pixel-high Space views, and
 * every other entry becomes a vertical icon-and-label column. When the data is a
 * DataSourceArrayList, the adapter registers itself as its callback, so each insertion, removal or
 * change arrives as the matching fine-grained notify call. For any other list, only a new setData
 * call refreshes the rows. The selection is held as an object reference and its row is found with
 * indexOf, so it follows the entry when the list is reordered.
 */
package ly.img.android.pesdk.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.ui.panels.item.OptionItem;
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem;
import ly.img.android.pesdk.ui.panels.item.SpaceItem;
import ly.img.android.pesdk.ui.panels.item.ToggleOption;
import ly.img.android.pesdk.utils.DataSourceArrayList;

/**
 * Shows a list of {@link DataSourceInterface} entries, each as an icon over its name (spacers as empty space), and
 * follows the changes of a {@link DataSourceArrayList}. A click selects the entry (options are actions and stay
 * unselected) and calls the listener.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class DataSourceListAdapter extends RecyclerView.Adapter<DataSourceListAdapter.ViewHolder>
        implements DataSourceArrayList.Callback<DataSourceInterface> {

    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }

    private static final int TYPE_SPACE = 0;
    private static final int TYPE_ITEM = 1;
    // ARGB colour with alpha 0x40, roughly a quarter opaque, so the row's icon and label stay
    // readable over the highlight.
    private static final int SELECTED_COLOR = 0x402677FD;

    // Starts as an empty list, so the item count is 0 until setData is called.
    private List<DataSourceInterface> data = Collections.emptyList();
    private OnItemClickListener onItemClickListener;
    private DataSourceInterface selection;

    public void setData(List<? extends DataSourceInterface> data) {
        // Detaching from the old list comes first. Otherwise that list would keep sending
        // positions that no longer match the rows shown.
        if (this.data instanceof DataSourceArrayList) {
            ((DataSourceArrayList) this.data).removeCallback(this);
        }
        // A null argument becomes an empty list. Any other list is kept as given rather than
        // copied.
        this.data = data != null ? (List<DataSourceInterface>) data : Collections.emptyList();
        if (this.data instanceof DataSourceArrayList) {
            ((DataSourceArrayList) this.data).addCallback(this);
        }
        // Old and new lists are unrelated, so only a full refresh is correct here.
        notifyDataSetChanged();
    }

    public List<DataSourceInterface> getData() {
        return data;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void dispatchOnItemClick(DataSourceInterface item) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item);
        }
    }

    /** Ignored when {@code index} is outside the list. */
    public void dispatchOnItemClick(int index) {
        if (index >= 0 && index < data.size()) {
            dispatchOnItemClick(data.get(index));
        }
    }

    /** Marks {@code item} as selected; {@code null} clears the selection. */
    public void setSelection(DataSourceInterface item) {
        // Both the previous and the new row are redrawn, and invalidateItem skips either when it
        // is null. For example, moving the selection from index 1 to index 3 notifies positions 1
        // and 3.
        DataSourceInterface old = selection;
        selection = item;
        invalidateItem(old);
        invalidateItem(item);
    }

    /** Ignored when {@code index} is outside the list. */
    public void setSelection(int index) {
        if (index >= 0 && index < data.size()) {
            setSelection(data.get(index));
        }
    }

    public int getPosition(DataSourceInterface item) {
        return data.indexOf(item);
    }

    public void invalidateItem(DataSourceInterface item) {
        // indexOf compares with equals, so only the first equal entry is redrawn. An entry that is
        // absent or null redraws nothing.
        int position = item != null ? data.indexOf(item) : -1;
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        DataSourceInterface item = data.get(position);
        // Both spacer kinds share one view type. Their widths differ only by what onBindViewHolder
        // sets.
        return item instanceof SpaceItem || item instanceof SpaceFillItem ? TYPE_SPACE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Density is rounded to whole pixels per dp. At density 2.625 the value becomes 3, so a
        // 16-unit spacer is 48 px rather than 42.
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        if (viewType == TYPE_SPACE) {
            Space space = new Space(context);
            space.setLayoutParams(new RecyclerView.LayoutParams(16 * dp, 1));
            // A null icon and label mark this holder as a spacer, and onBindViewHolder checks for
            // that.
            return new ViewHolder(space, null, null);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        layout.addView(icon, new LinearLayout.LayoutParams(40 * dp, 40 * dp));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        layout.addView(label);
        ViewHolder holder = new ViewHolder(layout, icon, label);
        layout.setOnClickListener(v -> {
            // The position is NO_POSITION while the row is removed or waiting for a layout update,
            // so such clicks are dropped.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                DataSourceInterface item = data.get(position);
                // Option entries act as actions: they reach the listener but never take the
                // selection. Any other entry is selected before the listener runs.
                if (!(item instanceof OptionItem)) {
                    setSelection(item);
                }
                dispatchOnItemClick(item);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataSourceInterface item = data.get(position);
        View view = holder.itemView;
        if (holder.label == null) {
            // A spacer is one 16-dp unit wide, and a fill spacer is its weight in units. For
            // example, weight 3 at density 2 gives 3 × 16 × 2 = 96 px.
            int units = item instanceof SpaceFillItem ? ((SpaceFillItem) item).getWeight() : 1;
            view.getLayoutParams().width = units * 16 * Math.round(view.getResources().getDisplayMetrics().density);
            return;
        }
        CharSequence name = null;
        ImageSource icon = null;
        // OptionItem is tested first, so it wins if an entry is also an AbstractIdItem. An entry
        // of neither kind gets no text and a hidden icon.
        if (item instanceof OptionItem) {
            OptionItem option = (OptionItem) item;
            // A name resource of 0 means no label, so the text is cleared rather than looked up.
            name = option.getName() != 0 ? view.getResources().getString(option.getName()) : null;
            icon = option.getIcon();
        } else if (item instanceof AbstractIdItem) {
            name = ((AbstractIdItem) item).getName();
            icon = ((AbstractIdItem) item).getThumbnail();
        }
        holder.label.setText(name);
        holder.icon.setImageDrawable(icon != null ? icon.getDrawable(view.getContext()) : null);
        // GONE rather than INVISIBLE, so a row without an icon collapses to its centred label.
        holder.icon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        // Only a ToggleOption can be disabled. Every other entry counts as enabled.
        boolean enabled = !(item instanceof ToggleOption) || ((ToggleOption) item).isEnabled();
        view.setActivated(enabled);
        // The dimming goes on the children: item animators reset the row's own alpha.
        holder.icon.setAlpha(enabled ? 1f : 0.5f);
        holder.label.setAlpha(enabled ? 1f : 0.5f);
        // The highlight is decided by identity, not equals. Both selected state and background are
        // set on every bind because holders are recycled and would otherwise keep an old row's
        // highlight.
        view.setSelected(item == selection);
        view.setBackgroundColor(item == selection ? SELECTED_COLOR : Color.TRANSPARENT);
    }

    @Override
    public void listInvalid(List<DataSourceInterface> data) {
        notifyDataSetChanged();
    }

    @Override
    public void listItemAdded(List<DataSourceInterface> data, int index) {
        notifyItemInserted(index);
    }

    @Override
    public void listItemsAdded(List<DataSourceInterface> data, int fromIncluded, int toExcluded) {
        // The count is toExcluded minus fromIncluded. For example, 2 to 5 inserts 3 rows starting
        // at position 2.
        notifyItemRangeInserted(fromIncluded, toExcluded - fromIncluded);
    }

    // Nothing needs to happen before removal, because the row updates are sent once the items are
    // gone.
    @Override
    public void beforeListItemRemoved(List<DataSourceInterface> data, int index) {
    }

    @Override
    public void beforeListItemsRemoved(List<DataSourceInterface> data, int fromIncluded, int toExcluded) {
    }

    @Override
    public void listItemRemoved(List<DataSourceInterface> data, int index) {
        notifyItemRemoved(index);
    }

    @Override
    public void listItemsRemoved(List<DataSourceInterface> data, int fromIncluded, int toExcluded) {
        notifyItemRangeRemoved(fromIncluded, toExcluded - fromIncluded);
    }

    @Override
    public void listItemChanged(List<DataSourceInterface> data, int index) {
        notifyItemChanged(index);
    }

    // For spacer rows, icon and label are null, and that null label is what marks the holder as a
    // spacer.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        ViewHolder(View view, ImageView icon, TextView label) {
            super(view);
            this.icon = icon;
            this.label = label;
        }
    }
}
