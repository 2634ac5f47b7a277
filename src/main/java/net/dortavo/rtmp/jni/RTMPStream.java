/*
 * Wraps the native RTMP streaming library so an app can send video and audio to an RTMP server,
 * optionally writing an MP4 copy as well. Prepare stores the stream settings, and PrepareMp4 can
 * store separate video settings for the MP4. The no-argument Init then passes the stored values to
 * nInitRtmp, nInitMp4 or both, according to the stored flags. The parameterized Init overloads
 * call Prepare with a null listener and then call the native methods directly. The native layer
 * reports back through StatusCallback and StatisticsCallback, which forward NanostreamEvent
 * objects to the listener.
 */
package net.dortavo.rtmp.jni;

import java.nio.ByteBuffer;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.NanostreamEvent;
import net.lanvarel.nanoStream.streamer.NanostreamEventListener;

/**
 * Provides access to the native RTMP stream layer available on RTMP Streamer mode
 */
public class RTMPStream {
    static {
        // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch. Both
        // failures are only logged, so the class still loads and each native method below throws
        // UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("RTMPStream");
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs", e);
        } catch (UnsatisfiedLinkError e) {
            Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs: " + e);
        }
    }

    /**
     * Set only by Prepare. The parameterized Init overloads pass null to Prepare, so calling one
     * of them replaces any listener set earlier, and the callbacks stop forwarding events.
     */
    private NanostreamEventListener listener;

    private String m_strUri;
    private String m_strStreamname;
    private boolean m_bHaveVideo;
    private boolean m_bHaveAudio;
    private int m_iVideoWidth = 0;
    private int m_iVideoHeight = 0;
    private int m_iVideoFramerate = 0;
    private int m_iVideoBitrate = 0;
    private int m_iAudioSampleRate = 0;
    private int m_iAudioBitrate = 0;
    private int m_iAudioChannels = 0;
    private String m_strAuthUser;
    private String m_strAuthPass;

    /**
     * Prepare stores sendRtmp, and the no-argument Init() below calls nInitRtmp only when it is
     * set.
     */
    private boolean m_bSendRtmp;
    /**
     * When true, Init also calls nInitMp4, whether or not m_bSendRtmp is set.
     */
    private boolean m_bBackupMp4;
    private String m_mp4RecordPath;

    /**
     * MP4-only video settings. The no-argument Init uses them only after PrepareMp4 has run.
     * Otherwise the MP4 gets the stream's video settings. The MP4 always uses the stream's audio
     * settings.
     */
    private int m_iVideoWidthMp4 = 0;
    private int m_iVideoHeightMp4 = 0;
    private int m_iVideoFramerateMp4 = 0;
    private int m_iVideoBitrateMp4 = 0;
    /**
     * PrepareMp4 sets this, and no shown method clears it, so later Init calls keep using the
     * MP4-only settings.
     */
    private boolean mp4Prepared = false;

    /**
     * Without this flag, the no-argument Init throws instead of calling native code.
     */
    private boolean isPrepared = false;

    /**
     * Only stores values and makes no native call. Init must run afterwards before the native
     * layer sees them.
     */
    public void Prepare(String uri, String streamname, boolean haveVideo, int videoWidth, int videoHeight, int videoFramerate, int videoBitrate,
                        boolean haveAudio, int sampleRate, int audioBitrate, int channels, String authUser, String authPass, boolean sendRtmp,
                        boolean backupMp4, String mp4RecordPath, NanostreamEventListener listener) {
        m_strUri = uri;
        m_strStreamname = streamname;
        m_bHaveVideo = haveVideo;
        m_bHaveAudio = haveAudio;

        m_bBackupMp4 = backupMp4;
        m_bSendRtmp = sendRtmp;

        m_iVideoWidth = videoWidth;
        m_iVideoHeight = videoHeight;
        m_iVideoFramerate = videoFramerate;
        m_iVideoBitrate = videoBitrate;

        m_iAudioSampleRate = sampleRate;
        m_iAudioBitrate = audioBitrate;
        m_iAudioChannels = channels;

        m_strAuthUser = authUser;
        m_strAuthPass = authPass;

        m_mp4RecordPath = mp4RecordPath;


        isPrepared = true;
        this.listener = listener;
    }

    /**
     * Shares m_mp4RecordPath with Prepare, so whichever of the two ran last sets the path.
     */
    public void PrepareMp4(String mp4RecordPath, int videoWidth, int videoHeight, int videoFramerate, int videoBitrate) {
        m_mp4RecordPath = mp4RecordPath;
        m_iVideoWidthMp4 = videoWidth;
        m_iVideoHeightMp4 = videoHeight;
        m_iVideoFramerateMp4 = videoFramerate;
        m_iVideoBitrateMp4 = videoBitrate;

        mp4Prepared = true;
    }

    /**
     * error keeps only the last native result. If both paths run and nInitRtmp returns nonzero
     * while nInitMp4 returns 0, Init returns 0. If neither flag is set, it returns 0 without any
     * native call.
     */
    public int Init() {
        int error = 0;

        if (isPrepared) {
            if (m_bSendRtmp) {
                error = nInitRtmp(m_strUri, m_strStreamname, m_bHaveVideo, m_iVideoWidth, m_iVideoHeight, m_iVideoFramerate, m_iVideoBitrate,
                        m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels, m_strAuthUser, m_strAuthPass);
            }
        } else {
            // The IllegalStateException is wrapped in a RuntimeException, so callers catching
            // IllegalStateException directly will not match it.
            throw new RuntimeException(new IllegalStateException("You need to prepare the stream data before using this method."));
        }

        // This runs after the prepared check has passed. With sendRtmp false and backupMp4 true,
        // only the MP4 is initialized.
        if (m_bBackupMp4) {

            if (mp4Prepared) {
                error = nInitMp4(m_mp4RecordPath, m_bHaveVideo, m_iVideoWidthMp4, m_iVideoHeightMp4, m_iVideoFramerateMp4, m_iVideoBitrateMp4,
                        m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels);
            } else {
                error = nInitMp4(m_mp4RecordPath, m_bHaveVideo, m_iVideoWidth, m_iVideoHeight, m_iVideoFramerate, m_iVideoBitrate,
                        m_bHaveAudio, m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels);
            }

        }
        return error;
    }

    /**
     * Initializes the RTMP stream with the given parameters.
     *
     * @param uri
     * @param streamName
     * @param haveVideo
     * @param width
     * @param height
     * @param framerate
     * @param bitrate
     * @param haveAudio
     * @param sampleRate
     * @param audioBitrate
     * @param channels
     * @param authUser
     * @param authPass
     * @return the result code of the native layer.
     */
    public int Init(String uri, String streamName, boolean haveVideo, int width, int height, int framerate, int bitrate,
                    boolean haveAudio, int sampleRate, int audioBitrate, int channels, String authUser, String authPass) {
        // Defaults to RTMP only: sendRtmp true, backupMp4 false and an empty recording path.
        return Init(uri, streamName, haveVideo, width, height, framerate, bitrate, haveAudio, sampleRate, audioBitrate, channels, authUser,
                authPass, true, false, "");
    }

    /**
     * Ignores mp4Prepared and the MP4-only settings. The MP4 gets the same width, height, frame
     * rate and bitrate as the stream.
     */
    public int Init(String uri, String streamName, boolean haveVideo, int width, int height, int framerate, int bitrate,
                    boolean haveAudio, int sampleRate, int audioBitrate, int channels, String authUser, String authPass,
                    boolean sendRtmp, boolean backupMp4, String mp4RecordPath) {
        int error = 0;
        Prepare(uri, streamName, haveVideo, width, height, framerate, bitrate, haveAudio, sampleRate, audioBitrate, channels, authUser,
                authPass, sendRtmp, backupMp4, mp4RecordPath, null);

        // As in the no-argument Init, the later nInitMp4 result replaces this one when both flags
        // are set.
        if (sendRtmp) {
            error = nInitRtmp(uri, streamName, haveVideo, width, height, framerate, bitrate, haveAudio, sampleRate, audioBitrate, channels,
                    authUser, authPass);
        }

        if (backupMp4) {
            error = nInitMp4(mp4RecordPath, haveVideo, width, height, framerate, bitrate, haveAudio, sampleRate, audioBitrate, channels);

        }
        return error;
    }

    /**
     * Re-runs the full parameterized Init with the stored values, so it reconnects RTMP and/or
     * reopens the MP4 as the stored flags say. The result code is discarded. The MP4 takes the new
     * stream resolution, and the listener becomes null.
     */
    public void updateResolution(int width, int height) {
        m_iVideoWidth = width;
        m_iVideoHeight = height;
        Init(m_strUri, m_strStreamname, m_bHaveVideo, m_iVideoWidth, m_iVideoHeight, m_iVideoFramerate, m_iVideoBitrate, m_bHaveAudio,
                m_iAudioSampleRate, m_iAudioBitrate, m_iAudioChannels, m_strAuthUser, m_strAuthPass, m_bSendRtmp, m_bBackupMp4, m_mp4RecordPath);
    }

    protected native int nInitRtmp(String uri, String streamName, boolean haveVideo, int width, int height, int framerate, int bitrate,
                                   boolean haveAudio, int sampleRate, int audioBitrate, int channels, String authUser, String authPass);

    protected native int nInitMp4(String mp4RecordPath, boolean haveVideo, int width, int height, int framerate, int bitrate,
                                  boolean haveAudio, int sampleRate, int audioBitrate, int channels);

    @SuppressWarnings("unused")
    public native int Create(String uri, String streamName, int type, int width, int height, int framerate);

    public native int Close();

    public native int Release();

    public native int PutVideo(byte[] data, int size, long timestamp, int durationInMs, int type);

    public native int PutAudio(byte[] data, int size, long timestamp, int durationInMs, int type);

    public native int SwapVideoUVDirect(ByteBuffer data, int size, int width, int height, int format);

    public native int cropTo(int x, int y, int outWidth, int outHeight, int format, byte[] inBuf, byte[] outBuf);

    public native int FlushBuffer();

    public native int SetLogLevel(int iLevel);

    /**
     * Wraps the native code as a NanostreamEvent of type 0. With no listener, the event is only
     * logged.
     */
    public void StatusCallback(int eventCode) {
        Logging.log(Logging.LogLevel.DEBUG, "StatusCallback", "eventCode : " + eventCode);
        if (listener != null) {
            listener.onNanostreamEvent(new NanostreamEvent(0, eventCode));
        }
    }

    /**
     * Receives the streaming statistics.
     *
     * @param outputBufferSize     The output buffer size.
     * @param outputBufferFillness The output buffer fillness.
     * @param outputBitrate        The output bit rate.
     */
    public void StatisticsCallback(int outputBufferSize, int outputBufferFillness, long outputBitrate) {
        Logging.log(Logging.LogLevel.DEBUG, "StatisticsCallback", "output_buffer_size: " + outputBufferSize);
        Logging.log(Logging.LogLevel.DEBUG, "StatisticsCallback", "output_buffer_fillness: " + outputBufferFillness);
        Logging.log(Logging.LogLevel.DEBUG, "StatisticsCallback", "output_bitrate: " + outputBitrate);
        if (listener != null) {
            // Type 1 marks a statistics event. It also carries the stored m_iVideoFramerate, which
            // comes from the last Prepare, Init or updateVideoParams call.
            listener.onNanostreamEvent(new NanostreamEvent(1, 0,
                    outputBufferSize, outputBufferFillness, outputBitrate, m_iVideoFramerate));
        }
    }

    /**
     * Sets the uri.
     *
     * @param m_strUri the uri to be used.
     */
    public void setUri(String m_strUri) {
        this.m_strUri = m_strUri;
    }

    /**
     * Reflects the last Prepare call, including the ones made inside the parameterized Init.
     */
    public boolean isSendRtmp() {
        return m_bSendRtmp;
    }

    public boolean isBackupMp4() {
        return m_bBackupMp4;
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
     * Only changes the stored value; it is used by the no-argument Init only once PrepareMp4 has
     * run.
     */
    public void setWidthMp4(int m_iVideoWidthMp4) {
        this.m_iVideoWidthMp4 = m_iVideoWidthMp4;
    }

    /**
     * Sets the height.
     *
     * @param m_iVideoHeight the height to be used.
     */
    public void setHeight(int m_iVideoHeight) {
        this.m_iVideoHeight = m_iVideoHeight;
    }

    public void setHeightMp4(int m_iVideoHeightMp4) {
        this.m_iVideoHeightMp4 = m_iVideoHeightMp4;
    }

    /**
     * Sets the video parameters as the resolution, framerate and video bitrate.
     *
     * @param iWidth        the width to be used.
     * @param iHeight       the height to be used.
     * @param iFramerate    the frame rate to be used.
     * @param iVideoBitrate the video bitrate to be used.
     */
    public void updateVideoParams(int iWidth, int iHeight, int iFramerate, int iVideoBitrate) {
        // Only stores the values. The native layer sees them at the next Init or updateResolution,
        // and StatisticsCallback reports the new frame rate immediately.
        m_iVideoBitrate = iVideoBitrate;
        m_iVideoFramerate = iFramerate;
        m_iVideoHeight = iHeight;
        m_iVideoWidth = iWidth;
    }

    /**
     * Used by the no-argument Init only when PrepareMp4 has run. The parameterized Init and
     * updateResolution ignore these fields.
     */
    public void updateVideoParamsMp4(int iWidth, int iHeight, int iFramerate, int iVideoBitrate) {
        m_iVideoBitrateMp4 = iVideoBitrate;
        m_iVideoFramerateMp4 = iFramerate;
        m_iVideoHeightMp4 = iHeight;
        m_iVideoWidthMp4 = iWidth;
    }

    /**
     * Sets the audio parameters as the sample rate, bit rate and number of channels.
     *
     * @param iSampleRate   the sample rate to be used.
     * @param iAudioBitrate the bit rate to be used.
     * @param iChannels     the number of channels to be used.
     */
    public void updateAudioParams(int iSampleRate, int iAudioBitrate, int iChannels) {
        // Shared by the RTMP and MP4 paths; like the video setters, it takes effect only at the
        // next Init.
        m_iAudioBitrate = iAudioBitrate;
        m_iAudioChannels = iChannels;
        m_iAudioSampleRate = iSampleRate;

    }

    public native int SetConnectInfo(String connectInfo);

    public native int SendMetaData(String flv_title, String flv_author, String custom_json, boolean prefere_metatracks);

}
