/*
 * Shows a music player screen for one track or an album and keeps it in sync with a shared
 * MediaPlayerService. A factory packs the track, the folder and the flags into arguments, and
 * onCreateView reads them back. It then either reuses the service stored in MediaPlayerHolder or
 * binds one through the host activity, and after that syncPlayback decides whether to start
 * playback. While the fragment is resumed, a timer refreshes the notification every 500 ms and a
 * local broadcast receiver pushes status updates into MediaPlayerView. onPause undoes both of
 * these and can stop playback.
 */
package uk.co.valroro.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.valroro.activity.NavigationActivity;
import uk.co.valroro.helpers.BaseReceiver;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.media.MediaPlayerHolder;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.AlbumTracks;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.Metadata;
import uk.co.valroro.service.MediaPlayerService;
import uk.co.valroro.analytics.EventTracker;
import uk.co.valroro.ui.MediaNotification;
import uk.co.valroro.ui.MediaPlayerView;

public class MediaPlayerFragment extends BaseFragment {

  /**
   * Copied from MediaPlayerHolder.player, or set when the binding in onCreateView connects, so it
   * can still be null before then. onResume, the timer task and onPause check it for null before
   * using it.
   */
  private MediaPlayerService playerService;
  private AlbumTrack track;
  private AlbumTracks album;
  private MediaPlayerView playerView;
  private Timer progressTimer;
  private TimerTask progressTask;
  /**
   * Read from the arguments. When true, onPause stops playback as the fragment is hidden.
   */
  private boolean stopOnHide;
  /**
   * Read from the arguments in onCreateView. It takes effect in onViewCreated, which runs
   * afterwards.
   */
  private boolean minimalControls;
  private ArchiveItem trackFolder;

  EventTracker eventTracker;

  /**
   * Registered in onResume and unregistered in onPause, so updates reach the view only while the
   * fragment is resumed. Only the status-update action is acted on. Its extras feed both the
   * notification subtitle and playerView.
   */
  private BroadcastReceiver statusReceiver = new BaseReceiver() {
    @Override
    public void onReceiveIntent(Context context, Intent intent) {
      if (intent.getAction() == "music-player-status-update") {
        Bundle bundle = intent.getExtras();
        String coverImageUrl = bundle.getString("coverImageUrl");
        // A missing or empty cover URL falls back to the trackFolder cover at preferred size 240f.
        // If there is neither, the subtitle is left as it was.
        if (coverImageUrl != null && !coverImageUrl.isEmpty())
          playerService.setNotificationSubtitle(coverImageUrl);
        else {
          if (trackFolder != null && trackFolder.getCoverImage() != null)
            playerService.setNotificationSubtitle(trackFolder.getCoverImage().getPreferredVersionUrl(240f));
        }

        if (playerView != null) {
          playerView.updateState(bundle.getBoolean("isPlaying"),
              bundle.getInt("currentTrackPosition"),
              bundle.getInt("totalTrackDuration"),
              bundle.getInt("trackNo"),
              bundle.getString("trackTitle"),
              bundle.getString("albumTitle"),
              bundle.getString("alternativeImageUrl"),
              coverImageUrl,
              bundle.getInt("bufferedPercent"),
              bundle.getString("albumInfo"),
              bundle.getString("albumCredits"),
              "",
              bundle.getBoolean("enableFastForward"),
              bundle.getBoolean("enableRewind"),
              bundle.getBoolean("shuffle"),
              bundle.getBoolean("repeat"));
        }
      }
    }
  };

  /**
   * Wraps one item as a single-track album: a one-element list, a placeholder folder with an empty
   * name and id 0, and track index 0. minimalControls is always turned on.
   */
  public static MediaPlayerFragment newInstanceForTrack(ArchiveItem trackFolder, ArchiveItem archiveItem, boolean stopOnHide) {
    List<ArchiveItem> archiveItems = new ArrayList<>(1);
    archiveItems.add(archiveItem);

    ArchiveItem albumFolder = new ArchiveItem();
    albumFolder.setName("");
    albumFolder.setId(0L);

    Metadata metaData = archiveItem.getMeta();
    // Takes the trackFolder cover only when the item's metadata has no cover and trackFolder has
    // one.
    if (metaData.getCoverImage() == null) {
      if (trackFolder != null && trackFolder.getCoverImage() != null)
        metaData.setCoverImage(trackFolder.getCoverImage());
    }

    albumFolder.setMetaData(archiveItem.getMeta());
    return newInstance(trackFolder, new AlbumTrack(albumFolder, archiveItems, 0, archiveItem.getMeta()), stopOnHide, true);
  }

