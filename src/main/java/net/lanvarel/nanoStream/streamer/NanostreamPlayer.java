package net.lanvarel.nanoStream.streamer;

import android.media.MediaFormat;
import android.view.Surface;
import android.widget.MediaController;

import org.json.JSONObject;

/**
 * The common interface specification for all players of the library
 *
 * The NanostreamPlayer interface specifies how a player view of the library will look like
 * and how it communicate with the nanoStream class.
 *
 *
 * @category Interface
 */
public abstract class NanostreamPlayer implements MediaController.MediaPlayerControl {

    /*
        Sets the Key for the aspect ratio width.
     */
    public static final String KEY_ASPECT_RATIO_WIDTH = "aspect-ratio-width";
    /*
        Sets the default key for the aspect ratio height.
     */
    public static final String KEY_ASPECT_RATIO_HEIGHT = "aspect-ratio-height";
    /**
     * Default playback volume on the 0 to 100 scale of setAudioVolume.
     */
    public static final int DEFAULT_AUDIO_VOLUME = 80;
    public static final boolean DEFAULT_AUDIO_PLAYBACK = true;
    public static final boolean DEFAULT_VIDEO_PLAYBACK = true;
    public static final boolean DEFAULT_ENDLESS_MODE = false;
    /**
     * 10 * 1000 = 10000 ms, that is 10 s.
     */
    public static final long DEFAULT_TRACK_TIMEOUT = 10 * 1000;

    /**
     * Interface for receiving metadata from the player.
     */
    public interface MetadataListener{

        /**
         * This is called by the player when metadata has been received.
         * The metadata contains the body of a "onMetaData" command received from the server.
         * It's content varies and should be inspected accordingly.
         *
         * @param data The metadata in JSONObject format.
         */
        void onMetadata(JSONObject data);

    }

    /**
     * Interface for receiving player events.
     */
    public interface PlayerEventListener{

        /**
         * Called when players triggers any kind of event.
         *
         * @param ev The player event
         * @param source The player that called this.
         */
        void onPlayerEvent(NanostreamEvent ev, NanostreamPlayer source);

    }

    /**
     * Internal states of the nanoPlayer.
     */
    public enum PlayerState {

        IDLE,
        INITIALIZED,
        PREPARED,
        STARTED,
        PAUSED,
        SEEKING,
        /**
         * States from BUFFERING on belong to the player itself and are not part of the MediaPlayer
         * state model.
         */
        BUFFERING, // nanoplayer internal state
        RECONNECTING, // nanoplayer internal state
        PLAYBACKCOMPLETED, // nanoplayer internal state
        STOPPING, // nanoplayer internal state
        STOPPED // nanoplayer internal state

    }

    /**
     * The modes that the player can use for dropping frames in case of network or A/V synchronization issues.
     */
    public enum FrameDroppingMode {


        /**
         * No Frames will be dropped, regardless of network or A/V synchronization issues.
         */
        DROP_NO_FRAMES,

        /**
         * Only unreferenced P frames will be dropped in case of network or A/V synchronization issues.
         */
        DROP_UNREFERENCED_P_FRAMES,

        /**
         * All unreferenced frames will be dropped in case of network or A/V synchronization
         * issues.
         */
        DROP_ALL_UNREFERENCED_FRAMES;

    }


    /**
     * The settings object for user defined settings to be used when playing nanostream streams.
     *
     * Instances of this class are used to set the different parameters the library needs to be able to play a stream.
     */
    public class PlayerSettings {

        /*
            Sets the default buffer time to 2000 ms.
         */
        public static final int DEFAULT_BUFFER_TIME = 2000;

        /*
            The buffer time in ms the player holds data before starting/continuing playback.
         */
        private int bufferTimeMs;

        /*
             A valid player license.
         */
        private String license;

        /*
            The framedropping mode to use.
         */
        private FrameDroppingMode frameDroppingMode;

        /*
            The url/server address to use.
         */
        private String url;

        /*
            The streamname to use.
         */
        private String streamname;

        /*
            The username to use for authorization with the nanoStreamingServer.
         */
        private String authUsername;

