/*
 * Shows the tracks of one album as a list and hands its loading to the injected tracks service:
 * loadContent asks for the album's tracks and refresh2 clears the list, then asks again. The album
 * is read from the arguments in onCreate, so it must be set through getBundle before the fragment
 * is created. A tap opens the music player with the whole list as the playlist, starting at the
 * tapped position. A long press on a track queues it with the system DownloadManager.
 */
package uk.co.valroro.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.adapter.MusicTrackAdapter;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.MusicTracksService;
import uk.co.valroro.application.ArchiveItemBus;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.ArchiveDownloads;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.ui.article.ArticlePresenter;

/**
 * The tracks of one music album; a track plays in the music player with the album as its
 * playlist. The album comes in the arguments under "ALBUM".
 */
public class MusicTracksFragment extends BaseListFragment<ArchiveItem> {

    /**
     * Key that getBundle writes and onCreate reads, so the two always agree.
     */
    static final String ARG_ALBUM = "ALBUM";

    @Inject MusicTracksService musicTracksService;
    @Inject ArchiveItemBus archiveItemBus;
    @Inject ArticlePresenter articlePresenter;

    private ArchiveItem album;

    public static Bundle getBundle(ArchiveItem album) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_ALBUM, album);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before any list loading, because loadContent and refresh2 call the
        // injected service.
        DiscipleApplication.getAppComponent().inject(this);
        if (getArguments() != null) {
            // Without arguments, album stays null; taps then do nothing, and the service receives
            // null.
            album = getArguments().getParcelable(ARG_ALBUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setupViews(inflater.inflate(R.layout.fragment_albums, container, false));
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void loadContent() {
        musicTracksService.update(album);
    }

    @Override
    protected void refresh2() {
        // Clearing comes first, so the rows already shown are not mixed with the reloaded ones.
        resetData();
        musicTracksService.refresh(album);
    }

    @Override
    protected ModelListAdapter createAdapter(final ModelList<ArchiveItem> items) {
        // The adapter is subclassed so the long-press listener is attached once, when each row's
        // holder is created.
        MusicTrackAdapter adapter = new MusicTrackAdapter(items, getActivity()) {
            @Override
            public ViewHolder createTrackViewHolder(ViewGroup parent, int viewType) {
                final ViewHolder holder = super.createTrackViewHolder(parent, viewType);
                // A long press on a track (not the loading footer) keeps it for playing offline.
                if (viewType != -1000) holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The position is read at press time, not bound time, so it follows rows
                        // that have moved; NO_POSITION means the row is leaving the list and is
                        // skipped. Returning true consumes the press, so no tap follows it.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) download((ArchiveItem) items.get(holder.getAdapterPosition()));
                        return true;
                    }
                });
                return holder;
            }
        };
        adapter.setItemClickListener(new MusicTrackAdapter.TrackClickListener() {
            @Override
            public void onItemClick(int position, ArchiveItem track) {
                if (getActivity() != null && album != null) {
                    // The player gets the album, its meta, every loaded track and the tapped
                    // index; tapping row 3 of 10 starts it at index 3 with all 10 queued.
                    AlbumTrack albumTrack = new AlbumTrack(album, items.asList(), position, album.getMeta());
                    new AppNavigator(getActivity()).startMusicPlayer(albumTrack, false);
                }
            }
        });
        return adapter;
    }

    /** Downloads the track through the system's DownloadManager to the file that playing looks for. */
    private void download(ArchiveItem track) {
        // Nothing is queued when the fragment is detached or when ArchiveDownloads turns the track
        // down.
        if (getActivity() == null || !ArchiveDownloads.canDownload(getActivity(), track)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(track.getFileUrl()));
        request.setTitle(track.getName());
        // The file lands in the app's external files folder, under the name the track itself
        // gives, so no storage permission is asked for here.
        request.setDestinationInExternalFilesDir(getActivity(), "TrackDownloads4", track.getDownloadFileName());
        ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    @Override
    protected BaseService getService() {
        return musicTracksService;
    }
}
