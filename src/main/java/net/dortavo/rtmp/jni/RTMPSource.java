package net.dortavo.rtmp.jni;

import android.media.MediaFormat;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.NanostreamEvent;
import net.lanvarel.nanoStream.streamer.NanostreamEventListener;

/**
 * Provides access to the native RTMP stream layer available on RTMP Source mode
 */
public class RTMPSource {
    static {
        // A missing library raises UnsatisfiedLinkError, an Error, so it has its own catch.
        try {
            System.loadLibrary("RTMPStream");
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs", e);
        } catch (UnsatisfiedLinkError e) {
            Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs: " + e);
        }
    }

    /**
     * A handle to the native object.
     */
    @SuppressWarnings("unused")
    private long m_NativeContext;

    /**
     * May be null, and then status callbacks are only logged.
     */
    private NanostreamEventListener listener;


    private String m_strUri = "";
    private String m_strStreamname = "";
    private boolean m_bHaveVideo = true;
    private boolean m_bHaveAudio = true;
    private int m_iVideoWidth = 0;
    private int m_iVideoHeight = 0;
    private int m_iVideoFramerate = 0;
    private int m_iVideoBitrate = 0;
    private int m_iAudioSampleRate = 0;
    private int m_iAudioBitrate = 0;
    private int m_iAudioChannels = 0;
    private String m_strAuthUser = "";
    private String m_strAuthPass = "";

    /**
     * The constructor sets this flag to false, so the no-argument Init() throws on a fresh
     * instance until Prepare() has stored the stream data.
     */
    private boolean isPrepared = false;

    /**
     * Creates a new instance of the RTMPSource.
     */
    public RTMPSource() {
        // This marks the instance as not prepared until Prepare() has run.
        isPrepared = false;
        this.listener = null;
        this.m_NativeContext = 0;
    }

    /**
     * Stores the stream parameters for a later {@link #Init()}.
     *
     * @param uri
     * @param streamname
     * @param haveVideo
     * @param haveAudio
     * @param authUser
     * @param authPass
     * @param listener
     */
    public void Prepare(String uri, String streamname, boolean haveVideo, boolean haveAudio, String authUser, String authPass,
                        NanostreamEventListener listener) {
        // Prepare resets all video and audio numeric settings to 0, so any earlier setWidth or
        // setHeight values are lost.
        m_strUri = uri;
        m_strStreamname = streamname;
        m_bHaveVideo = haveVideo;
        m_bHaveAudio = haveAudio;
        m_iVideoWidth = 0;
        m_iVideoHeight = 0;
        m_iVideoFramerate = 0;
        m_iVideoBitrate = 0;
        m_iAudioSampleRate = 0;
        m_iAudioBitrate = 0;
        m_iAudioChannels = 0;
        m_strAuthUser = authUser;
        m_strAuthPass = authPass;
        isPrepared = true;
        this.listener = listener;
    }

    /**
     * Connects to the source.
     *
     * @return the result code of the native layer.
     */
    public int Init() {
        // The else branch below is reached when Prepare() has not run on this instance.
        if (isPrepared) {
            return nInit(m_strUri, m_strStreamname, m_bHaveVideo, m_bHaveAudio, m_strAuthUser, m_strAuthPass);
        } else {
            // The IllegalStateException is wrapped in an unchecked RuntimeException, so callers
            // catching IllegalStateException directly will not match it.
            throw new RuntimeException(new IllegalStateException("You need to prepare the stream data before using this method."));
        }
    }

    /**
     * Initialize the RTMPSource.
     *
     * @param uri
     * @param streamname
     * @param haveVideo
     * @param haveAudio
     * @param authUser
     * @param authPass
     * @return the result code of the native layer.
     */
    public int Init(String uri, String streamname, boolean haveVideo, boolean haveAudio, String authUser, String authPass) {
        // Prepare is given a null listener, so this overload removes any listener set earlier.
        // After that, StatusCallback only logs.
        Prepare(uri, streamname, haveVideo, haveAudio, authUser, authPass, null);
        return nInit(uri, streamname, haveVideo, haveAudio, authUser, authPass);
    }

    /**
     * Called from the native layer on change of state.
     *
     * @param status The status code.
     */
    @SuppressWarnings("unused")
    public void StatusCallback(int status) {
        // Every status change from the native layer is logged at DEBUG level, whether or not a
        // listener is set.
        Logging.log(Logging.LogLevel.DEBUG, "StatusCallback", "status : " + status);
        if (listener != null) {
            // The first NanostreamEvent argument is 0 here, while StatisticsCallback in RTMPStream
            // uses 1.
            listener.onNanostreamEvent(new NanostreamEvent(0, status));
        }
    }

    /**
     * Sets the uri.
     *
     * @param m_strUri the uri to be used.
     */
    @SuppressWarnings("unused")
    public void setUri(String m_strUri) {
        this.m_strUri = m_strUri;
    }

    /**
     * Sets the width.
     *
     * @param m_iVideoWidth the width to be used.
     */
    @SuppressWarnings("unused")
    public void setWidth(int m_iVideoWidth) {
        this.m_iVideoWidth = m_iVideoWidth;
    }

    /**
     * Sets the height.
     *
     * @param m_iVideoHeight the height to be used.
     */
    @SuppressWarnings("unused")
    public void setHeight(int m_iVideoHeight) {
        this.m_iVideoHeight = m_iVideoHeight;
    }

    /**
     * Creates the instance and opens the source.
     *
     * @param filePath          path to the source file
     * @param url               The URI of the stream.
     * @param format            The output format to be used.
     * @param connectionTimeout The connection timeout.
     * @return the result code of the native layer.
     */
    @SuppressWarnings("unused")
    public native int Create(String filePath, String url, int format, int connectionTimeout);

    /**
     * Connects to the source.
     *
     * @param uri
     * @param streamname
     * @param haveVideo
     * @param haveAudio
     * @param authUser
     * @param authPass
     * @return the result code of the native layer.
     */
    protected native int nInit(String uri, String streamname, boolean haveVideo, boolean haveAudio, String authUser, String authPass);

    /**
     * The native methods below act on the native object referenced by m_NativeContext.
     */
    @SuppressWarnings("unused")
    public native int Close();

    public native int Release();

    public native int SetLogLevel(int iLevel);

    @SuppressWarnings("unused")
    public native int GetTrackFormat(int trackIndex, MediaFormat outputFormat, MediaData outputBuffer);

    @SuppressWarnings("unused")
    public native int ClearAVConfig();

    @SuppressWarnings("unused")
    public native int GetData(int trackIndex, MediaData outputBuffer);

    @SuppressWarnings("unused")
    public native int Pause();

    @SuppressWarnings("unused")
    public native int Unpause();

    public native long GetCurrentTimestamp();

    @SuppressWarnings("unused")
    public native Boolean IsLive();

    @SuppressWarnings("unused")
    public native int Seek(long timeInUs);

    @SuppressWarnings("unused")
    public native int CanPause();

    @SuppressWarnings("unused")
    public native int CanSeek();

    @SuppressWarnings("unused")
    public native long GetDuration();

    @SuppressWarnings("unused")
    public native String GetMetaData();

    @SuppressWarnings("unused")
    public native int PauseTime(long timeInUs);

    @SuppressWarnings("unused")
    public native int UnpauseTime(long timeInUs);
}
