/*
 * Backs a RecyclerView with a list of WithId items and reports each list change as the matching
 * insert, remove or change notification. The header and loading footer are placeholder items
 * carrying the sentinel ids below; getItemViewType gives them their own view types, and setItems
 * keeps a header in place. Clicks pass the item under the clicked row to an optional listener.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;

import uk.co.valroro.model.WithId;

public abstract class WithIdListAdapter<T extends WithId> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Sentinel ids: a real item with either id would be handled as a header or footer.
   */
  public static final long HEADER_ID = -1001L;
  public static final long LOADING_FOOTER_ID = -1000L;

  private ItemClickListener<T> itemClickListener;
  private List<T> items = new ArrayList<>();
  protected Set<Subscription> subscriptions = new HashSet<>();

  public WithIdListAdapter() {
    setHasStableIds(true);
  }

  public void setItemClickListener(ItemClickListener<T> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // The listener reads the holder's current adapter position when clicked, so inserts or
    // removals since the bind are taken into account.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        // NO_POSITION means the row is no longer in the adapter or awaits layout; such clicks, and
        // clicks without a listener, are ignored.
        if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
          itemClickListener.onItemClick(items.get(adapterPosition));
        }
      }
    });
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public List<T> getItems() {
    return items;
  }

  public void setItems(List<T> items) {
    int prevSize = this.items.size();
    int firstIndex = 0;
    boolean hasHeader = this.items.size() > 0 && this.items.get(0).getId() == HEADER_ID;

    // a header placeholder at the top survives replacing the items
    if (hasHeader) {
      WithId header = this.items.get(0);
      this.items.clear();
      // With erasure this cast is not checked at run time, which lets the placeholder sit in a
      // List<T>.
      this.items.add((T)header);
      firstIndex = 1;
    } else {
      this.items.clear();
    }

    // The count excludes a kept header, so it matches the rows actually removed.
    notifyItemRangeRemoved(firstIndex, prevSize - firstIndex);
    this.items.addAll(items);
    // The count excludes a kept header: with a header and 3 new items this reports 3 inserted
    // from index 1.
    notifyItemRangeInserted(firstIndex, this.items.size() - firstIndex);
  }

  public void appendItems(List<T> items) {
    int prevSize = this.items.size();
    List<Long> newIds = new ArrayList<Long>();

    // Only ids present before the loop are checked, so incoming items whose id is already listed
    // are dropped, but duplicates within the incoming list are all added. Example: ids 1,2 plus
    // incoming 2,3 adds only 3 and notifies one insert at index 2.
    for (T i : this.items) {
      newIds.add(i.getId());
    }

    for (T i :items) {
      if (!newIds.contains(i.getId())) {
        this.items.add(i);
      }
    }

    // Count passed is the number of items added.
    notifyItemRangeInserted(prevSize, this.items.size() - prevSize);
  }

  public void removeItem(int index) {
    items.remove(index);
    notifyItemRemoved(index);
  }

  public void addHeader() {
    items.add(0, (T) new WithId() {
      @Override
      public long getId() {
        return HEADER_ID;
      }
    });
    notifyItemInserted(0);
  }

  public void setLoadingFooter(boolean visible) {
    if (visible) {
      // Appended unconditionally, so calling with true twice adds two footers, while hiding
      // removes only the last one.
      items.add((T) new WithId() {
        @Override
        public long getId() {
          return LOADING_FOOTER_ID;
        }
      });
      // Notifies at the index the footer was added at.
      notifyItemInserted(items.size() - 1);
    } else if (items.size() > 0) {
      T lastItem = items.get(items.size() - 1);
      if (lastItem.getId() == LOADING_FOOTER_ID) {
        items.remove(lastItem);
        // After the removal, items.size() equals the footer's old index.
        notifyItemRemoved(items.size());
      }
    }
  }

  public boolean isLoadingFooterShown() {
    return (items.size() > 0) &&
      (items.get(items.size() - 1).getId() == LOADING_FOOTER_ID);
  }

  @Override
  public int getItemViewType(int position) {
    long id = getItems().get(position).getId();
    if (id == HEADER_ID) {
      // The cast to int keeps the sentinel value: the header type is -1001 and the footer type is
      // -1000, while every other item is type 0.
      return (int)HEADER_ID;
    } else if (id == LOADING_FOOTER_ID) {
      return (int)LOADING_FOOTER_ID;
    }
    return 0;
  }

  public void refreshItem(T item) {
    // indexOf compares with equals; an item that is not found gives -1, and no notification is
    // sent.
    int index = items.indexOf(item);
    if (index > -1) {
      notifyItemChanged(index);
    }
  }

  public void release() {
  }

  public interface ItemClickListener<T> {
    void onItemClick(T item);
  }
}