        /*
            The password to use for authorization with the nanoStreamingServer.
         */
        private String authPassword;

        /*
            Duration (in ms) of the stream segments (timespans) to request for playback.
            If no value is set, the default will be used.
            If set too low, the end of a segment might be requested too late for smooth playback.
            If set too high, the playback of the first segment might have to wait a long time until the streaming server has produced the first segment.
         */
        private long trackTimeout = DEFAULT_TRACK_TIMEOUT;

        /*
            If set to true, the player will never finish the playback
            of a stream due to no more coming segments.
            If set to false, the player will finish the playback
            according when there are no more segments coming.
         */
        private boolean endlessMode = DEFAULT_ENDLESS_MODE;

        /*
            If true, video will be played, if false, video will not be played.
            If set to false and audio-playback is set to true, only audio will be played.
            At least one of videoPlayback and audioPlayback must be set to true!
         */
        private boolean videoPlayback = DEFAULT_VIDEO_PLAYBACK;

        /*
            If true, audio will be played, if false, audio will not be played.
            If set to false and video-playback is set to true, only video will be played.
            At least one of videoPlayback and audioPlayback must be set to true!
         */
        private boolean audioPlayback = DEFAULT_AUDIO_PLAYBACK;

        /**
         * Constructor for settings.
         *
         * Will return a PlayerSettings instance using default values for all parameters.
         */
        public PlayerSettings() {

            // Every field is set through its setter so the defaults live in one place, reset().
            reset();

        }

        /**
         * Constructor for settings.
         *
         * Will return a new PlayerSeettings instance using the provided PlayerSettings instance as source.
         *
         * @param settings The PlayerSettings to use as source.
         */
        public PlayerSettings(PlayerSettings settings) {

            // Resets first so that a null source still yields a fully defaulted instance, because
            // copy ignores null.
            reset();
            copy( settings );

        }

        /**
         * Resets all values of the settings to default values.
         */
        public void reset() {

            // Strings default to "" rather than null.
            setLicense("");
            setUrl("");
            setStreamname("");
            setAuthUsername("");
            setAuthPassword("");
            setBufferTimeMs(DEFAULT_BUFFER_TIME);
            setFrameDroppingMode(FrameDroppingMode.DROP_NO_FRAMES);
            setTrackTimeout(DEFAULT_TRACK_TIMEOUT);
            setEndlessMode(DEFAULT_ENDLESS_MODE);
            // The defaults are both true, so this call always succeeds.
            setStreamPlayback(DEFAULT_VIDEO_PLAYBACK, DEFAULT_AUDIO_PLAYBACK);

        }

        /**
         * Copies the values of the provided PlayerSettings instance to the current instance.
         *
         * @param settings The settings instance to copy values from.
         */
        public void copy( PlayerSettings settings ) {

            // A null source leaves this instance unchanged.
            if ( settings != null ) {

                setLicense( settings.getLicense() );
                setUrl( settings.getUrl() );
                setStreamname( settings.getStreamname() );
                setAuthUsername( settings.getAuthUsername() );
                setAuthPassword( settings.getAuthPassword() );
                setBufferTimeMs( settings.getBufferTimeMs() );
                setFrameDroppingMode( settings.getFrameDroppingMode() );
                setTrackTimeout( settings.getTrackTimeout() );
                setEndlessMode( settings.getEndlessMode() );
                // The source's flags are taken as they are; if both were false the call would be
                // rejected and the current values kept.
                setStreamPlayback( settings.getVideoPlayback(), settings.getAudioPlayback() );

            }

        }

        /**
         * Sets the media server url to play from. (required)
         *
         * @param url - The media server url.
         */
        public void setUrl( String url ) {

            this.url = url;

        }

        /**
         * Sets the stream name to play. (required)
         *
         * @param streamname - the streamname
         */
        public void setStreamname( String streamname ) {

            this.streamname = streamname;

        }

        /**
         * Sets the username to be used for authorization with a nanoStreamingServer.
         *
         * @param user The user.
         */
        public void setAuthUsername( String user ) {

            this.authUsername = user;

        }

