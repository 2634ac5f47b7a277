/*
 * Lists archive items as numbered track rows, with a footer while loading, and reports row clicks
 * to a TrackClickListener. Each row is marked by whether its track is downloaded. The downloaded
 * set is built once from the file names in an app folder on external storage and cached. Each
 * bound row subscribes to the injected ArchiveItemBus events and updates its state when an event
 * names its item. A reused holder's previous subscription is unsubscribed first, and every new
 * subscription is also added to the adapter's subscriptions.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.application.ArchiveItemBus;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.ui.MediaPlayerView;

public class MusicTrackAdapter extends ModelListAdapter {

    private final Context context;
    /**
     * Null until setItemClickListener is called; row clicks do nothing while it is null.
     */
    private TrackClickListener trackClickListener;
    /**
     * Filled by getDownloadedIds on first use and kept current by bus events afterwards.
     */
    private Set<Long> downloadedIds;
    /**
     * A bus event for a bound item removes that item's id from this set.
     */
    private Set<Long> pendingIds = new HashSet<Long>();

    /**
     * Set by the app component's inject call in the constructor, so it is null before that call.
     */
    @Inject ArchiveItemBus downloadManager;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTrack((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTrackViewHolder(parent, viewType);
    }

    public MusicTrackAdapter(ModelList<? extends ArchiveItem> items, Context context) {
        super(items);
        this.context = context;
        // from(context) runs before getAppComponent().inject(this), and the inject call sets
        // downloadManager.
        DiscipleApplication.from(context);
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        int loadingType = super.getItemViewType(position);
        // Zero from the superclass means a normal item; any other value is a loading code and is
        // returned unchanged.
        if (loadingType != 0) return loadingType;
        return ((ArchiveItem) items.get(position)).getArchiveItemType().ordinal();
    }

    public ViewHolder createTrackViewHolder(ViewGroup parent, int viewType) {
        // -1000 is the footer code; its holder binds no fields.
        if (viewType == -1000) {
            ViewGroup view = (ViewGroup) inflateItemView(parent, R.layout.list_footer);
            return new ViewHolder(view, false /* Footer doesn't have fields to bind */ );
        }
        // viewType is the ordinal from getItemViewType, turned back into an ArchiveItemType to
        // choose the layout.
        ViewGroup view = (ViewGroup) inflateItemView(parent, getLayoutResource(ArchiveItemType.values()[viewType]));
        return new ViewHolder(view, true);
    }

    protected int getLayoutResource(ArchiveItemType archiveItemType) {
        return R.layout.item_track;
    }

    public boolean isDownloaded(ArchiveItem trackData) {
        // The item's id is checked against file names parsed as longs; for example, an item with
        // id 42 counts as downloaded if a file named 42 is in the folder.
        return getDownloadedIds().contains(trackData.getId());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.track_position) TextView trackIndex;
        @BindView(R.id.track_details) TextView trackSubtitle;
        @BindView(R.id.track_name) TextView trackTitle;

        private Subscription subscription;

        public ViewHolder(ViewGroup viewGroup, boolean shouldBind) {
            super(viewGroup);
            if(!shouldBind) return;
            ButterKnife.bind(this, viewGroup);
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getPosition is read at click time, so the listener gets the row's current
                    // position and the item at that position.
                    if(trackClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        trackClickListener.onItemClick(getAdapterPosition(), (ArchiveItem) items.get(getAdapterPosition()));
                    }
                }
            });
        }

        /**
         * Does nothing as shown; bindTrack and bus events both pass the row's downloaded flag
         * through this method.
         */
        protected void setActive(boolean downloaded) {
        }
    }

    public Set<Long> getDownloadedIds() {
        if (downloadedIds == null) {
            // File names in the download folder are the ids of downloaded tracks
            File downloadDir = context.getExternalFilesDir("TrackDownloads4");
            String[] downloadedIdsList = downloadDir != null ? downloadDir.list() : null;
            downloadedIds = new HashSet<Long>();
            if (downloadedIdsList == null) {
                return downloadedIds;
            }
            // Names that are not whole numbers are logged and skipped; for example, "a.tmp" is
            // ignored while "42" adds 42.
            for(String id : downloadedIdsList) {
                try {
                    downloadedIds.add(Long.parseLong(id));
                } catch (NumberFormatException nfex) {
                    DebugLog.logObject(nfex);
                }
            }
        }
        return downloadedIds;
    }

    public void bindTrack(final ViewHolder itemView, int position) {

        if (isLoadingItem(position)) {
            return;
        }

        final ArchiveItem item = (ArchiveItem) items.get(position);
        DebugLog.logError(item);
        itemView.trackTitle.setText(item.getName());
        itemView.trackSubtitle.setText(MediaPlayerView.formatTime(item.getDuration()));
        // Row numbers start at 1: position 0 shows "1" and position 9 shows "10".
        itemView.trackIndex.setText((position+1) + "");
        itemView.setActive(isDownloaded(item));

        // A reused holder still carries the subscription made for its earlier item; that one is
        // unsubscribed before a new one replaces it.
        if (itemView.subscription != null) {
            itemView.subscription.unsubscribe();
        }

        // The listener holds this item and holder. An event whose item id matches sets the row's
        // state and the cached downloaded set from the event flag and removes the id from pendingIds.
        Subscription subscription = downloadManager.events().subscribe(new Action1<ArchiveItemBus.ArchiveItemEvent>() {
            @Override
            public void call(ArchiveItemBus.ArchiveItemEvent e) {
                DebugLog.logEmpty();
                if (item.getId() == e.item.getId()) {
                    itemView.setActive(e.flag);
                    if (e.flag) {
                        getDownloadedIds().add(item.getId());
                    } else {
                        getDownloadedIds().remove(item.getId());
                    }
                    pendingIds.remove(item.getId());
                }
            }
        });

        itemView.subscription = subscription;
        // Each subscription is also kept in the adapter-wide subscriptions alongside every other
        // row's.
        subscriptions.add(itemView.subscription);
    }

    public void setItemClickListener(TrackClickListener listener) {
        this.trackClickListener = listener;
    }

    public interface TrackClickListener {
        public void onItemClick(int position, ArchiveItem li);
    }
}