  public static MediaPlayerFragment newInstance(ArchiveItem trackFolder, AlbumTrack track, boolean stopOnHide, boolean minimalControls) {
    Bundle bundle = createArguments(trackFolder, track, stopOnHide, minimalControls);
    MediaPlayerFragment fragment = new MediaPlayerFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Short form with no track folder and full controls.
   */
  public static Bundle createArguments(AlbumTrack track, boolean stopOnHide) {
    return createArguments(null, track, stopOnHide, false);
  }

  /**
   * These keys are the ones onCreateView reads back. ALBUM is never written here, so a fragment
   * built from these arguments leaves album null and syncPlayback takes the single-track path.
   */
  public static Bundle createArguments(ArchiveItem trackFolder, AlbumTrack track, boolean stopOnHide, boolean minimalControls) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("stopOnHide", stopOnHide);
    bundle.putBoolean("minimalControls", minimalControls);
    bundle.putParcelable("ALBUM_TRACK", track);
    bundle.putParcelable("TRACK_FOLDER", trackFolder);
    return bundle;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    playerService = MediaPlayerHolder.player;
    View view = inflater.inflate(R.layout.section_mediaplayer, container, false);

    playerView = new MediaPlayerView(getActivity(), view, eventTracker);

    Bundle bundle = getArguments();
    // The arguments are cleared after reading. The Bundle object itself stays, so a later view
    // creation finds it empty and keeps the fields it already has.
    if (bundle != null && !bundle.isEmpty()) {
      trackFolder = bundle.getParcelable("TRACK_FOLDER");
      track = bundle.getParcelable("ALBUM_TRACK");
      album = bundle.getParcelable("ALBUM");
      stopOnHide = bundle.getBoolean("stopOnHide");
      minimalControls = getArguments().getBoolean("minimalControls");
      getArguments().clear();
    }

    // With no player yet, it binds through the host, which must be a NavigationActivity or the
    // cast throws. Syncing waits until onServiceConnected runs.
    if (playerService == null) {
      ((NavigationActivity) getActivity()).bindMediaPlayerService(new ServiceConnection() {
        @Override public void onServiceDisconnected(ComponentName name) {
          DebugLog.logEmpty();
          Toast.makeText(getActivity(), R.string.error_message_start_media_player, Toast.LENGTH_SHORT).show();
        }

        @Override public void onServiceConnected(ComponentName name, IBinder service) {
          DebugLog.logEmpty();
          // Storing the service in MediaPlayerHolder lets later fragments reuse it without
          // binding.
          MediaPlayerHolder.player = ((MediaPlayerService.LocalBinder) service).getService();
          playerService = MediaPlayerHolder.player;
          syncPlayback();
          playerService.notifyStatus(MediaNotification.isVisible(), false);
        }
      });
    } else {
      // getArguments stays non-null after clear, so this syncs whenever arguments were set at
      // creation.
      if (getArguments() != null)
        syncPlayback();

      playerService.notifyStatus(MediaNotification.isVisible(), false);
    }

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (minimalControls) {
      view.findViewById(R.id.music_shuffle).setVisibility(View.GONE);
      view.findViewById(R.id.music_rewind).setVisibility(View.GONE);
      view.findViewById(R.id.music_ffwd).setVisibility(View.GONE);
      view.findViewById(R.id.music_repeat).setVisibility(View.GONE);
    }

    bindAlbumImage(view);
  }

  /**
   * Uses the track's thumbnail when it exists. Otherwise trackFolder draws its own image. With
   * neither, the ImageView keeps what the layout gave it.
   */
  private void bindAlbumImage(View view) {
    ImageView image = (ImageView) view.findViewById(R.id.music_album_image);

    if (track != null && track.getMeta() != null && track.getMeta().getThumbnail() != null)
      track.getMeta().getThumbnail().display(image);
    else {
      if (trackFolder != null)
        trackFolder.display(image, null, 0f);
    }
  }

  // Starts playback only when the requested track or album differs from the current one.
  private void syncPlayback() {
    DebugLog.logEmpty();

    // Single track: it plays when nothing is current, or when the ids differ. For example, with
    // current id 7, a request for 9 plays track 9 and a request for 7 does nothing. A null track
    // does nothing when a track is already current.
    if (album == null) {
      if (MediaPlayerService.currentTrack == null)
        playerService.playTrack(track);
      else if (track != null && MediaPlayerService.currentTrack.getId() != track.getId())
        playerService.playTrack(track);
    } else {
      // Album: acted on only while MediaPlayerHolder reports the player as not ready. It reloads
      // when no album is loaded, when the album id differs, or when the current track index
      // differs from the requested one.
      if (!MediaPlayerHolder.playerReady) {
        if (MediaPlayerService.currentTracks == null)
          playerService.setAlbumTracks(album);
        else if (MediaPlayerService.currentTracks.getAlbum().getId() != album.getAlbum().getId()
            || MediaPlayerService.currentTrack.getTrackIndex() != album.getTrackIndex()) {
          playerService.setAlbumTracks(album);
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (playerService != null)
      playerService.notifyStatus(MediaNotification.isVisible(), false);

    // A new task and Timer are made on every resume because cancelled ones cannot be scheduled
    // again. Ticks run on the Timer's own thread, starting at once and repeating every 500 ms.
    progressTask = new TimerTask() {
      @Override
      public void run() {
        if (playerService != null)
          playerService.refreshNotification();
      }
    };

    progressTimer = new Timer();
    progressTimer.schedule(progressTask, 0, 500);

    IntentFilter filter = new IntentFilter();
    filter.addAction("musicplayerstop");
    filter.addAction("music-player-status-update");
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(statusReceiver, filter);
  }

  @Override
  public void onPause() {
    super.onPause();

    // Relies on onResume having created both of these. Cancelling them stops further notification
    // refreshes.
    progressTask.cancel();
    progressTimer.cancel();

    // playerService may still be null if binding never finished, so it is checked first.
    if (stopOnHide && playerService != null)
      playerService.stopPlayback();
    // Pairs with the registration in onResume.
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(statusReceiver);
  }
}