        /**
         * Sets the password to be used for authorization with a nanoStreamingServer.
         *
         * @param password The password.
         */
        public void setAuthPassword( String password ) {

            this.authPassword = password;

        }

        /**
         * Sets the system buffer time in ms.
         *
         * Defines the minimum amount of media the player needs to buffer
         * before playing a sample of that media.
         *
         * @param bufferTimeMs time in ms
         */
        public void setBufferTimeMs( int bufferTimeMs ) {

            this.bufferTimeMs = bufferTimeMs;

        }

        /**
         * Sets the license to use for playback.
         *
         * @param license The player license to use.
         */
        public void setLicense( String license ) {

            this.license = license;

        }

        /**
         * Sets the frame dropping mode to use.
         *
         * @param frameDroppingMode - DROP_NO_FRAMES,  DROP_UNREFERENCED_P_FRAMES or DROP_ALL_UNREFERENCED_FRAMES.
         */
        public void setFrameDroppingMode( FrameDroppingMode frameDroppingMode ) {

            this.frameDroppingMode = frameDroppingMode;

        }

        /**
         * Sets the duration (in ms) of the stream segments (timespans) to request for playback.
         * If no value is set, the default will be used.
         * If set too low, the end of a segment might be requested too late for smooth playback.
         * If set too high, the playback of the first segment might have to wait a long time until the streaming server has produced the first segment.
         *
         * @param trackTimeout The timeout in ms.
         */
        public void setTrackTimeout( long trackTimeout ) {

            this.trackTimeout = trackTimeout;

        }

        /**
         * If set to true, the player will never finish the playback
         * of a stream due to no more coming segments.
         * If set to false, the player will finish the playback
         * according when there are no more segments coming.
         *
         * @param endlessMode True for endless mode, false for finite mode
         */
        public void setEndlessMode( boolean endlessMode ) {

            this.endlessMode = endlessMode;

        }

        /**
         * Enables/disables video- and audio-playback.
         *
         * If set to true, video/audio will be played.
         * IMPORTANT NOTE: At least one of videoPlayback and audioPlayback must be set to true!
         *
         * @param videoPlayback Enable video playback
         * @param audioPlayback Enable audio playback
         * @return True if the setting was successful, false if both videoPlayback and audioPlayback where set to false
         */
        public boolean setStreamPlayback( boolean videoPlayback, boolean audioPlayback ) {

            // Rejects disabling both streams; on false, both fields keep their previous values.
            if( videoPlayback || audioPlayback ){

                this.videoPlayback = videoPlayback;
                this.audioPlayback = audioPlayback;

                return true;

            } else {

                return false;

            }

        }

       /**
         * Gets the server/player url.
         *
         * @return The url.
         */
        public String getUrl() {

            return this.url;

        }

        /**
         * Gets the currently set stream name.
         *
         * @return The stream name.
         */
        public String getStreamname() {

            return this.streamname;

        }

        /**
         * Returns the username used for authorization with a nanoStreamingServer.
         *
         * @return The authorization username
         */
        public String getAuthUsername() {

            return this.authUsername;

        }

        /**
         * Returns the password used for authorization with a nanoStreamingServer.
         *
         * @return The password
         */
        public String getAuthPassword() {

            return this.authPassword;

        }

        /**
         * Gets the configured size of the RX buffer in ms.
         *
         * @return The RX buffer size in ms
         */
        public int getBufferTimeMs() {

            return this.bufferTimeMs;

        }

        /**
         * Gets the license used for playback
         *
         * @return The player license to use.
         */
        public String getLicense() {

            return this.license;

        }

        /**
         * Gets the configured frame dropping mode.
         *
         * @return The frame dropping mode
         */
        public FrameDroppingMode getFrameDroppingMode() {

            return this.frameDroppingMode;

        }

        /**
         * Gets the duration (in ms) of the stream segments (timespans) to request for playback.
         *
         * @return The track timeout in ms.
         */
        public long getTrackTimeout() {

            return this.trackTimeout;

        }

        /**
         * Gets whether the currently stream is to be played in endless mode or not.
         *
         * @return True if the player will play endless, false otherwise.
         */
        public boolean getEndlessMode() {

            return this.endlessMode;

        }

