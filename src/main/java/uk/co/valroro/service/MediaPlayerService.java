/*
 * Plays a playlist of album tracks as an Android service. Clients drive it by binding through
 * LocalBinder, by start intents carrying action strings, by media buttons and by audio-focus
 * changes. playTrack fills the static playlist and playCurrent loads the entry at trackIndex,
 * either from a downloaded file or from a URL that PdfUrlLoader resolves asynchronously.
 * prepareAsync then leads to onPrepared, which calls play to take audio focus and start the
 * player. The player, playlist, current track and isPlaying flag are static fields shared by every
 * instance. Most state changes end in notifyStatus, which updates the notification and the
 * lock-screen controls and sends a local status broadcast.
 */
package uk.co.valroro.service;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.valroro.analytics.EventTracker;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.FlagEvent;
import uk.co.valroro.util.AlertDialogs;
import uk.co.valroro.media.MediaPlayerHolder;
import uk.co.valroro.helpers.BaseReceiver;
import uk.co.valroro.helpers.PdfUrlLoader;
import uk.co.valroro.image.ImageLoadCallback;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Album;
import uk.co.valroro.model.AlbumTrack;
import uk.co.valroro.model.AlbumTracks;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.ui.MediaNotification;

/**
 * The single MediaPlayer has this service registered as its prepared, completion, buffering, info
 * and error listener. Audio focus is requested with this service as the listener, so every player
 * and focus callback lands in this one object.
 */
