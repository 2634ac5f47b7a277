/*
 * Base RecyclerView adapter over a ModelList of WithId items. The constructor copies the source's
 * non-null entries into a list of its own, and the add, replace, prepend and update methods change
 * that list and send the matching notify call. Items are matched through ModelList's replace and
 * contains. Special ids mark synthetic rows: -1000 is the loading footer, and getItemViewType
 * turns -1000 and -1001 into their own view types. Subclasses call attachItemClickListener to send
 * row taps to the ItemClickListener.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.WithId;

abstract public class ModelListAdapter<VH extends RecyclerView.ViewHolder, T extends WithId> extends SubscriptionAdapter<VH> {

    /**
     * The adapter's own list, built by copyNonNull, so later changes to the constructor's source
     * do not appear here.
     */
    protected ModelList<T> items;
    protected ItemClickListener<T> listener;

    abstract public class ItemClickListener<T> {
        public abstract void onItemClick(int position, T item);
    }

    protected void attachItemClickListener(
            final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is NO_POSITION while a row is being removed or before layout
                // catches up, so such taps are dropped instead of indexing the list with -1.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onItemClick(holder.getAdapterPosition(), items.get(holder.getAdapterPosition()));
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void updateItem(T item) {
        if(item == null) return;
        // replace reports the index it changed; a negative value means no matching item, so
        // nothing is notified.
        int pos = items.replace(item);
        if(pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    public ModelListAdapter(ModelList<? extends T> source) {
        this.items = copyNonNull(source);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null and already-contained items are logged and skipped; a new item goes at the end, and
     * only that position is notified.
     */
    public void addItem(T item) {
        DebugLog.logError(item);
        if(item == null) {
            DebugLog.countCalls("Null item! : " + item);
        } else if (!containsItem(item)) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        } else {
            DebugLog.countCalls("Duplicate item! : " + item);
        }
    }

    /**
     * Merges rather than replaces: items already present are swapped in place, new ones are
     * appended, excluded ones are skipped, and nothing is removed; then the whole list is redrawn.
     */
    public void replaceItems(ModelList<T> newItems) {
        int removed =items.size();
        DebugLog.logPair(items.size(), newItems);
        for(T mitem : newItems.copyOf()) {
            if(isItemExcluded(mitem)) {
                continue;
            }

            if(mitem == null) {
                DebugLog.countCalls("Null item! : " + mitem);
            } else {
                if (containsItem(mitem)) {
                    items.replace(mitem);
                } else {
                    items.add(mitem);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Hook that lets subclasses keep chosen items out of replaceItems; the base keeps all of them.
     */
    protected boolean isItemExcluded(T item) {
        return false;
    }

    public void prependItems(ModelList<T> archiveItems) {
        DebugLog.logPair(items.size(), archiveItems);
        int inserted=0;
        // Only items actually inserted are counted, so the range notified from position 0 has as
        // many rows as were added; nulls and duplicates add nothing.
        for(T item : archiveItems.copyOf()) {
            if(item == null) {
                DebugLog.countCalls("Null item! : " + item);
            } else {
                if (!containsItem(item)) {
                    items.insertAtStart(item);
                    inserted++;
                }else {
                    DebugLog.logTag("");
                }
            }
        }

        notifyItemRangeInserted(0, inserted);
    }

    public boolean containsItem(T item) {
        return items.contains(item);
    }

    protected T getItem(int position) {
        return items.get(position);
    }

    public void clearItems() {
        DebugLog.logEmpty();
        if (items != null) {
            items.clear();
        }
    }


    /**
     * Showing appends a synthetic item with id -1000; hiding removes it only when it is the last
     * item. Example: with four rows plus the footer, removal leaves size 4, and
     * notifyItemRemoved(4) names the footer's old position.
     */
    public void setLoadingFooterVisible(boolean show) {
        // an item with id -1000 stands for the loading footer
        if (show) {
            ((ModelList) items).add(new WithId() {
                @Override
                public long getId() {
                    return -1000;
                }
            });
            notifyItemInserted(items.size() - 1);
        } else if (items.size() > 0) {
            T itemCheck = items.get(items.size() - 1);

            if (itemCheck.getId() == -1000) {
                items.remove(itemCheck);
                notifyItemRemoved(items.size());
            }
        }
    }

    public boolean isLoadingItem(int position) {
        return items.get(position).getId() == -1000;
    }

    @Override
    public int getItemViewType(int position) {
        // Ids -1001 and -1000 double as view types so subclasses can give those rows their own
        // layout; all other items are type 0.
        long itemId = items.get(position).getId();

        if(itemId == -1001) {
            return -1001;
        } else if(itemId == -1000) {
            return -1000;
        }

        return 0;
    }

    protected View inflateItemView(ViewGroup parent, int layoutResId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    /**
     * Puts the source's non-null elements into a fresh ArrayList and wraps it in an anonymous
     * ModelList whose getList returns that list. Later adds and removes therefore touch only the
     * adapter's list, while the element objects are shared with the source.
     */
    private ModelList<T> copyNonNull(ModelList<? extends T> source) {
        final List<T> result = new ArrayList<>();
        for ( T s : source.asList() ) {
            if ( s!=null ) result.add(s);
        }
        return new ModelList<T>() {
            @Override
            public List<T> getList() {
                return result;
            }
        };
    }
}