        /**
         * Returns true if the player shall play video.
         * Returns false if the player shall not play video.
         * If set to false and getAudioPlayback() returns true, only audio will be played.
         *
         * @return True if video will be played
         */
        public boolean getVideoPlayback() {

            return this.videoPlayback;

        }

        /**
         * Returns true if the player shall play audio.
         * Returns false if the player shall not play audio.
         * If set to false and getVideoPlayback() returns true, only video will be played.
         *
         * @return True if audio will be played
         */
        public boolean getAudioPlayback() {

            return this.audioPlayback;

        }

    }


    /*
            ----- public abstract method -----
     */

    /**
     * should be used to close and release the player and free the memory.
     * call close and then you can use it again
     * @see #release()
     * */
    public abstract void close();
    /**
     * Declared again as abstract so each player must supply its own version, and may throw
     * IllegalStateException when not ready.
     */
    @Override
    public abstract void start() throws IllegalStateException;
    public abstract void prepareAsync();
    public abstract void prepare();
    public abstract Boolean canPrepare();
    public abstract Boolean canPrepareAsync();
    public abstract void stop();
    @Override
    public abstract void pause();
    public abstract void release();
    public abstract PlayerState getState();
    public abstract PlayerSettings getSettings();
    /**
     * Whether the settings object is copied or kept by reference depends on the implementation.
     */
    public abstract void setSettings( PlayerSettings settings );

    /*
        Gets the video format meta data received from the nanoStreamingServer.

        May be empty (null) as long as no meta data has been received from the server.
     */
    public abstract MediaFormat getVideoFormat();

    /*
        Gets the audio format meta data received from the nanoStreamingServer.

        May be empty (null) as long as no meta data has been received from the server.
     */
    public abstract MediaFormat getAudioFormat();


    /**
     * Gets the current system volume used for playback.
     *
     * @return 0 - 100 which equals 0% - 100%.
     */
    public abstract int getAudioVolume();

    /**
     * Sets the system volume used for playback.
     *
     * Must not be less than 0 or greater than 100.
     * 0 = 0%, 100 = 100%.
     *
     * @param systemAudioVolume 0 - 100 which equals 0% - 100%.
     */
    public abstract void setAudioVolume( int systemAudioVolume );

    /*
        Adds an object which implements the metadata listener interface to the nanoPlayer.

        metadataListener - the listener to add.
    */
    public abstract void addMetaDataListener( MetadataListener metaDataListener );


    /*
        Removes an object which implements the metadata listener interface to the nanoPlayer.

        metadataListener - the listener to remove.
    */
    public abstract void removeMetaDataListener( MetadataListener metaDataListener );

    /*
        Set an object which implements the player event listener interface to the nanoPlayer.

        playerEventListener - the listener to set
    */
    public abstract void setPlayerEventListener( PlayerEventListener playerEventListener );

    /*
        Handles surface events during the life of an surfaceview.

        holder - The holder of the surfaceview that changed its size.
    */
    public abstract void surfaceCreated(Surface holder );

    /*
        Handles surface events during the life of an surfaceview.

        holder - The holder of the surfaceview that changed its size.
        width - The new width.
        height - The new height.
    */
    public abstract void surfaceChanged(Surface holder, int width, int height);

    /*
        Handles surface events during the life of an surfaceview.

        holder - The holder of the surfaceview that changed its size.
    */
    public abstract void surfaceDestroyed(Surface holder );

    /**
     * Sets the logging settings to be used at this time.
     *
     * @param settings The logging settings to use.
     * @see Logging
     */
    public abstract void setLogSettings( Logging.LogSettings settings );

    /**
     * Returns the current Context.
     *
     * Note that if the Context is only a temporary handle, it should be reset using setContext.
     *
     * @return The current Context.
     */
    public abstract Object getContext();

    /**
     * Sets the current Context.
     *
     * Note that if the Context is only a temporary handle, it should be reset using setContext.
     *
     * @param context The Context to use.
     */
    public abstract void setContext( Object context );

}