public class MediaPlayerService extends IntentService
        implements
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener
{
    private final int UPDATE_INTERVAL = 500;
    private final int IDLE_TIMEOUT = 5 * 60 * 1000;

    /**
     * Set true by stopPlayback and cleared again at the start of every playCurrent.
     */
    public static boolean playbackStopped;

    IBinder binder = new LocalBinder();

    /**
     * Null until playCurrent creates it and null again once stopPlayback releases it. play treats
     * null as a signal to load the current track instead of resuming.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * playTrack swaps in a new list rather than clearing this one, so code holding the old
     * reference keeps the old tracks.
     */
    static public List<AlbumTrack> playlist = new ArrayList<>();
    /**
     * Zero-based index into playlist. playPrevious can leave it at -1 for a moment, and
     * playCurrent clamps that back to 0 before loading.
     */
    private int trackIndex = 0;
    /**
     * Last percentage (0 to 100) reported by onBufferingUpdate, reset to 0 on each load. seekTo
     * uses it to keep streamed seeks inside buffered data.
     */
    private int bufferedPercent = 0;
    /**
     * Track length in milliseconds, taken from the player in onPrepared and reset to 0 while a new
     * track loads.
     */
    private int trackDuration = 0;

    private boolean shuffle = false;
    /**
     * Has two effects: onCompletion loops the finished track, and playNext wraps from the last
     * track back to index 0. Because onCompletion checks repeat first, the wrap is only reached by
     * an explicit next.
     */
    private boolean repeat = false;
    private int retryCount =0;
    /**
     * Set true in onPrepared and false in onError. playPrevious and the broadcast position fields
     * depend on it.
     */
    private boolean trackPrepared = false;
    /**
     * When false, onCompletion pauses and rewinds instead of moving to the next track.
     */
    private boolean autoAdvance = false;
    /**
     * A downloaded track can seek anywhere, so seekTo skips the buffering limit when this is set.
     */
    private boolean usingLocalFile = false;
    private boolean wifiLockNeeded = false;
    private boolean prepared = false;
    /**
     * True from the moment a load starts until onPrepared. While it is set, play reloads through
     * playCurrent instead of starting the player.
     */
    private boolean trackLoading = false;
    private String notificationSubtitle = "";
    private boolean sleepBeforeStop = true;

    private RemoteControlClient remoteClient;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;

    AudioManager audioManager;
    /**
     * The focus change from the previous callback. On a later gain it tells whether volume was
     * ducked and must be restored.
     */
    private int lastFocusChange;
    /**
     * URL of the artwork last chosen for the remote controls. It is kept across tracks, so
     * unchanged art is not reselected.
     */
    private String lastArtUrl;
    /**
     * Static, so the last loaded artwork stays available to applyMetadata across calls and tracks.
     */
    private static Bitmap notificationArt;

    private Toast errorToast;

    /**
     * Wall-clock time of the last play or seek, or 0 if there has been none. updateElapsedTime
     * measures from here.
     */
    private long lastPlayTimeMs = 0;
    private int playedMs = 0;
    /**
     * Becomes true once more than 30 seconds of a track have been counted. It is reset for each
     * newly loaded track.
     */
    private boolean longPlayRecorded = false;

    /**
     * Static mirror of whether this service believes playback is running. notifyStatus publishes
     * it and the start actions read it.
     */
    public static boolean isPlaying = false;

    public static AlbumTracks currentTracks;
    public static AlbumTrack currentTrack;

    /**
     * Both fields are filled by the app component in onCreate, so no method that uses them may run
     * before onCreate.
     */
    @Inject EventTracker playbackTracker;
    @Inject FlagEvent playbackController;

    public MediaPlayerService()
    {
        super("Media Player Service");
    }

    @Override
    public void onCreate()
    {
        DebugLog.logEmpty();

        // The audio manager must be set before registerRemoteControl, which registers with it.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        registerRemoteControl();
        DiscipleApplication.from(this);
        DiscipleApplication.getAppComponent().inject(this);
    }

    int startResult ;
    @Override
    public int onStartCommand(Intent intent, int flags, int id)
    {
        DebugLog.logEmpty();

        // Start intents from the notification carry one of four action strings. An intent with no
        // action, or one of another action, is ignored.
        if (intent != null && intent.getAction() != null)
        {
            if (intent.getAction().equals("playpause"))
            {
                // This reads the static flag, not the player, so the toggle follows the state this
                // service last recorded.
                if (isPlaying)
                    pausePlayback();
                else
                    play();
            } else if (intent.getAction().equals("previous"))
            {
                playPrevious(true, true);
            } else if (intent.getAction().equals("next"))
            {
                playNext(true);
            } else if (intent.getAction().equals("close"))
            {
                closeFromNotification();
            }
        }

        return startResult;
    }

    boolean rebindAllowed;

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.logEmpty();
        return binder;
    }

    /**
     * The returned value tells the system whether onRebind should be called when clients bind
     * again after all have unbound.
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        DebugLog.logEmpty();
        return rebindAllowed;
    }

    @Override
    public void onRebind(Intent intent)
    {
        DebugLog.logEmpty();
    }

    @Override
    public void onDestroy() {
        DebugLog.logEmpty();
    }

    /**
     * Dispatches the same four action strings as onStartCommand.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.logEmpty();

        if (intent != null)
        {
            if (intent.getAction().equals("playpause"))
            {
                if (isPlaying)
                    pausePlayback();
                else
                    play();
            } else if (intent.getAction().equals("previous"))
            {
                playPrevious(true, true);
            } else if (intent.getAction().equals("next"))
            {
                playNext(true);
            } else if (intent.getAction().equals("close"))
            {
                closeFromNotification();
            }
        }
    }

    public void togglePlayPause()
    {
        DebugLog.logEmpty();

        // This reads the player's own state rather than the isPlaying flag; with no player it
        // starts playback.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            pausePlayback();
        else
            play();
    }

    /**
     * Resumes the prepared player, or starts loading when there is nothing to resume. After
     * loading, onPrepared calls this method again, and the second call takes the start branch.
     */
    public void play()
    {
        DebugLog.logEmpty();

        // Playback time is measured from here. updateElapsedTime adds the time since this stamp on
        // pause or on the next load.
        lastPlayTimeMs = System.currentTimeMillis();

        if (currentTrack != null){
            playbackTracker.trackPlay(currentTrack.getId());
        }

        // Loading is asynchronous. playCurrent returns at once, and this method runs again from
        // onPrepared once the player is ready.
        if (trackLoading || mediaPlayer == null)
        {
            // Player not ready yet, load the current track
            playCurrent();
        } else if (!mediaPlayer.isPlaying()
                && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            //We have audio focus, play the file
            startPlayer();
            isPlaying = true;

            notifyStatus(true, false);
            onPlayStarted();

            if (wifiLockNeeded)
                acquireWifiLock();

            // A partial wake lock keeps the CPU running with the screen off. acquireWakeLock drops
            // any earlier lock first.
            acquireWakeLock();

            setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    protected void startPlayer()
    {
        DebugLog.logEmpty();
        mediaPlayer.start();
    }

    /**
     * Flags, notification, elapsed time and locks are updated even when the player was already
     * paused. Calling this twice is harmless apart from the fixed sleep in waitForPlayerRelease.
     */
    public void pausePlayback()
    {
        DebugLog.logEmpty();

        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying()) {
                pausePlayer();
            }

            isPlaying = false;
            notifyStatus(true, false);
            updateElapsedTime();
            // Blocks the calling thread for about half a second before the remote-control state
            // and locks change.
            waitForPlayerRelease();
            setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
            releaseWifiLock();
            releaseWakeLock();
        }
    }

    protected void pausePlayer()
    {
        DebugLog.logEmpty();
        mediaPlayer.pause();
    }

    /**
     * Tears down the player and the service. A later play() finds a null player and builds a new
     * one through playCurrent.
     */
    public void stopPlayback()
    {
        DebugLog.logEmpty();

        playbackStopped = true;

        Intent intent = new Intent("musicplayerstop");
        // The broadcast is delivered synchronously, so local receivers handle it before the player
        // is released below.
        LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);

        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            }

            // The completion listener is removed before stop and release, so tearing the player
            // down does not fire onCompletion and advance the playlist.
            mediaPlayer.setOnCompletionListener(null);
            stopPlayer();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Giving up focus also stops further focus callbacks to this listener.
        audioManager.abandonAudioFocus(this);

        waitForPlayerRelease();

        // Stop notifications
        notifyStatus(false, false);

        // The service stops itself after notifications are hidden. The static playlist survives
        // this call.
        stopSelf();
    }

    protected void stopPlayer()
    {
        DebugLog.logEmpty();
        mediaPlayer.stop();
    }

    /**
     * Picks the next index by shuffle, then sequence, then wrap, and loads it. With three tracks
     * at index 2 and both shuffle and repeat off, the last branch pauses and nothing new loads.
     */
    public void playNext(boolean advance)
    {
        // The player is reset first so a new data source can be set. In the pause-only branch the
        // reset player already reports that it is not playing.
        if (mediaPlayer != null)
            mediaPlayer.reset();

        DebugLog.logError(advance);
        autoAdvance = advance;

        // Shuffle only takes effect with at least two tracks, because pickRandomIndex must find an
        // index that differs from the current one.
        if (playlist.size() > 1 && shuffle)
        {
            trackIndex = pickRandomIndex();
            playCurrent();
        } else if (trackIndex < playlist.size() - 1)
        {
            // Advance to next track if there are still some tracks left in the list
            trackIndex++;
            playCurrent();
        } else if (repeat)
        {
            // Wrap around to beginning
            trackIndex = 0;
            playCurrent();
        } else
        {
            pausePlayback();
        }
    }

    /**
     * If the track has not finished preparing, this always steps back one index. Both callers here
     * pass force true, which skips the restart branch and steps back whenever the track is
     * prepared.
     */
    public void playPrevious(boolean advance, boolean force)
    {
        DebugLog.logEmpty();
        autoAdvance = advance;

        // Stepping back from index 0 gives -1, which playCurrent clamps to 0, so the first track
        // reloads.
        if (! trackPrepared)
        {
            // Go back to previous track
            trackIndex--;
            playCurrent();
        } else if (!force && (mediaPlayer == null || mediaPlayer.getCurrentPosition() >= 2000 || trackIndex <= 0))
        {
            // 2 seconds or more in, or at the first track: start from beginning
            if (mediaPlayer == null)
                playCurrent();
            else
                mediaPlayer.seekTo(0);

            notifyStatus(true, false);
        } else {
            // Within the first 2 seconds go back to the previous track
            trackIndex--;
            playCurrent();
        }
    }

    public int getDuration()
    {
        return trackDuration;
    }

    /**
     * Limits streamed seeks to the buffered range. Example: a 120000 ms track with position 30000
     * gives dragPercent 25. With 40% buffered it seeks to 30000. With 20% buffered it seeks to
     * 120000 / 100 × 15 = 18000, five percent short of the buffered edge.
     */
    public void seekTo(int position)
    {
        DebugLog.logEmpty();

        if (mediaPlayer != null)
        {
            // The cast to float keeps the division fractional. Integer division would give 0 for
            // any position short of the full duration.
            int dragPercent = Math.round((float) position / mediaPlayer.getDuration() * 100);
            DebugLog.logTag("Dragseek: " + position + " Duration: " + mediaPlayer.getDuration());
            DebugLog.logTag("DragseekPercent: " + dragPercent + " bufferedPercent: " + bufferedPercent);

            if (usingLocalFile || bufferedPercent == 100 || dragPercent < bufferedPercent)
            {
                // Seek where requested
                mediaPlayer.seekTo(position);
            } else if (dragPercent >= bufferedPercent)
            {
                // Seek to the last 5% buffered
                mediaPlayer.seekTo(Math.round(mediaPlayer.getDuration() / 100f * Math.max(0, bufferedPercent - 5)));
            }

            // Restarting the play-time stamp means the time before the seek is not counted a
            // second time by updateElapsedTime.
            lastPlayTimeMs = System.currentTimeMillis();
            notifyStatus(true, false);
        }
    }

    public void setAlbumTracks(AlbumTracks albumTracks)
    {
        DebugLog.logEmpty();
    }

    /**
     * Replaces the whole queue with the tracks that the given track expands to and starts at its
     * first entry. A null track empties the playlist and clears currentTrack without loading
     * anything.
     */
    public void playTrack(AlbumTrack track)
    {
        DebugLog.logError(track);
        currentTrack = track;
        trackIndex = 0;
        playlist = new ArrayList<>();
        autoAdvance = true;

        if (track != null) {
            playlist.addAll(track.toPlaylist());
            playCurrent();
        }
    }

    /**
     * Loads the track at trackIndex into the player. An index at or past the end, including an
     * empty playlist, returns before any loading. Preparation finishes asynchronously in
     * onPrepared or onError.
     */
    public void playCurrent()
    {
        DebugLog.logEmpty();

        wifiLockNeeded = false;
        playbackStopped = false;
        trackLoading = false;

        // Counts the play time of whatever track was playing before switching.
        updateElapsedTime();

        if (trackIndex >= playlist.size())
        {
            // Requested track is outside of range
            return;
        }

        usingLocalFile = false;
        if (trackIndex < 0)
            trackIndex = 0;

        if (mediaPlayer == null)
            createPlayer();

        // When the holder flag is set, it is consumed and this call loads nothing, leaving the
        // player as it is.
        if (MediaPlayerHolder.playerReady){
            MediaPlayerHolder.playerReady = false;
        } else {
            // A running track is paused and stopped before reset. Exceptions here are swallowed so
            // the new load still proceeds.
            try{
                if(isPlaying){
                    pausePlayer();
                    stopPlayer();
                }
            }catch(Exception e){}

            try{
                AlbumTrack track = playlist.get(trackIndex);
                usingLocalFile = track.isDownloaded(getApplicationContext());

                mediaPlayer.reset();
                // Set before loadTrack, so a play() that arrives while the URL is still resolving
                // restarts the load rather than starting an unprepared player.
                trackLoading = true;
                loadTrack(track);

                // These are reset after loadTrack has only started the load. Buffering and
                // duration values then arrive later through the listener callbacks.
                bufferedPercent = 0;
                trackDuration = 0;
                longPlayRecorded = false;
                playedMs = 0;
                currentTrack = track;

                // Passing true for refreshArt also refreshes the remote-control metadata and
                // artwork for the new track.
                notifyStatus(true, true);

            } catch (Exception e) {
                // A load failure with no active network shows an offline alert. Other failures
                // show a toast.
                if (! NetworkChecker.isActiveNetworkConnected(this))
                {
                    AlertDialogs.AlertDialogsInstance.show(this, getResources().getString(R.string.error_message_offline), getResources().getString(R.string.error_message_offline_track));
                } else {
                    errorToast = Toast.makeText(this, R.string.error_message_failed_track, Toast.LENGTH_SHORT);
                    errorToast.show();
                }
            }
        }
    }

    protected void loadTrack(AlbumTrack track)
            throws IOException {
        DebugLog.logError(track);
        setTrackSource(track);
    }

    /**
     * Resolves the track URL in the background, then sets it as the data source and starts
     * preparation from the callback.
     */
    private void prepareFromUrl(String url)
    {
        DebugLog.logTag(url);
        final String urlPdf = url;

        new PdfUrlLoader(this, url)
        {
            @Override
            protected void onPostExecute(String result) {
                onUrlLoaded(result);
            }

            protected void onUrlLoaded(final String url)
            {
                DebugLog.logTag(url);
                // On a failed resolve the player stays reset and trackLoading stays true. The next
                // play() therefore retries through playCurrent.
                if (url == null)
                {
                    DebugLog.countCalls("Failed: " + urlPdf);
                    return;
                }

                try {
                    setDataSource(url);

                    prepared = false;
                    // Listeners are attached before startPreparing so the prepare and error
                    // callbacks from prepareAsync reach this service.
                    attachPreparedListener();

                    mediaPlayer.setOnBufferingUpdateListener(MediaPlayerService.this);
                    mediaPlayer.setOnInfoListener(MediaPlayerService.this);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setOnErrorListener(MediaPlayerService.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    errorToast = Toast.makeText(MediaPlayerService.this, R.string.error_message_failed_track, Toast.LENGTH_SHORT);
                    errorToast.show();
                    return;
                }

                // prepareAsync runs only once the data source is set. Preparation failures are
                // reported by the player's onError listener.
                startPreparing();
            }
        }.execute();
    }

    protected void createPlayer()
    {
        DebugLog.logEmpty();
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Resetting first puts the player back into the idle state, where MediaPlayer accepts
     * setDataSource whatever state it was in.
     */
    protected void setDataSource(String url) throws IOException
    {
        DebugLog.logTag(url);
        mediaPlayer.reset();
        mediaPlayer.setDataSource(this, Uri.parse(url));
    }

    /**
     * A downloaded track is passed to the track's own play method with this player and prepared
     * right away. Any other track goes through the asynchronous URL path.
     */
    protected void setTrackSource(AlbumTrack track) throws IOException
    {
        DebugLog.logError(track);
        if (track.isDownloaded(this))
        {
            track.play(getApplicationContext(), mediaPlayer);

            prepared = false;
            attachPreparedListener();

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnErrorListener(this);

            startPreparing();
        } else {
            prepareFromUrl(track.getFileUrl());
        }
    }

    protected void attachPreparedListener()
    {
        DebugLog.logEmpty();
        mediaPlayer.setOnPreparedListener(this);
    }

    protected void startPreparing()
    {
        DebugLog.logEmpty();
        mediaPlayer.prepareAsync();
    }

    public void toggleShuffle()
    {
        DebugLog.logEmpty();
        shuffle = !shuffle;
        notifyStatus(true, false);
    }

    public void toggleRepeat()
    {
        DebugLog.logEmpty();
        repeat = !repeat;
        notifyStatus(true, false);
    }

    /**
     * Called when prepareAsync finishes. It records the duration, clears the loading flags and
     * calls play, which can now start the player because trackLoading is false.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        DebugLog.logEmpty();

        prepared = true;
        // The completion listener is attached only once the track is prepared. stopPlayback and
        // onError remove it again.
        mp.setOnCompletionListener(this);

        // Hides any failure toast left over from an earlier attempt once a track loads.
        if (errorToast != null)
            errorToast.cancel();

        trackPrepared = true;
        trackLoading = false;
        trackDuration = mp.getDuration();

        play();
    }

    /**
     * With repeat on, the same track restarts. This runs through pause and play, so the sleep, the
     * focus request and the status updates all happen again.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        DebugLog.logEmpty();

        if (repeat) {
            // Loop current track
            DebugLog.logTag("OnComplete repeat");
            pausePlayback();
            mp.seekTo(0);
            play();
        } else if (autoAdvance)
        {
            DebugLog.logTag("OnComplete next track: " + trackPrepared + " " + autoAdvance);
            // Play next track
            playNext(true);
        } else {
            // Stop here
            DebugLog.logTag("OnComplete Stop 1");
            pausePlayback();
            mp.seekTo(0);
        }
    }

    /**
     * The percentage runs from 0 to 100 and reflects how much of the stream has been fetched.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        bufferedPercent = percent;
    }

    /**
     * Each case only logs. Returning false reports that the event was not handled.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        DebugLog.logEmpty();

        switch (what) {
            case 1:
                DebugLog.logTag("Unknown");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering started
                DebugLog.logTag("Buffering Start");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                // Buffering ended
                DebugLog.logTag("Buffering End");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                DebugLog.logTag("Not seekable");
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                DebugLog.logTag("Bad interleaving");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                DebugLog.logTag("Metadata update");
                break;
        }
        return false;
    }

    /**
     * Sends a fresh status without changing whether the notification is visible. A hidden
     * notification stays hidden.
     */
    public void refreshNotification()
    {
        boolean visible = MediaNotification.isVisible();

        notifyStatus(visible, false);
    }

    /**
     * Publishes the current state. The status argument shows or hides the notification, and
     * refreshArt also updates the lock-screen metadata. Every call sends a
     * "music-player-status-update" local broadcast.
     */
    public void notifyStatus(boolean status, boolean refreshArt)
    {
        playbackController.setFlag(isPlaying);

        if (currentTrack != null && isPlaying)
            playbackTracker.trackProgress(currentTrack.getId(), mediaPlayer.getCurrentPosition());

        // Next is disabled only on the last track with repeat off. With 5 tracks at index 4 and
        // repeat off this is false. Shuffle is not considered.
        boolean fastForwardEnabled = !((playlist != null) && (trackIndex + 1 == playlist.size()) && !repeat);
        // Previous is disabled only at the first track and under 2 seconds in. Integer division
        // makes 1999 ms count as 1 second, so it stays disabled there.
        boolean rewindEnabled = ! ((mediaPlayer != null) && (trackIndex == 0) && (mediaPlayer.getCurrentPosition() / 1000 < 2));

        if (!status || currentTrack == null) {
            MediaNotification.hide(getBaseContext());
        } else {
            getResources().getDimension(R.dimen.notification_bar_expanded_height);

            // The number shown is one-based. trackIndex 2 with name "Intro" gives "3. Intro".
            String trackTitle = trackIndex + 1 + ". " + currentTrack.getName();
            String artist = currentTrack.getAlbum().getName();

            MediaNotification.show(getBaseContext(), trackTitle, artist, !isPlaying, notificationSubtitle, rewindEnabled, fastForwardEnabled, refreshArt, prepared, false);
        }

        Intent intent = new Intent("music-player-status-update");
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        intent.putExtra("isPlaying", isPlaying);
        // Position and duration are sent as 0 until a track has been prepared, so receivers never
        // read them from an unprepared player.
        if (mediaPlayer != null && trackPrepared) {
            intent.putExtra("currentTrackPosition", mediaPlayer.getCurrentPosition());
            intent.putExtra("totalTrackDuration", trackDuration);
        } else {
            intent.putExtra("currentTrackPosition", 0);
            intent.putExtra("totalTrackDuration", 0);
        }

        intent.putExtra("trackNo", trackIndex + 1);
        if (currentTrack != null) {
            intent.putExtra("trackTitle", currentTrack.getName());
            intent.putExtra("trackId", currentTrack.getId());

            intent.putExtra("alternativeImageUrl", currentTrack.alternativeImageUrl);
            intent.putExtra("trackAlternativeInfo", currentTrack.alternativeInfo);
        } else {
            intent.putExtra("trackTitle", "");
            intent.putExtra("trackId", "");

            intent.putExtra("alternativeImageUrl", "");
            intent.putExtra("trackAlternativeInfo", "");
        }

        if (currentTrack != null) {
            ArchiveItem albumInfo = currentTrack.getAlbum();

            intent.putExtra("albumTitle", albumInfo.getName());
            intent.putExtra("albumId", albumInfo.getId());

            String coverImageUrl = null;
            // The track's own thumbnail is preferred, then the album cover. If neither exists, the
            // extra is null.
            if (currentTrack.getMeta() != null && currentTrack.getMeta().getThumbnail() != null)
                coverImageUrl = currentTrack.getMeta().getThumbnail().getVersions().getPreferredVersionUrl(getApplicationContext());
            if (coverImageUrl == null && albumInfo.getCoverImage() != null)
                coverImageUrl = albumInfo.getCoverImage().getVersions().getPreferredVersionUrl(getApplicationContext());
            intent.putExtra("coverImageUrl", coverImageUrl);
        } else {
            intent.putExtra("albumTitle", "");
            intent.putExtra("albumId", "");
            intent.putExtra("albumInfo", "");
            intent.putExtra("albumCredits", "");
            intent.putExtra("coverImageUrl", "");
        }

        intent.putExtra("bufferedPercent", bufferedPercent);

        intent.putExtra("enableFastForward", fastForwardEnabled);
        intent.putExtra("enableRewind", rewindEnabled);
        intent.putExtra("shuffle", shuffle);
        intent.putExtra("repeat", repeat);
        // Unlike the stop broadcast, this one is queued and delivered asynchronously.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        if (refreshArt)
        {
            updateRemoteArt();
        }
    }

    /**
     * Adds wall time since lastPlayTimeMs to playedMs and restarts the stamp. Example: 25000 ms
     * already played and the stamp 10000 ms old gives 35000, which passes 30000 and sets
     * longPlayRecorded. A stamp of 0 means there was no play yet, so nothing is added.
     */
    private void updateElapsedTime()
    {
        DebugLog.logEmpty();

        if (lastPlayTimeMs > 0)
        {
            playedMs += (int)(System.currentTimeMillis() - lastPlayTimeMs);
            lastPlayTimeMs = System.currentTimeMillis();

             if (! longPlayRecorded && playedMs > 30000) {
                longPlayRecorded = true;
            }
        }
    }

    private void onPlayStarted()
    {
        DebugLog.logEmpty();
    }

    /**
     * Sleeps 550 ms on the calling thread. An interrupt is logged and then ignored.
     */
    private void waitForPlayerRelease()
    {
        DebugLog.logEmpty();

        sleepBeforeStop = false;

        try
        {
            Thread.sleep(550);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns a random index that differs from trackIndex. With 4 tracks, Math.random() × 4
     * floored gives 0 to 3, and draws are repeated until one differs. With one track or none,
     * trackIndex is returned unchanged.
     */
    private int pickRandomIndex()
    {
        DebugLog.logEmpty();

        int index = trackIndex;
        if (playlist.size() > 1)
        {
            boolean really_random = true;
            while (really_random)
            {
                // Makes sure you don't play the same track again
                index = (int) Math.round(Math.floor(Math.random() * playlist.size()));
                if (index != trackIndex)
                    really_random = false;
            }
        }

        return index;
    }

    /**
     * Runs from onCreate. On API levels above 14 it routes hardware media buttons to
     * MediaButtonReceiver and creates the lock-screen RemoteControlClient once.
     */
    @TargetApi(14)
    public void registerRemoteControl()
    {
        DebugLog.logEmpty();

        Context context = getApplicationContext();
        ComponentName buttonReceiver = new ComponentName(context, MediaButtonReceiver.class);

        if (Build.VERSION.SDK_INT > 14 )
        {
            audioManager.registerMediaButtonEventReceiver(buttonReceiver);

            if (remoteClient == null)
            {
                Intent buttonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                buttonIntent.setComponent(buttonReceiver);

                // The pending intent sends ACTION_MEDIA_BUTTON straight to MediaButtonReceiver.
                // The client uses it for its transport buttons.
                PendingIntent buttonPendIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, 0);
                remoteClient = new RemoteControlClient(buttonPendIntent);

                remoteClient.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

                audioManager.registerRemoteControlClient(remoteClient);
            }
        }
    }

    /**
     * Refreshes remote-control metadata and picks the artwork URL. The album cover is preferred
     * when it differs from lastArtUrl, otherwise the track's alternative image when that differs.
     * Otherwise the previous URL is kept.
     */
    @TargetApi(14)
    private void updateRemoteArt()
    {
        DebugLog.logEmpty();

        if (Build.VERSION.SDK_INT > 14 && remoteClient != null)
        {
            if(currentTrack == null) return;
            final Album album = new Album();
            album.title = currentTrack.getAlbum().getName();
            if (currentTrack.getAlbum().getCoverImage() != null)
                album.coverImageUrl = currentTrack.getAlbum().getCoverImage().getVersions().getPreferredVersionUrl(getApplicationContext());
            // True when the cover equals the last art URL, or when an alternative image exists
            // that differs from it. It only decides whether the bundled icon is used when there is
            // no URL at all.
            final boolean loadedAlternativeArt = (album.coverImageUrl != null && album.coverImageUrl.equals(lastArtUrl)
                                                    || currentTrack.alternativeImageUrl != null && ! currentTrack.alternativeImageUrl.equals(lastArtUrl));

            if (! TextUtils.isEmpty(album.coverImageUrl) && ! album.coverImageUrl.equals(lastArtUrl))
                lastArtUrl = album.coverImageUrl;
            else if (! TextUtils.isEmpty(currentTrack.alternativeImageUrl) && ! currentTrack.alternativeImageUrl.equals(lastArtUrl))
                lastArtUrl = currentTrack.alternativeImageUrl;

            // Any URL, including one kept from an earlier track, is loaded asynchronously. The
            // callback stores the bitmap and applies metadata again.
            if (lastArtUrl != null)
            {
                loadArtwork(lastArtUrl,
                    new ImageLoadCallback() {
                        @Override
                        public void onComplete(Bitmap bitmap)
                        {
                            MediaPlayerService.notificationArt = bitmap;

                            applyMetadata(album);
                        }

                        @Override
                        public void onFailed() {
                            applyMetadata(album);
                        }
                    }
                );
            } else if (! loadedAlternativeArt) {
                // With no URL at all, the bundled icon becomes the artwork.
                notificationArt = BitmapFactory.decodeResource(getResources(), R.drawable.ref_music_mediaplayer_notification_icon);
                applyMetadata(album);
            }


            // Metadata is applied at once with whatever artwork is already cached. A pending image
            // load applies it a second time when it finishes.
            applyMetadata(album);
        }

        DebugLog.logTag("done");
    }

    /**
     * Rebuilds the remote-control metadata. editMetadata(true) starts from empty, so any field not
     * put here is cleared. The artist is a fixed string resource, not the track's album data.
     */
    private void applyMetadata(Album album)
    {
        RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);

        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, album.title);

        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, getString(R.string.artist_name));

        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, currentTrack.getName());
        metadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, trackDuration);

        // Update the remote controls
        if (notificationArt != null)
            metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, notificationArt);
        metadataEditor.apply();
    }

    private void loadArtwork(String url, ImageLoadCallback callback)
    {
        DiscipleApplication.getEventBus().loadImage(getApplicationContext(), url, callback);
    }

    /**
     * Does nothing when no remote client exists, as on API level 14 and below.
     */
    private void setPlaybackState(int state)
    {
        DebugLog.logEmpty();
        if (remoteClient != null)
            remoteClient.setPlaybackState(state);
    }

    /**
     * A permanent loss stops everything, a transient loss pauses, and a duck halves the volume. On
     * a gain, only the volume is restored, and only if the previous change was a duck.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        DebugLog.logTag("" + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                switch (lastFocusChange)
                {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        break;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time
                stopPlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time, pause playback
                pausePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                mediaPlayer.setVolume(0.5f, 0.5f);
                break;
        }

        // Recorded after handling, so the next gain can tell whether it follows a duck.
        lastFocusChange = focusChange;
    }

    /**
     * Clears state after a player error and shows a message based on the error code. Returning
     * false tells MediaPlayer to call the completion listener, which is removed first, so an error
     * never advances the playlist.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        DebugLog.logPair(what, extra);

        mp.setOnCompletionListener(null);
        releaseWifiLock();
        releaseWakeLock();
        trackPrepared = false;
        isPlaying = false;
        prepared = true;

        waitForPlayerRelease();

        // Unsupported, malformed and non-progressive errors show the failed-track toast. I/O
        // errors show the offline message, and any other code shows it only when there is no
        // active network.
        if (what == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || what == MediaPlayer.MEDIA_ERROR_MALFORMED
                || what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
        {
            // Something went wrong trying to load the track
            errorToast = Toast.makeText(this, R.string.error_message_failed_track, Toast.LENGTH_SHORT);
            errorToast.show();

            return false;
        } else if (what == MediaPlayer.MEDIA_ERROR_IO)
        {
            // Network error while loading track
            errorToast = Toast.makeText(this, R.string.error_message_offline_track, Toast.LENGTH_SHORT);
            errorToast.show();

            return false;
        } else if (! NetworkChecker.isActiveNetworkConnected(this)) {
            // No network connection
            errorToast = Toast.makeText(this, R.string.error_message_offline_track, Toast.LENGTH_SHORT);
            errorToast.show();

            return false;
        }

        return false;
    }

    /**
     * Takes a full-mode Wi-Fi lock so streaming can continue with the screen off. play only calls
     * this when wifiLockNeeded is set.
     */
    private void acquireWifiLock()
    {
        DebugLog.logEmpty();
        WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL, "Music Service Wifi Lock");

        wifiLock.acquire();
    }

    private void releaseWifiLock()
    {
        DebugLog.logEmpty();
        if (wifiLock != null && wifiLock.isHeld())
            wifiLock.release();
    }

    private void acquireWakeLock()
    {
        DebugLog.logEmpty();
        releaseWakeLock();
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"Music Service Wake Lock");
        wakeLock.acquire();
    }

    /**
     * Releasing a wake lock that is no longer held throws, for example after a second pause, so
     * the exception is caught and logged.
     */
    private void releaseWakeLock()
    {
        DebugLog.logEmpty();
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound clients call getService to reach this instance directly and call its public methods.
     */
    public class LocalBinder extends Binder
    {
        public MediaPlayerService getService()
        {
            return MediaPlayerService.this;
        }
    }

    /**
     * Static so the system can create it from the component name registered in
     * registerRemoteControl. It controls playback through the instance held in
     * MediaPlayerHolder.player and ignores events when that is null.
     */
    public static class MediaButtonReceiver extends BaseReceiver
    {
        @Override
        public void onReceiveIntent(Context context, Intent intent)
        {
            DebugLog.logEmpty();

            if(Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
            {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only key-up events are handled, so one press triggers one action instead of
                // separate down and up actions.
                if (event != null && event.getAction()==KeyEvent.ACTION_UP && MediaPlayerHolder.player != null) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            MediaPlayerHolder.player.togglePlayPause();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            MediaPlayerHolder.player.play();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            MediaPlayerHolder.player.pausePlayback();
                            break;

                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            MediaPlayerHolder.player.playNext(true);
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            MediaPlayerHolder.player.playPrevious(true, true);
                            break;
                    }
                }
            } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()))
            {
                // Headphones disconnected or headset taken out of phone: stop playing
                if (MediaPlayerHolder.player != null)
                    MediaPlayerHolder.player.pausePlayback();
            }
        }
    }

    private void closeFromNotification()
    {
        DebugLog.logEmpty();

        stopPlayback();
    }

    /**
     * The subtitle is only stored here. It appears the next time notifyStatus shows the
     * notification.
     */
    public void setNotificationSubtitle(String subtitle)
    {
        notificationSubtitle = subtitle;
    }

    /**
     * Epoch milliseconds of the last play or seek, or 0 if playback has never started.
     */
    public long getLastPlayTime()
    {
        return lastPlayTimeMs;
    }
}
