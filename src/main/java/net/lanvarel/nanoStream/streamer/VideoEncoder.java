/*
 * Feeds camera preview frames through an Android MediaCodec H.264 ("video/avc") encoder and pushes
 * the encoded output to an RTMPStream. Camera callbacks enter through onVideoFrame, which paces or
 * drops each frame, crops, rotates and converts it with preProcessBuffer into the encoder's color
 * layout, and queues it. A separate OutputLoop thread drains encoded buffers and hands them to
 * PutVideo with stream-relative timestamps. start requires a prior initialize, and the output
 * thread writes to the stream given to setRtmpStream. computeResolution, which reads the input
 * size, rotation and aspect ratio, fixes the size that initialize configures. encoderLock guards
 * the input side and bufferLock the output side; initialize, reconfigure and stop take both,
 * encoderLock first.
 */
package net.lanvarel.nanoStream.streamer;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import net.dortavo.rtmp.jni.RTMPStream;

/**
 * Moves through the states CREATED, INITIALIZED (initialize), RUNNING (start) and STOPPED (stop,
 * release or releaseCodec); initialize is allowed again from STOPPED.
 */
final class VideoEncoder implements NanostreamVideoSource.VideoFrameCallback {
    private AspectRatio aspectRatio = AspectRatio.RATIO_KEEP_INPUT;
    /**
     * Current target bitrate written into the codec format; reconfigure changes it without
     * touching initBitrate.
     */
    protected int bitrate = 300000;
    /**
     * Held by the output thread around each dequeue and by initialize, reconfigure and stop while
     * they swap the codec, so outputBuffers and codec do not change under a buffer being read.
     */
    private final ReentrantLock bufferLock = new ReentrantLock();
    private MediaCodec codec;
    /**
     * Flag bit value 1 selects the chroma pair order and bit value 2 selects 2048-byte plane
     * alignment; null turns both off.
     */
    private DeviceProperties deviceProperties;
    /**
     * Refetched after every codec start, because a new codec instance hands out new buffers;
     * indexed by dequeueInputBuffer results.
     */
    private ByteBuffer[] inputBuffers;
    private int keyFrameInterval = 5;
    /**
     * Written by onVideoFrame while a snapshot is pending and read by SnapshotTask after
     * snapshotPending clears; volatile so the other thread sees the array.
     */
    private volatile byte[] lastCameraFrame;
    /**
     * Time of the most recent dropped frame, in the same stream-relative milliseconds as
     * lastFrameTime.
     */
    private long lastDroppedTime = 0L;
    /**
     * lastFrameTime, previousFrameTime and olderFrameTime hold the times of the last three queued
     * frames and drive the pacing check in onVideoFrame.
     */
    private long lastFrameTime = 0L;
    /**
     * Sent to PutVideo as 1 or 0 with every output buffer; set from outside through setLastFrame
     * and setKeyFrame, not from the codec's buffer flags.
     */
    private Boolean lastFrame = false;
    private Boolean keyFrame = false;
    /**
     * Name of the encoder picked by configureCodec; empty until one is found, then reused by later
     * configurations.
     */
    private String codecName = "";
    private long olderFrameTime = 0L;
    private ByteBuffer[] outputBuffers;
    /**
     * Null when no output thread runs; start creates it and stop clears it once the thread has
     * ended.
     */
    private Thread outputThread = null;
    protected int framerate = 15;
    /**
     * Layout of incoming camera frames; initialize sets 842094169 for YV12 input and 17 for
     * anything else.
     */
    private int cameraColorFormat = 17;
    /**
     * Encoder input color format chosen by configureCodec; 0 means none chosen yet, and a nonzero
     * value together with a nonempty codecName lets the next configuration reuse both directly.
     */
    private int encoderColorFormat = 0;
    private final OutputLoop outputLoop = new OutputLoop();
    /**
     * Tried in this order against the formats the encoder reports; the first match wins.
     */
    private int[] preferredColorFormats = {21, 39, 2130706688, 19, 20};
    private EncoderState state = EncoderState.CREATED;
    /**
     * Offsets of the centered crop window in the input frame, set by computeResolution from the
     * input and encoded sizes.
     */
    private int cropX = 0;
    private int cropY = 0;
    /**
     * inputWidth and inputHeight are the camera frame size; width and height below are the encoded
     * size after aspect ratio and rotation.
     */
    private int inputWidth = 0;
    private int inputHeight = 0;
    private int width = 0;
    private int height = 0;
    private int rotation = 0;
    private final ReentrantLock encoderLock = new ReentrantLock();
    /**
     * Set by takeSnapshot and cleared by onVideoFrame once lastCameraFrame is stored; SnapshotTask
     * polls it.
     */
    private volatile Boolean snapshotPending = false;
    /**
     * Shared start-time source for audio and video; start must set it before onVideoFrame or
     * reconfigure runs.
     */
    private SyncAVStart syncStart = null;
    /**
     * Milliseconds subtracted from input timestamps and added back to output timestamps, so a
     * codec rebuilt by reconfigure starts near zero while the stream timeline continues.
     */
    private long timeOffset = 0L;
    /**
     * True until the first frame with audio available sets the video start time; stop sets it back
     * to true.
     */
    private boolean startPending = true;
    /**
     * Raised by reconfigure for its whole run so the output loop pauses between lock attempts and
     * reconfigure can take bufferLock.
     */
    private boolean changingBitrate = false;
    private RTMPStream rtmpStream;
    private long previousFrameTime = 0L;
    /**
     * Enables the frame pacing check in onVideoFrame; reconfigure can only switch it on.
     */
    private boolean verboseTiming = true;
    /**
     * Values restored by setRtmpStream; setRates updates them, reconfigure does not.
     */
    private int initBitrate;
    private int initFramerate;

    /**
     * Runs on its own thread and drains the encoder until requestStop is called, holding
     * bufferLock for only one dequeue per pass.
     */
    final class OutputLoop implements Runnable {
        private VideoEncoder encoder;
        /**
         * Volatile so the flag written by stop on another thread ends the loop.
         */
        private volatile boolean stopRequested;

        private OutputLoop() {
            this.encoder = VideoEncoder.this;
            this.stopRequested = false;
        }

        @Override
        public final void run() {
            int dequeueOutputBuffer;
            while (!this.stopRequested) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Backs off while reconfigure runs so reconfigure can win bufferLock instead of
                // racing this loop for it.
                if (this.encoder.changingBitrate) {
                    try {
                        Thread.sleep(5L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // A timed tryLock rather than lock: stop holds bufferLock while it waits for
                    // this thread to end, so the attempt times out after 5 ms and the loop
                    // condition then sees stopRequested.
                    if (this.encoder.bufferLock.tryLock(5L, TimeUnit.MILLISECONDS)) {
                        try {
                            boolean noOutput = false;
                            try {
                                // Waits up to 5000 microseconds for output; an
                                // IllegalStateException, such as while the codec is stopped or
                                // being rebuilt, counts as no output for this pass.
                                dequeueOutputBuffer = this.encoder.codec.dequeueOutputBuffer(bufferInfo, 5000L);
                            } catch (IllegalStateException ignored) {
                                noOutput = true;
                                dequeueOutputBuffer = -1;
                            }
                            if (!noOutput) {
                                noOutput = true;
                                // On -1 noOutput stays set and the loop simply retries; -3 and -2
                                // are handled as their log messages name, and only a non-negative
                                // index is a real buffer.
                                if (dequeueOutputBuffer != -1) {
                                    if (dequeueOutputBuffer == -3) {
                                        // The old array no longer matches the codec's buffers, so
                                        // later indices must be looked up in the new one.
                                        this.encoder.outputBuffers = this.encoder.codec.getOutputBuffers();
                                        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "INFO_OUTPUT_BUFFERS_CHANGED");
                                    } else if (dequeueOutputBuffer == -2) {
                                        MediaFormat outputFormat = this.encoder.codec.getOutputFormat();
                                        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "INFO_OUTPUT_FORMAT_CHANGED:  " + outputFormat.toString());
                                    } else if (dequeueOutputBuffer < 0) {
                                        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Unexpected value for output buffer index.");
                                    } else {
                                        noOutput = false;
                                    }
                                }
                            }
                            if (!noOutput) {
                                // Reads the encoded bytes from bufferInfo.offset and converts the
                                // timestamp from microseconds to milliseconds, adding timeOffset
                                // back. Example: with timeOffset 60000, a frame queued at 40000 µs
                                // leaves as 40 + 60000 = 60040 ms.
                                ByteBuffer byteBuffer = this.encoder.outputBuffers[dequeueOutputBuffer];
                                ((Buffer) byteBuffer).position(bufferInfo.offset);
                                // Zero-size buffers are logged and skipped but still released
                                // below, so the codec gets the index back.
                                if (bufferInfo.size > 0) {
                                    byte[] data = new byte[bufferInfo.size];
                                    byteBuffer.get(data, 0, bufferInfo.size);
                                    this.encoder.rtmpStream.PutVideo(data, bufferInfo.size, (bufferInfo.presentationTimeUs / 1000L) + this.encoder.timeOffset, this.encoder.keyFrame.booleanValue() ? 1 : 0, this.encoder.lastFrame.booleanValue() ? 1 : 0);
                                } else {
                                    Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Unexpected value for BufferInfo offset/size. Skipping buffer.");
                                }
                                ((Buffer) byteBuffer).clear();
                                // Every dequeued index has to be returned this way, or the codec
                                // runs out of output buffers.
                                this.encoder.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                            }
                        } finally {
                            this.encoder.bufferLock.unlock();
                        }
                    }
                } catch (Exception e) {
                    // Any other failure is logged and the loop keeps going; only requestStop ends
                    // it.
                    Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Caught exception during encoded frame output.");
                    e.printStackTrace();
                }
            }
        }

        /**
         * Only sets the flag; the thread exits at its next loop check.
         */
        public final void requestStop() {
            this.stopRequested = true;
        }

        /**
         * Needed before a new thread starts, because the previous stop left the flag set.
         */
        public final void resetStop() {
            this.stopRequested = false;
        }
    }

    /**
     * properties may be null; onVideoFrame then treats both flag bits as clear.
     */
    public final void setDeviceProperties(DeviceProperties properties) {
        this.deviceProperties = properties;
    }

    /** 16:9 height for the given width, rounded to a multiple of 8 and capped at the given height. */
    protected static int computeAlignedHeight(int width, int height) {
        // Remainders of 4 and up round up, smaller ones round down. Example: width 1020 gives 573,
        // remainder 5, so 576; width 1000 gives 562, remainder 2, so 560; width 0 gives 0, raised
        // to 8 before the cap.
        int alignedHeight = width * 9 / 16;
        int remainder = alignedHeight % 8;
        if (remainder != 0) {
            if (remainder >= 4) {
                alignedHeight += 8 - remainder;
            } else {
                alignedHeight -= remainder;
            }
        }
        return Math.min(alignedHeight <= 0 ? 8 : alignedHeight, height);
    }

    /**
     * The encoded size starts equal to the input size until computeResolution changes it; a
     * keyFrameInterval outside 1 to 10 falls back to 5, while the other values are stored
     * unchecked.
     */
    protected VideoEncoder(int videoWidth, int videoHeight, int videoBitrate, int videoFramerate, int keyFrameInterval, AspectRatio aspectRatio) {
        nanoStream.VideoSourceType sourceType = nanoStream.VideoSourceType.INTERNAL_BACK;
        Logging.log(Logging.LogLevel.INFO, getClass().getName(), "constructor");
        this.initBitrate = videoBitrate;
        this.initFramerate = videoFramerate;
        this.bitrate = videoBitrate;
        this.framerate = videoFramerate;
        this.keyFrameInterval = keyFrameInterval;
        this.inputWidth = videoWidth;
        this.width = videoWidth;
        this.inputHeight = videoHeight;
        this.height = videoHeight;
        if (this.keyFrameInterval > 10 || this.keyFrameInterval <= 0) {
            this.keyFrameInterval = 5;
        }
        this.aspectRatio = aspectRatio;
        Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Video Encoder Init Values:\n Width: " + this.width + "\n Height: " + this.height + "\n Init Bitate: " + this.initBitrate + "\n Init Framerate: " + this.initFramerate + "\n Bitrate: " + this.bitrate + "\n Framerate: " + this.framerate + "\n I Frame Interval: " + this.keyFrameInterval + "\n Camera Color Format: " + this.cameraColorFormat + "\n Encoder Color Format: " + this.encoderColorFormat + "\n Aspect Ratio: " + this.aspectRatio.toString());
    }

    /**
     * Allowed only in CREATED or STOPPED. Besides storing the stream it resets bitrate and
     * framerate to the init values, undoing any change made by reconfigure.
     */
    public final void setRtmpStream(RTMPStream rtmpStream) {
        Logging.log(Logging.LogLevel.INFO, getClass().getName(), "init");
        if (this.state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already started."));
        }
        if (this.state.equals(EncoderState.INITIALIZED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already initialized."));
        }
        if (!this.state.equals(EncoderState.INITIALIZED)) {
            this.rtmpStream = rtmpStream;
            this.bitrate = this.initBitrate;
            this.framerate = this.initFramerate;
            Logging.log(Logging.LogLevel.DEBUG, "Init", this.inputWidth + "x" + this.inputHeight + ":" + this.framerate + "fps:" + this.bitrate);
            return;
        }
        throw new RuntimeException(new IllegalStateException("VideoEncoder already initialized."));
    }

    /**
     * Allowed only in CREATED or STOPPED. The input encoding picks cameraColorFormat, then the
     * codec is configured and started with both locks held so neither onVideoFrame nor the output
     * loop touches a half-built codec.
     */
    public final void initialize(NanostreamVideoSource.VideoFormat videoFormat) throws NanostreamException {
        if (this.state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already started."));
        }
        if (this.state.equals(EncoderState.INITIALIZED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already initialized."));
        }
        if (this.state.equals(EncoderState.INITIALIZED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already initialized."));
        }
        switch (videoFormat.getEncoding()) {
            case VIDEO_ENCODING_RAW_YV12:
                this.cameraColorFormat = 842094169;
                break;
            default:
                this.cameraColorFormat = 17;
                break;
        }
        Logging.log(Logging.LogLevel.DEBUG, "VideoEncoder", "setColorFormat: " + this.cameraColorFormat);
        // Taking encoderLock before bufferLock, in the same order as reconfigure and stop, keeps
        // these three from deadlocking against each other.
        this.encoderLock.lock();
        try {
            this.bufferLock.lock();
            try {
                try {
                    configureCodec();
                } catch (Exception e) {
                    Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Failed to configure", e);
                    // Configuration and start failures surface as NanostreamException codes 23 and
                    // 24, and the state stays as it was.
                    throw new NanostreamException(23, nanoResults.GetDescription(23));
                }
                try {
                    this.codec.start();
                } catch (Exception e) {
                    Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Failed to start", e);
                    throw new NanostreamException(24, nanoResults.GetDescription(24));
                }
                try {
                    // The state becomes INITIALIZED only once both buffer arrays are fetched; if
                    // fetching fails it is only logged, and start then refuses to run.
                    this.inputBuffers = this.codec.getInputBuffers();
                    this.outputBuffers = this.codec.getOutputBuffers();
                    this.state = EncoderState.INITIALIZED;
                } catch (Exception e) {
                    Logging.log(Logging.LogLevel.ERROR, "VideoCodec", "Get buffers threw exception.");
                }
            } finally {
                this.bufferLock.unlock();
            }
        } finally {
            this.encoderLock.unlock();
        }
    }

    /**
     * Must come before computeResolution, which derives the crop offsets from this size; the
     * encoded size itself is not changed here.
     */
    public final void setInputResolution(int width, int height) {
        Logging.log(Logging.LogLevel.DEBUG, "VideoEncoder", "SetInputResolution: " + width + "x" + height);
        this.inputWidth = width;
        this.inputHeight = height;
    }

    /**
     * Tears down a running or initialized codec first, which leaves STOPPED, then stores only
     * positive values, in both the live and the init fields so setRtmpStream keeps them.
     * initialize has to run again before start.
     */
    protected final void setRates(int newBitrate, int newFramerate) {
        if (this.state == EncoderState.RUNNING) {
            stop();
        } else if (this.state == EncoderState.INITIALIZED) {
            releaseCodec();
        }
        if (this.state == EncoderState.CREATED || this.state == EncoderState.STOPPED) {
            if (newBitrate > 0) {
                this.bitrate = newBitrate;
                this.initBitrate = newBitrate;
            }
            if (newFramerate > 0) {
                this.framerate = newFramerate;
                this.initFramerate = newFramerate;
            }
        }
    }

    /**
     * Builds the H.264 format from width, height, bitrate, framerate and keyFrameInterval, then
     * either reuses the encoder and color format of the previous configuration or searches the
     * codec list. It leaves codec configured but not started; callers start it.
     */
    private void configureCodec() throws NanostreamException {
        int frameLevel;
        int encodeWidth = this.width;
        int encodeHeight = this.height;
        int encodeFramerate = this.framerate;
        int encodeBitrate = this.bitrate;
        int bitrateLevel = 4;
        // Grades the frame by its 16x16 macroblock count and macroblocks per second against a
        // table of limits. Example: 640x480 at 15 fps gives 40 * 30 = 1200 macroblocks and 18000
        // per second, first fitting the 1620/20250 row, so frameLevel is 128.
        long macroblocks = ((encodeWidth + 15) >> 4) * ((encodeHeight + 15) >> 4);
        long macroblockRate = encodeFramerate * macroblocks;
        if (macroblocks <= 99L && macroblockRate <= 1485L) {
            frameLevel = 1;
        } else if (macroblocks <= 396L && macroblockRate <= 3000L) {
            frameLevel = 4;
        } else if (macroblocks <= 396L && macroblockRate <= 6000L) {
            frameLevel = 8;
        } else if (macroblocks <= 396L && macroblockRate <= 11880L) {
            frameLevel = 16;
        } else if (macroblocks <= 396L && macroblockRate <= 11880L) {
            frameLevel = 32;
        } else if (macroblocks <= 792L && macroblockRate <= 19800L) {
            frameLevel = 64;
        } else if (macroblocks <= 1620L && macroblockRate <= 20250L) {
            frameLevel = 128;
        } else if (macroblocks <= 1620L && macroblockRate <= 40500L) {
            frameLevel = 256;
        } else if (macroblocks <= 3600L && macroblockRate <= 108000L) {
            frameLevel = 512;
        } else if (macroblocks <= 5120L && macroblockRate <= 216000L) {
            frameLevel = 1024;
        } else if (macroblocks <= 8192L && macroblockRate <= 245760L) {
            frameLevel = 2048;
        } else if (macroblocks <= 8192L && macroblockRate <= 245760L) {
            frameLevel = 4096;
        } else if (macroblocks <= 8704L && macroblockRate <= 522240L) {
            frameLevel = 8192;
        } else {
            frameLevel = macroblocks <= 22080L && macroblockRate <= 589824L ? 16384 : 32768;
        }
        // Grades the bitrate the same way; the default 300000 falls in the 384000 row, giving 8.
        if (encodeBitrate <= 64000) {
            bitrateLevel = 1;
        } else if (encodeBitrate <= 192000) {
            bitrateLevel = 4;
        } else if (encodeBitrate <= 384000) {
            bitrateLevel = 8;
        } else if (encodeBitrate <= 768000) {
            bitrateLevel = 16;
        } else if (encodeBitrate <= 2000000) {
            bitrateLevel = 32;
        } else if (encodeBitrate <= 4000000) {
            bitrateLevel = 64;
        } else if (encodeBitrate <= 4000000) {
            bitrateLevel = 128;
        } else if (encodeBitrate <= 10000000) {
            bitrateLevel = 256;
        } else if (encodeBitrate <= 14000000) {
            bitrateLevel = 512;
        } else if (encodeBitrate <= 20000000) {
            bitrateLevel = 1024;
        } else if (encodeBitrate <= 20000000) {
            bitrateLevel = 2048;
        } else if (encodeBitrate <= 50000000) {
            bitrateLevel = 4096;
        } else if (encodeBitrate <= 50000000) {
            bitrateLevel = 8192;
        } else if (encodeBitrate <= 135000000) {
            bitrateLevel = 16384;
        } else {
            bitrateLevel = 32768;
        }
        // The estimated level is not passed to the encoder.
        Math.max(Math.max(frameLevel, bitrateLevel), 32);
        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "InitEncoder:\n Width: " + this.width + "\n Height: " + this.height + "\n Bitrate: " + this.bitrate + "\n Framerate: " + this.framerate + "\n I Frame Interval: " + this.keyFrameInterval + "\n Profile: Auto" + "\n Level: Auto");
        MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", this.width, this.height);
        createVideoFormat.setInteger("bitrate", this.bitrate);
        createVideoFormat.setInteger("frame-rate", this.framerate);
        createVideoFormat.setInteger("i-frame-interval", this.keyFrameInterval);
        // 21 is only a default; the branches below overwrite it with the chosen format.
        createVideoFormat.setInteger("color-format", 21);
        boolean configured;
        // Fast path: when an earlier configuration found both a codec name and a color format,
        // those are tried again. On failure the half-made codec is released and the full search
        // below runs.
        if (this.encoderColorFormat != 0 && !"".equalsIgnoreCase(this.codecName)) {
            configured = false;
            try {
                createVideoFormat.setInteger("color-format", this.encoderColorFormat);
                this.codec = MediaCodec.createByCodecName(this.codecName);
                this.codec.configure(createVideoFormat, null, null, 1);
                configured = true;
                Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Initialized video encoder using previous values");
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Failed to initialize video encoder using previous values", e);
                if (this.codec != null) {
                    try {
                        this.codec.release();
                    } catch (Exception ignored) {
                    }
                    this.codec = null;
                }
            }
        } else {
            configured = false;
        }
        if (configured) {
            return;
        }
        // Clearing the format lets the preference search below start fresh.
        this.encoderColorFormat = 0;
        int codecCount = MediaCodecList.getCodecCount();
        int[] colorFormats = null;
        boolean found = false;
        for (int codecIndex = 0; codecIndex < codecCount; codecIndex++) {
            MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(codecIndex);
            // Takes the first encoder, other than the one excluded by name, that lists video/avc.
            // The search stops at that codec even if creating it failed; the type-based fallback
            // below then runs when codec is still null.
            if (codecInfoAt.isEncoder() && !codecInfoAt.getName().equals("OMX.google.h264.encoder")) {
                String[] supportedTypes = codecInfoAt.getSupportedTypes();
                for (int typeIndex = 0; typeIndex < supportedTypes.length; typeIndex++) {
                    if (!supportedTypes[typeIndex].equals("video/avc")) {
                        continue;
                    }
                    try {
                        this.codecName = codecInfoAt.getName();
                        if (this.codecName != null) {
                            Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Encoder : " + this.codecName);
                        }
                        this.codec = MediaCodec.createByCodecName(this.codecName);
                        MediaCodecInfo.CodecCapabilities capabilitiesForType = codecInfoAt.getCapabilitiesForType("video/avc");
                        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Capabilities: " + capabilitiesForType + ", colorFormats: " + Arrays.toString(capabilitiesForType.colorFormats));
                        colorFormats = capabilitiesForType.colorFormats;
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Failed creating encoder", e);
                    }
                    found = true;
                    break;
                }
                if (found) {
                    break;
                }
            }
        }
        // Last resort lets the platform pick any video/avc encoder; colorFormats stays null in
        // that case, so the format falls back to 21.
        if (this.codec == null) {
            try {
                this.codec = MediaCodec.createEncoderByType("video/avc");
                Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Created Encoder by type video/avc");
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Failed creating encoder with standard mime-type", e);
            }
        }
        // For each preferred format in order, scans the encoder's list, and the outer break stops
        // at the first preferred format the encoder supports. Example: an encoder listing {19, 21}
        // gets 21, because 21 comes before 19 in preferredColorFormats.
        if (colorFormats != null) {
            for (int preferred : this.preferredColorFormats) {
                int length = colorFormats.length;
                for (int formatIndex = 0; formatIndex < length; formatIndex++) {
                    int supported = colorFormats[formatIndex];
                    if (supported == preferred) {
                        this.encoderColorFormat = supported;
                        createVideoFormat.setInteger("color-format", this.encoderColorFormat);
                        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Found preferred color format: " + this.encoderColorFormat);
                        break;
                    }
                }
                if (this.encoderColorFormat != 0) {
                    break;
                }
            }
        }
        // 21 is already in createVideoFormat, so this only records the choice for onVideoFrame and
        // for later reuse.
        if (this.encoderColorFormat == 0) {
            Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Could not find suitable color format, trying standard mediaformat");
            this.encoderColorFormat = 21;
        }
        // A failure here ends in NanostreamException 23, while codecName and encoderColorFormat
        // keep the values found above.
        try {
            Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Resolution: " + this.width + "x" + this.height);
            this.codec.setVideoScalingMode(2);
            this.codec.configure(createVideoFormat, null, null, 1);
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, "VideoEncoder", "Failed to configure video encoder", e);
            throw new NanostreamException(23, nanoResults.GetDescription(23));
        }
    }

    /**
     * Only INITIALIZED passes these checks, so a STOPPED encoder must be initialized again first.
     * timeOffset is reset, so input timestamps count straight from the shared start time.
     */
    public final void start(SyncAVStart syncAVStart) {
        if (this.state.equals(EncoderState.CREATED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder is not initialized yet. Call init() before starting."));
        }
        if (this.state.equals(EncoderState.STOPPED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder has been stoped recently. Call init() before starting again."));
        }
        if (this.state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already started."));
        }
        if (this.state.equals(EncoderState.STOPPED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder has been stoped recently. Call init() before starting again."));
        }
        if (this.state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder already started."));
        }
        this.syncStart = syncAVStart;
        Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Starting Encoder:\n Width: " + this.width + "\n Height: " + this.height + "\n Bitrate: " + this.bitrate + "\n Framerate: " + this.framerate + "\n I Frame Interval: " + this.keyFrameInterval + "\n Camera Color Format: " + this.cameraColorFormat + "\n Encoder Color Format: " + this.encoderColorFormat);
        this.timeOffset = 0L;
        // A new thread is created only once stop has cleared the old one; resetStop must come
        // first or the new loop would exit at once.
        if (this.outputThread == null) {
            this.outputLoop.resetStop();
            this.outputThread = new Thread(this.outputLoop);
            this.outputThread.start();
        } else {
            Logging.log(Logging.LogLevel.DEBUG, "Output-Thread", "Der Thread wurde bereits gestartet");
        }
        this.state = EncoderState.RUNNING;
        Logging.log(Logging.LogLevel.INFO, getClass().getName(), "started");
    }

    /**
     * Applies new rates by rebuilding the codec in place while RUNNING; in any other state only
     * the fields change, and the next configureCodec picks them up. A null rate keeps the current
     * value, while verbose is unboxed and must not be null.
     */
    public final void reconfigure(Integer newBitrate, Integer newFramerate, Boolean verbose) {
        if (newFramerate != null && this.framerate != newFramerate.intValue()) {
            Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Change framerate from " + this.framerate + " into " + newFramerate);
            this.framerate = newFramerate.intValue();
        }
        if (newBitrate != null) {
            Logging.log(Logging.LogLevel.INFO, "VideoEncoder", "Change bitrate from " + this.bitrate + " into " + newBitrate);
            this.bitrate = newBitrate.intValue();
        }
        if (verbose.booleanValue()) {
            this.verboseTiming = verbose.booleanValue();
        }
        long nanoTime = System.nanoTime();
        // changingBitrate makes the output loop back off; holding encoderLock then makes the 5 ms
        // tryLock in onVideoFrame fail, so frames are dropped until the rebuild ends.
        this.changingBitrate = true;
        this.encoderLock.lock();
        try {
            this.bufferLock.lock();
            try {
                if (this.state.equals(EncoderState.RUNNING)) {
                    try {
                        // Each step's failure is only logged and the rebuild goes on with the next
                        // step, so the locks are always released in the finally blocks.
                        this.codec.stop();
                        this.codec.release();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "applyBitrate", "MediaCodec::stop threw exception", e);
                    }
                    try {
                        configureCodec();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "applyBitrate", "InitEncoder threw exception", e);
                    }
                    try {
                        this.codec.start();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.ERROR, "applyBitrate", "MediaCodec::start threw exception", e);
                    }
                    // The restarted codec sees timestamps near zero again, and timeOffset carries
                    // the stream time already elapsed: it is subtracted at input and added back by
                    // the output loop. A rebuild 60000 ms after start gives timeOffset 60000.
                    this.timeOffset = System.currentTimeMillis() - this.syncStart.getStartTime();
                    // A new codec instance, so both buffer arrays must be fetched again before the
                    // next frame or output pass.
                    this.inputBuffers = this.codec.getInputBuffers();
                    this.outputBuffers = this.codec.getOutputBuffers();
                }
            } finally {
                this.bufferLock.unlock();
            }
        } finally {
            this.encoderLock.unlock();
            this.changingBitrate = false;
        }
        Logging.log(Logging.LogLevel.DEBUG, "applyBitrate", "duration : " + ((System.nanoTime() - nanoTime) / 1000000L));
    }

    /**
     * Valid only in INITIALIZED, where the codec has been started but no output thread runs; an
     * IllegalStateException from stop is ignored so the codec is still released.
     */
    private void releaseCodec() {
        if (this.state.equals(EncoderState.RUNNING)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder is started. Better call stop()."));
        }
        if (this.state.equals(EncoderState.STOPPED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder is stopped. No need to deallocate."));
        }
        if (this.state.equals(EncoderState.CREATED)) {
            throw new RuntimeException(new IllegalStateException("VideoEncoder is not initialized yet. No need to deallocate."));
        }
        if (this.codec != null) {
            try {
                this.codec.stop();
            } catch (IllegalStateException ignored) {
            }
            this.codec.release();
            this.codec = null;
        }
        this.state = EncoderState.STOPPED;
    }

    /**
     * Valid only in RUNNING. Both locks are held so no frame is queued and no output is read while
     * the codec goes away.
     */
    public final void stop() {
        this.encoderLock.lock();
        try {
            this.bufferLock.lock();
            try {
                if (this.state.equals(EncoderState.CREATED) || this.state.equals(EncoderState.INITIALIZED)) {
                    throw new IllegalStateException("VideoEncoder is not started yet.");
                }
                if (this.state.equals(EncoderState.STOPPED)) {
                    throw new IllegalStateException("VideoEncoder is already stopped.");
                }
                Logging.log(Logging.LogLevel.INFO, getClass().getName(), "Stopping");
                // Spins until the output thread ends; this finishes while bufferLock is held
                // because the loop only tryLocks with a timeout and then checks stopRequested.
                this.outputLoop.requestStop();
                while (this.outputThread != null && this.outputThread.isAlive()) {
                }
                if (this.codec != null) {
                    this.codec.stop();
                    this.codec.release();
                }
                // Clearing outputThread lets the next start create a fresh thread, and
                // startPending makes the next A/V start set the video start time again.
                this.outputThread = null;
                this.startPending = true;
                this.state = EncoderState.STOPPED;
                Logging.log(Logging.LogLevel.INFO, getClass().getName(), "Stopped");
            } finally {
                this.bufferLock.unlock();
            }
        } finally {
            this.encoderLock.unlock();
        }
    }

    /**
     * Callable from any state: a running encoder is stopped, an initialized one has its codec
     * released, and in CREATED or STOPPED only the fields are reset. It ends in STOPPED with codec
     * null.
     */
    public final void release() {
        Logging.log(Logging.LogLevel.INFO, getClass().getName(), "Releasing");
        if (isInState(EncoderState.RUNNING)) {
            stop();
        } else if (isInState(EncoderState.INITIALIZED)) {
            releaseCodec();
        }
        this.codec = null;
        this.state = EncoderState.STOPPED;
        Logging.log(Logging.LogLevel.INFO, getClass().getName(), "Released");
    }

    private boolean isInState(EncoderState encoderState) {
        return this.state.equals(encoderState);
    }

    /**
     * Returns the first length bytes of source in reverse order. Reversing a whole plane turns the
     * picture 180 degrees, because the last pixel becomes the first.
     */
    private static byte[] reverseBytes(byte[] source, int length) {
        byte[] reversed = new byte[length];
        int sourceIndex = length - 1;
        for (int targetIndex = 0; targetIndex < length; targetIndex++) {
            reversed[targetIndex] = source[sourceIndex];
            sourceIndex--;
        }
        return reversed;
    }

    /** Rotates an NV21 or YV12 frame by 90 degrees while cropping it to the encoder resolution. */
    private byte[] rotate90(byte[] frame, boolean chromaInOrder) {
        // Output is width * height * 3 / 2 bytes at the rotated encoded size. Example: a 640x480
        // input with no crop, encoded as 480x640, gives 460800 bytes.
        byte[] rotated = new byte[this.height * this.width / 2 * 3];
        if (this.cameraColorFormat == 17) {
            int yIndex = 0;
            try {
                int firstOffset;
                int secondOffset;
                // The offsets pick which byte of each interleaved pair is written first, so the
                // pair order is settled during the rotation instead of in a later pass.
                if (chromaInOrder) {
                    firstOffset = 0;
                    secondOffset = 1;
                } else {
                    firstOffset = 1;
                    secondOffset = 0;
                }
                // Window bounds: chroma rows from cropY / 2 down to the last cropped chroma row,
                // luma rows cropY to inputHeight - 1 - cropY, columns cropX to inputWidth - cropX
                // - 1. lumaFirstRow sits one byte before the first cropped pixel so the strict <
                // test keeps row cropY.
                int chromaFirstRow = this.inputWidth * (this.inputHeight + this.cropY / 2);
                int chromaLastRow = frame.length - this.inputWidth * (this.cropY / 2 + 1);
                int lumaLastRow = (this.inputHeight - 1 - this.cropY) * this.inputWidth;
                int columnEnd = this.inputWidth - this.cropX;
                int lumaFirstRow = this.cropY * this.inputWidth + this.cropX - 1;
                int stride = this.inputWidth;
                int chromaIndex = this.width * this.height;
                // Each input column, read bottom to top, becomes one output row, so an output row
                // holds inputHeight - 2 * cropY samples.
                for (int column = this.cropX; column < columnEnd; column++) {
                    for (int position = column + lumaLastRow; lumaFirstRow < position; position -= stride) {
                        rotated[yIndex] = frame[position];
                        yIndex++;
                    }
                    // There are half as many chroma rows, and each pair covers two columns, so
                    // pairs are taken on even columns only; there position lands on the first byte
                    // of a pair.
                    if (column % 2 == 0) {
                        for (int position = chromaLastRow + column; chromaFirstRow <= position; position -= stride) {
                            rotated[chromaIndex] = frame[position + firstOffset];
                            chromaIndex++;
                            rotated[chromaIndex] = frame[position + secondOffset];
                            chromaIndex++;
                        }
                    }
                }
            } catch (Exception e) {
                // An index error is logged and the partly filled array is still returned.
                Logging.log(Logging.LogLevel.ERROR, e.getClass().toString(), e.getMessage());
                e.printStackTrace();
            }
        } else if (this.cameraColorFormat == 842094169) {
            rotatePlanes(frame, rotated, true);
        }
        return rotated;
    }

    /** Rotates an NV21 or YV12 frame by 270 degrees while cropping it to the encoder resolution. */
    private byte[] rotate270(byte[] frame, boolean chromaInOrder) {
        // Same output size as rotate90.
        byte[] rotated = new byte[this.height * this.width / 2 * 3];
        if (this.cameraColorFormat == 17) {
            int line = 0;
            try {
                int firstOffset;
                int secondOffset;
                if (chromaInOrder) {
                    firstOffset = 0;
                    secondOffset = 1;
                } else {
                    firstOffset = 1;
                    secondOffset = 0;
                }
                // Walks from the rightmost cropped column leftward; each column, read top to
                // bottom from row cropY to inputHeight - cropY - 1, becomes one output row, and
                // line counts output rows up to height.
                int lumaSize = this.inputWidth * this.inputHeight;
                int chromaIndex = this.height * this.width;
                int chromaColumnStart = this.inputWidth + lumaSize - 1 - this.cropX;
                int lumaColumnStart = this.inputWidth - 1 - this.cropX;
                int yIndex = 0;
                for (; line < this.height; line++) {
                    for (int position = lumaColumnStart - line + this.cropY * this.inputWidth; position < lumaSize - this.cropY * this.inputWidth; position += this.inputWidth) {
                        rotated[yIndex] = frame[position];
                        yIndex++;
                    }
                    if (line % 2 != 0) {
                        for (int position = chromaColumnStart - line + this.cropY / 2 * this.inputWidth; position < frame.length - this.cropY / 2 * this.inputWidth; position += this.inputWidth) {
                            rotated[chromaIndex] = frame[position + firstOffset];
                            chromaIndex++;
                            rotated[chromaIndex] = frame[position + secondOffset];
                            chromaIndex++;
                        }
                    }
                }
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, e.getClass().toString(), e.getMessage());
                e.printStackTrace();
            }
        } else if (this.cameraColorFormat == 842094169) {
            rotatePlanes(frame, rotated, false);
        }
        return rotated;
    }

    /**
     * Rotates a YV12 frame by 90 degrees clockwise or by 270 while cropping it to the encoder
     * resolution. Each plane is turned on its own, the chroma planes at half size, and the planes
     * keep their order, so chromaInOrder is still applied when the frame is converted.
     */
    private void rotatePlanes(byte[] frame, byte[] rotated, boolean clockwise) {
        // index runs once through rotated across all three planes, so each rotated plane follows
        // the previous one in the same order as in the input.
        int index = 0;
        int planeStart = 0;
        for (int plane = 0; plane < 3; plane++) {
            // shift halves every size for the two chroma planes. Example: a 640x480 input gives a
            // 640x480 luma plane at planeStart 0 and 320x240 chroma planes starting at 307200 and
            // 384000.
            int shift = plane == 0 ? 0 : 1;
            int planeWidth = this.inputWidth >> shift;
            int planeHeight = this.inputHeight >> shift;
            int planeCropX = this.cropX >> shift;
            int planeCropY = this.cropY >> shift;
            // Each output line is one input column: height lines of width samples, halved for
            // chroma.
            for (int line = 0; line < this.height >> shift; line++) {
                // Clockwise reads input columns left to right and each one bottom to top, as
                // rotate90 does; otherwise it reads columns right to left and top to bottom, as
                // rotate270 does.
                int sourceColumn = clockwise ? planeCropX + line : planeWidth - 1 - planeCropX - line;
                for (int row = 0; row < this.width >> shift; row++) {
                    int sourceRow = clockwise ? planeHeight - 1 - planeCropY - row : planeCropY + row;
                    rotated[index] = frame[planeStart + sourceRow * planeWidth + sourceColumn];
                    index++;
                }
            }
            // Planes follow one another at full input size, so the next plane starts after this
            // whole uncropped plane.
            planeStart += planeWidth * planeHeight;
        }
    }

    /** Crops, rotates and converts a camera frame into the layout expected by the encoder. */
    private byte[] preProcessBuffer(byte[] frame, AspectRatio ratio, int degrees, boolean chromaInOrder, int targetColorFormat) {
        // Runs the crop, a 180-degree turn, a 90 or 270 rotation and the color conversion in that
        // order. chromaInOrder is carried along and adjusted by each step that changes the pair
        // order, so the final conversion knows whether to swap. Every path works on a copy,
        // leaving frame unchanged.
        long nanoTime = System.nanoTime();
        byte[] result;
        // 16:9 path for upright frames whose height differs: keeps the centered band of whole
        // rows, so it expects width to equal inputWidth. Example: 1280x960 in, 1280x720 out gives
        // cropRows 120, luma read from byte 153600, and format-17 chroma from 1228800 + 60 * 1280
        // = 1305600, 460800 bytes.
        if (ratio.compare(AspectRatio.RATIO_16_9) && this.inputHeight != this.height && this.rotation % 180 == 0) {
            result = new byte[this.width * this.height * 3 / 2];
            int inputLumaSize = this.inputHeight * this.inputWidth;
            int cropRows = (this.inputHeight - this.height) / 2;
            int lumaOffset = this.inputWidth * cropRows;
            int chromaCropRows = cropRows / 2;
            ByteBuffer source = ByteBuffer.wrap(frame);
            ((Buffer) source).clear();
            int outputLumaSize = this.height * this.width;
            ((Buffer) source).position(lumaOffset);
            source.get(result, 0, outputLumaSize);
            if (this.cameraColorFormat == 842094169) {
                // The loop writes inputWidth * (height / 4) pairs, which fills the width * height
                // / 2 chroma bytes when width equals inputWidth; for 1280x720 that is 230400
                // pairs.
                int chromaStart = chromaCropRows / 2 * this.inputWidth + inputLumaSize;
                int chromaEnd = this.inputWidth * (this.height / 4) + chromaStart;
                long target = outputLumaSize;
                // For YV12 the two chroma planes are written interleaved into result after the luma.
                // The second plane sits one quarter luma size further on.
                for (long src = chromaStart + 1; src <= chromaEnd; src += 1L) {
                    result[(int) target] = frame[(int) src];
                    result[(int) (target + 1L)] = frame[(int) (inputLumaSize / 4 + src)];
                    target += 2L;
                }
            } else {
                int chromaStart = inputLumaSize + chromaCropRows * this.inputWidth;
                int chromaSize = this.width * (this.height / 2);
                ((Buffer) source).position(chromaStart);
                source.get(result, outputLumaSize, chromaSize);
            }
        } else {
            // Every other case starts from a full copy of the frame.
            ByteBuffer source = ByteBuffer.wrap(frame);
            result = new byte[frame.length];
            ((Buffer) source).clear();
            source.get(result);
        }
        // These sets classify the target layout: planar targets get separate chroma planes,
        // semi-planar targets get interleaved pairs.
        boolean targetPlanar = 19 == targetColorFormat || 20 == targetColorFormat;
        boolean targetSemiPlanar = 21 == targetColorFormat || 39 == targetColorFormat || 2130706688 == targetColorFormat || 17 == targetColorFormat;
        // Other aspect ratios are cropped here by cropFrame for upright frames; rotated frames are
        // cropped inside the rotation instead.
        if (this.rotation % 180 == 0 && !ratio.compare(AspectRatio.RATIO_KEEP_INPUT) && !ratio.compare(AspectRatio.RATIO_16_9)) {
            result = cropFrame(result);
        }
        // Reversing the luma and the chroma separately turns the picture 180 degrees while the
        // planes stay in place. Sizes follow from the 4:2:0 length: luma is two thirds, each YV12
        // plane one sixth, interleaved chroma one third; 460800 bytes give 307200 luma and two
        // 76800 planes.
        if (180 == degrees) {
            ByteBuffer buffer = ByteBuffer.wrap(result);
            ((Buffer) buffer).clear();
            byte[] rotated;
            if (this.cameraColorFormat == 842094169) {
                rotated = new byte[result.length];
                byte[] lumaPlane = new byte[result.length / 3 << 1];
                byte[] firstChromaPlane = new byte[result.length / 6];
                byte[] secondChromaPlane = new byte[result.length / 6];
                buffer.get(lumaPlane, 0, lumaPlane.length);
                buffer.get(firstChromaPlane, 0, firstChromaPlane.length);
                buffer.get(secondChromaPlane, 0, secondChromaPlane.length);
                lumaPlane = reverseBytes(lumaPlane, lumaPlane.length);
                firstChromaPlane = reverseBytes(firstChromaPlane, firstChromaPlane.length);
                secondChromaPlane = reverseBytes(secondChromaPlane, secondChromaPlane.length);
                ((Buffer) buffer).clear();
                buffer.put(lumaPlane);
                buffer.put(firstChromaPlane);
                buffer.put(secondChromaPlane);
                ((Buffer) buffer).clear();
                buffer.get(rotated);
                result = rotated;
            } else if (this.cameraColorFormat == 17) {
                rotated = new byte[result.length];
                byte[] lumaPlane = new byte[result.length / 3 << 1];
                byte[] chromaPlane = new byte[result.length / 3];
                ((Buffer) buffer).position(0);
                buffer.get(lumaPlane);
                buffer.get(chromaPlane);
                byte[] reversedLuma = reverseBytes(lumaPlane, lumaPlane.length);
                byte[] reversedChroma = reverseBytes(chromaPlane, chromaPlane.length);
                ((Buffer) buffer).clear();
                buffer.put(reversedLuma);
                buffer.put(reversedChroma);
                ((Buffer) buffer).clear();
                buffer.get(rotated);
                result = rotated;
            }
            // Reversing interleaved chroma also reverses each pair, [a0 b0 a1 b1] becoming [b1 a1
            // b0 a0], so the expected order flips.
            if (17 == this.cameraColorFormat) {
                chromaInOrder ^= true;
            }
        }
        // The rotations already write the pairs in the requested order, so for format 17 no swap
        // is left to do afterwards.
        if (90 == degrees) {
            Logging.log(Logging.LogLevel.VERBOSE, "VideoEncoder", "rotate90 +");
            result = rotate90(result, chromaInOrder);
            Logging.log(Logging.LogLevel.VERBOSE, "VideoEncoder", "rotate90 - ");
            if (17 == this.cameraColorFormat) {
                chromaInOrder = true;
            }
        } else if (270 == degrees) {
            if (Build.DEVICE.equals("shamu") && degrees != 270) {
                Logging.log(Logging.LogLevel.VERBOSE, "VideoEncoder", "rotate90 + ");
                result = rotate90(result, chromaInOrder);
                Logging.log(Logging.LogLevel.VERBOSE, "VideoEncoder", "rotate90 - ");
            } else {
                Logging.log(Logging.LogLevel.VERBOSE, "VideoEncoder", "rotate270 + ");
                result = rotate270(result, chromaInOrder);
                Logging.log(Logging.LogLevel.VERBOSE, "VideoEncoder", "rotate270 - ");
            }
            if (17 == this.cameraColorFormat) {
                chromaInOrder = true;
            }
        }
        byte[] output;
        // Format 17 into a semi-planar target keeps its layout; only the pair order may need
        // swapping, done in place on result.
        if (17 == this.cameraColorFormat && targetSemiPlanar) {
            if (!chromaInOrder) {
                // swap the two bytes of every interleaved chroma pair
                for (int index = (result.length << 1) / 3; index < result.length; index += 2) {
                    byte swap = result[index];
                    int next = index + 1;
                    result[index] = result[next];
                    result[next] = swap;
                }
            }
            output = result;
        } else {
            // output starts zero-filled; each branch copies the luma first and then places the
            // chroma.
            output = new byte[result.length];
            // YV12 into planar: the two chroma planes are copied in order, or exchanged when
            // chromaInOrder is false. planeSize is one sixth of the length, so chroma starts at
            // four sixths.
            if (842094169 == this.cameraColorFormat && targetPlanar) {
                int planeSize = result.length / 6;
                int firstChromaStart = planeSize << 2;
                int secondChromaStart = planeSize * 5;
                System.arraycopy(result, 0, output, 0, firstChromaStart);
                if (chromaInOrder) {
                    System.arraycopy(result, firstChromaStart, output, firstChromaStart, planeSize);
                    System.arraycopy(result, secondChromaStart, output, secondChromaStart, planeSize);
                } else {
                    System.arraycopy(result, secondChromaStart, output, firstChromaStart, planeSize);
                    System.arraycopy(result, firstChromaStart, output, secondChromaStart, planeSize);
                }
            } else if (842094169 == this.cameraColorFormat && targetSemiPlanar) {
                // YV12 to semi-planar: the two chroma planes are interleaved into pairs. When
                // chromaInOrder is false the pair order is swapped.
                int planeSize = result.length / 6;
                int firstChromaStart = planeSize << 2;
                int secondChromaStart = planeSize * 5;
                System.arraycopy(result, 0, output, 0, firstChromaStart);
                for (int index = 0; index < planeSize; index++) {
                    output[firstChromaStart + (index << 1)] = result[(chromaInOrder ? firstChromaStart : secondChromaStart) + index];
                    output[firstChromaStart + (index << 1) + 1] = result[(chromaInOrder ? secondChromaStart : firstChromaStart) + index];
                }
            } else if (17 == this.cameraColorFormat && targetPlanar) {
                // de-interleave the chroma pairs into two separate planes
                int lumaSize = result.length / 6 << 2;
                System.arraycopy(result, 0, output, 0, lumaSize);
                // In order, even chroma bytes form the first plane and odd bytes the second;
                // otherwise odd bytes come first, and target keeps counting from the first plane
                // into the second. Example: [a0 b0 a1 b1] becomes [a0 a1 b0 b1] in order and [b0
                // b1 a0 a1] otherwise.
                if (chromaInOrder) {
                    int source = lumaSize;
                    int target = source;
                    while (source < result.length) {
                        output[target] = result[source];
                        source += 2;
                        target++;
                    }
                    int oddSource = lumaSize + 1;
                    while (oddSource < result.length) {
                        output[target] = result[oddSource];
                        oddSource += 2;
                        target++;
                    }
                } else {
                    int source = lumaSize + 1;
                    int target = lumaSize;
                    while (source < result.length) {
                        output[target] = result[source];
                        source += 2;
                        target++;
                    }
                    // lumaSize serves here as the cursor over the even chroma bytes.
                    while (lumaSize < result.length) {
                        output[target] = result[lumaSize];
                        lumaSize += 2;
                        target++;
                    }
                }
            }
        }
        long nanoTime1 = System.nanoTime();
        Logging.log(Logging.LogLevel.DEBUG, "preProcessBuffer", "duration : " + (nanoTime1 - nanoTime));
        return output;
    }

    public final void setSourceType(nanoStream.VideoSourceType type) {
    }

    /**
     * Called for each camera frame: the frame is either dropped or copied, converted and written
     * into one encoder input buffer, and its timestamp comes from the wall clock relative to the
     * shared start time.
     */
    @Override
    public final void onVideoFrame(ByteBuffer frame, int height, long kTimestamp) {
        if (frame == null) {
            Logging.log(Logging.LogLevel.DEBUG, "onPreviewFrame", "Error - Received null buffer from camera - returning");
            return;
        }
        try {
            // With a 5 ms tryLock, frames arriving while initialize, reconfigure or stop hold
            // encoderLock are dropped rather than held back.
            if (!this.encoderLock.tryLock(5L, TimeUnit.MILLISECONDS)) {
                return;
            }
            try {
                boolean skipFrame;
                int currentFramerate = this.framerate;
                // Whole milliseconds per frame: 15 fps gives 66. framerate must be positive, since
                // 0 throws here and the catch below drops the frame.
                int frameInterval = 1000 / currentFramerate;
                // With audio present, video waits until audio data is available; the first such
                // frame sets the video start time once, and frames are still skipped while the
                // shared start time is 0.
                if (this.syncStart.getStreamType() != SyncAVStart.StreamType.VideoOnly) {
                    if (this.syncStart.isAudioDataAvailable()) {
                        if (this.startPending) {
                            this.syncStart.setStartTimeVideo();
                            this.startPending = false;
                        }
                        skipFrame = false;
                    } else {
                        skipFrame = true;
                    }
                    if (this.syncStart.getStartTime() == 0L) {
                        skipFrame = true;
                    }
                } else {
                    // Video-only streams call setStartTimeVideo on every frame and never skip
                    // here.
                    this.syncStart.setStartTimeVideo();
                    skipFrame = false;
                }
                // now is stream time minus timeOffset, the same base the codec timestamps use.
                long now = (System.currentTimeMillis() - this.syncStart.getStartTime()) - this.timeOffset;
                if (this.verboseTiming && !skipFrame) {
                    Logging.log(Logging.LogLevel.DEBUG, "ABC", "Last : " + this.lastFrameTime + " Current : " + now + " Time per Frame : " + (1000.0d / this.framerate) + " with Framerate : " + currentFramerate);
                    // After a rebuild, now can fall below the stored times; these resets keep the
                    // history free of future values. lastFrameTime itself is kept, and the
                    // lastFrameTime <= now test below skips the drop check until now passes it.
                    if (this.lastDroppedTime > now) {
                        this.lastDroppedTime = now;
                    }
                    if (this.previousFrameTime > this.lastFrameTime) {
                        this.previousFrameTime = 0L;
                    }
                    if (this.olderFrameTime > this.lastFrameTime) {
                        this.olderFrameTime = 0L;
                    }
                    // drop the frame when the last three frames arrived faster than the target framerate
                    if (0L < this.lastFrameTime && this.lastFrameTime <= now && now - this.lastFrameTime < frameInterval && now - this.previousFrameTime < frameInterval << 1 && now - this.olderFrameTime < frameInterval * 3) {
                        Logging.log(Logging.LogLevel.DEBUG, "DROPFRAME", " " + (now - this.lastFrameTime));
                        skipFrame = true;
                    } else {
                        skipFrame = false;
                    }
                    if (skipFrame) {
                        this.lastDroppedTime = now;
                    }
                }
                int inputIndex;
                if (!skipFrame) {
                    // Non-blocking: when no input buffer is free the frame is dropped instead of
                    // waiting.
                    inputIndex = this.codec.dequeueInputBuffer(0L);
                    skipFrame = inputIndex == -1 || inputIndex < 0;
                    if (skipFrame) {
                        Logging.log(Logging.LogLevel.DEBUG, "DROPFRAME", "Failed to get codec input buffer");
                        this.lastDroppedTime = now;
                    }
                } else {
                    inputIndex = -1;
                }
                if (!skipFrame) {
                    // The three-frame history only advances for frames that are actually queued.
                    this.olderFrameTime = this.previousFrameTime;
                    this.previousFrameTime = this.lastFrameTime;
                    this.lastFrameTime = now;
                    Logging.log(Logging.LogLevel.VERBOSE, getClass().getName(), "Camera Color: " + this.cameraColorFormat + ", Encoder Color: " + this.encoderColorFormat);
                    boolean alignedWritten = true;
                    // Device flag bit 1 sets the chroma pair order; without device properties
                    // chromaInOrder is false, so format-17 chroma pairs get swapped for a
                    // semi-planar encoder.
                    boolean chromaInOrder = this.deviceProperties != null && (this.deviceProperties.getFlags() & 1) != 0;
                    // Converted straight to the encoder's color format, so processed already has
                    // the layout the codec was configured with.
                    byte[] processed = preProcessBuffer(frame.array(), this.aspectRatio, this.rotation, chromaInOrder, this.encoderColorFormat);
                    ByteBuffer inputBuffer = this.inputBuffers[inputIndex];
                    ((Buffer) inputBuffer).clear();
                    inputBuffer.isDirect();
                    Logging.log(Logging.LogLevel.VERBOSE, getClass().getName(), "Encoder Buffer Capacity: " + inputBuffer.capacity());
                    if (this.codecName.contains("OMX.qcom") && Build.VERSION.SDK_INT < 18) {
                        inputBuffer.capacity();
                        int encodeWidth = this.width;
                        int encodeHeight = this.height;
                    }
                    Logging.log(Logging.LogLevel.DEBUG, "preProcessBuffer", "buffer len :" + processed.length);
                    ((Buffer) inputBuffer).position(0);
                    boolean planar = 19 == this.encoderColorFormat || 20 == this.encoderColorFormat;
                    boolean semiPlanar = 21 == this.encoderColorFormat || 39 == this.encoderColorFormat || 2130706688 == this.encoderColorFormat;
                    // Device flag bit 2 asks for each chroma plane to start on a 2048-byte
                    // boundary; that layout is used only when it fits the input buffer, otherwise
                    // the frame is written packed.
                    boolean alignPlanes = this.deviceProperties != null && (this.deviceProperties.getFlags() & 2) != 0;
                    if ((planar || semiPlanar) && alignPlanes) {
                        // chroma planes start at 2048-byte boundaries
                        int lumaSize = this.width * this.height;
                        int quarterSize = lumaSize / 4;
                        int halfSize = quarterSize + quarterSize;
                        // The & 0x7ff turns a padding of 2048 into 0 when a size is already
                        // aligned. Example: 640x360 gives luma 230400, padding 1024, chroma at
                        // 231424, first plane ending at 289024 and second padding 1792; 1280x720
                        // luma of 921600 needs none.
                        int lumaPadding = (2048 - lumaSize % 2048) & 0x7ff;
                        int chromaStart = lumaSize + lumaPadding;
                        int firstChromaEnd = chromaStart + quarterSize;
                        int chromaPadding = (2048 - firstChromaEnd % 2048) & 0x7ff;
                        if (planar) {
                            if (lumaPadding + quarterSize + chromaPadding + quarterSize + lumaSize <= inputBuffer.capacity()) {
                                inputBuffer.put(processed, 0, lumaSize);
                                ((Buffer) inputBuffer).position(chromaStart);
                                inputBuffer.put(processed, lumaSize, quarterSize);
                                ((Buffer) inputBuffer).position(firstChromaEnd + chromaPadding);
                                inputBuffer.put(processed, lumaSize + quarterSize, quarterSize);
                            } else {
                                alignedWritten = false;
                            }
                        } else if (semiPlanar && lumaPadding + halfSize + lumaSize <= inputBuffer.capacity()) {
                            inputBuffer.put(processed, 0, lumaSize);
                            ((Buffer) inputBuffer).position(chromaStart);
                            inputBuffer.put(processed, lumaSize, halfSize);
                        } else {
                            alignedWritten = false;
                        }
                    } else {
                        alignedWritten = false;
                    }
                    if (!alignedWritten) {
                        inputBuffer.put(processed);
                    }
                    // Hands the raw camera frame to a waiting SnapshotTask; the flag is cleared
                    // after lastCameraFrame is stored, so the task finds the frame set once it
                    // stops polling.
                    if (this.snapshotPending.booleanValue()) {
                        this.lastCameraFrame = frame.array();
                        this.snapshotPending = false;
                    }
                    try {
                        // The queued size is the buffer position, which includes any alignment
                        // padding; the timestamp is microseconds since the shared start, minus
                        // timeOffset.
                        this.codec.queueInputBuffer(inputIndex, 0, inputBuffer.position(), (System.currentTimeMillis() - this.syncStart.getStartTime() - this.timeOffset) * 1000L, 0);
                    } catch (IllegalStateException ignored) {
                    }
                }
            } catch (Exception e) {
                Logging.log(Logging.LogLevel.ERROR, "VIDEO", "ERROR", e);
            } finally {
                this.encoderLock.unlock();
            }
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, "VIDEO", "ERROR", e);
        }
    }

    /**
     * Copies the centered window of a frame with interleaved chroma: luma rows cropY to
     * inputHeight - cropY - 1 and columns cropX to inputWidth - cropX - 1, plus the matching
     * chroma row on every even row. Example: 1280x720 in, 960x720 out with cropX 160 copies 720
     * luma rows and 360 chroma rows of 960 bytes. Pairs stay intact only when cropX is even.
     */
    private byte[] cropFrame(byte[] frame) {
        Logging.log(Logging.LogLevel.DEBUG, "VideoEncoder", "Crop : encoderRes = " + this.width + "x" + this.height);
        Logging.log(Logging.LogLevel.DEBUG, "VideoEncoder", "Crop : currentRes = " + this.inputWidth + "x" + this.inputHeight);
        byte[] cropped = new byte[this.height * this.width / 2 * 3];
        int chromaOffset = this.inputHeight * this.inputWidth;
        try {
            int chromaIndex = this.height * this.width;
            int lumaIndex = 0;
            for (int row = this.cropY; row < this.inputHeight - this.cropY; row++) {
                for (int column = this.cropX; column < this.inputWidth - this.cropX; column++) {
                    cropped[lumaIndex] = frame[(this.inputWidth * row) + column];
                    lumaIndex++;
                }
                if (row % 2 == 0) {
                    for (int column = this.cropX; column < this.inputWidth - this.cropX; column++) {
                        cropped[chromaIndex] = frame[chromaOffset + ((row / 2) * this.inputWidth) + column];
                        chromaIndex++;
                    }
                }
            }
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.ERROR, e.getClass().toString(), e.getMessage());
            e.printStackTrace();
        }
        return cropped;
    }

    /**
     * Turns a requested size into the encoded size for the current aspectRatio and rotation,
     * rounding widths to multiples of 16 and heights to multiples of 8, then centers the crop
     * window. rotation, aspectRatio and the input size must be set first; configureCodec reads the
     * stored width and height.
     */
    public final Resolution computeResolution(int width, int height) {
        this.width = width;
        this.height = height;
        // 1:1 takes the smaller side: 640x480 gives 480x480.
        if (this.aspectRatio.compare(AspectRatio.RATIO_1_1)) {
            int min = Math.min(this.height, this.width);
            this.height = (min / 8) << 3;
            this.width = (min / 16) << 4;
        } else if (this.rotation == 90 || this.rotation == 270) {
            // KEEP_INPUT swaps the input sides, so a 640x480 input encodes as 480x640.
            if (this.aspectRatio.compare(AspectRatio.RATIO_KEEP_INPUT)) {
                this.width = this.inputHeight;
                this.height = this.inputWidth;
            } else if (this.aspectRatio.compare(AspectRatio.RATIO_4_3)) {
                this.width = (this.height / 16) << 4;
                this.height = (this.width / 4) * 3;
                this.height = (this.height / 8) << 3;
            } else if (this.aspectRatio.compare(AspectRatio.RATIO_16_9)) {
                // Example: a request of 480x640 gives width 640, then height 640 / 16 * 9 = 360,
                // already a multiple of 8.
                this.width = (this.height / 16) << 4;
                this.height = (this.width / 16) * 9;
                this.height = (this.height / 8) << 3;
            } else if (this.aspectRatio.compare(AspectRatio.RATIO_9_16)) {
                this.height = (this.width / 8) << 3;
                this.width = (this.height / 16) * 9;
                this.width = (this.width / 16) << 4;
            } else if (this.aspectRatio.compare(AspectRatio.RATIO_3_4)) {
                this.width = (this.height / 16) << 4;
                this.height = (this.height / 3) << 2;
                this.height = (this.height / 8) << 3;
            }
        } else if (this.rotation == 0 || this.rotation == 180) {
            // Example: 1280x720 gives computeAlignedHeight 720, then width 720 / 9 * 16 = 1280.
            if (this.aspectRatio.compare(AspectRatio.RATIO_16_9)) {
                this.height = computeAlignedHeight(this.width, this.height);
                this.width = (this.height / 9) << 4;
                this.width = (this.width / 16) << 4;
            } else if (this.aspectRatio.compare(AspectRatio.RATIO_9_16)) {
                this.height = (this.height / 8) << 3;
                this.width = (this.height / 16) * 9;
                this.width = (this.width / 16) << 4;
            }
            // 4:3 keeps the full input height and narrows the width, falling back to the full
            // input width when that is too wide. Example: a 1280x720 input gives 960x720.
            if (this.aspectRatio.compare(AspectRatio.RATIO_4_3)) {
                this.height = this.inputHeight;
                this.width = (this.height / 3) << 2;
                this.width = (this.width / 16) << 4;
                if (this.width > this.inputWidth) {
                    this.width = this.inputWidth;
                    this.height = (this.width / 4) * 3;
                    this.height = (this.height / 8) << 3;
                }
            } else if (this.aspectRatio.compare(AspectRatio.RATIO_3_4)) {
                this.height = (this.height / 8) << 3;
                this.width = (this.height / 4) * 3;
                this.width = (this.width / 16) << 4;
            }
        }
        // Crops center the encoded window in the input; for 90 and 270 the encoded width spans
        // input rows and the height input columns. Example: a 1280x720 input encoded at 960x720
        // gives cropX 160 and cropY 0. Other rotation values leave the earlier crops in place.
        if (this.rotation == 90 || this.rotation == 270) {
            this.cropY = (this.inputHeight - this.width) / 2;
            this.cropX = (this.inputWidth - this.height) / 2;
        } else if (this.rotation == 0 || this.rotation == 180) {
            this.cropY = (this.inputHeight - this.height) / 2;
            this.cropX = (this.inputWidth - this.width) / 2;
        }
        return new Resolution(this.width, this.height);
    }

    /**
     * Degrees are used as 0, 90, 180 or 270; set this before computeResolution, which reads it.
     */
    public final void setRotation(Rotation rotation) {
        Logging.log(Logging.LogLevel.INFO, getClass().getName(), "streamRotation - degrees = " + rotation.getDegrees());
        this.rotation = rotation.getDegrees();
    }

    /**
     * preProcessBuffer uses the new ratio at once, but the sizes and crops only change on the next
     * computeResolution.
     */
    public final void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Applies to every encoded buffer the output loop sends until it is changed again.
     */
    public final void setKeyFrame(Boolean bool) {
        this.keyFrame = bool;
    }

    public final void setLastFrame(Boolean bool) {
        this.lastFrame = bool;
    }

    /**
     * The snapshot comes from the next frame onVideoFrame queues; the task waits for it in the
     * background.
     */
    public final void takeSnapshot(SnapshotCallback snapshotCallback) {
        this.snapshotPending = true;
        new SnapshotTask().execute(new SnapshotCallback[]{snapshotCallback});
    }

    /**
     * Builds a JPEG from the captured frame in the background and passes it, Base64-encoded, to
     * the first callback.
     */
    final class SnapshotTask extends AsyncTask<SnapshotCallback, Void, Void> {
        private VideoEncoder encoder;

        private SnapshotTask() {
            this.encoder = VideoEncoder.this;
        }

        @Override
        protected final Void doInBackground(SnapshotCallback... snapshotCallbacks) {
            return encodeSnapshot(snapshotCallbacks);
        }

        private Void encodeSnapshot(SnapshotCallback... snapshotCallbacks) {
            // Polls every 100 ms until onVideoFrame has stored a frame, and keeps waiting for as
            // long as no frame is queued.
            while (this.encoder.snapshotPending.booleanValue()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (this.encoder.deviceProperties != null) {
                this.encoder.deviceProperties.getFlags();
            }
            // Converted with chromaInOrder true to format 17 so YuvImage can read it at the
            // encoded width and height, with the same crop and rotation as the stream.
            byte[] processed = this.encoder.preProcessBuffer(this.encoder.lastCameraFrame, this.encoder.aspectRatio, this.encoder.rotation, true, 17);
            YuvImage yuvImage = new YuvImage(processed, 17, this.encoder.width, this.encoder.height, null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Quality 100 over the full encoded frame; the JPEG bytes are Base64-encoded before
            // the callback receives them.
            yuvImage.compressToJpeg(new Rect(0, 0, this.encoder.width, this.encoder.height), 100, byteArrayOutputStream);
            snapshotCallbacks[0].onSuccess(Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2));
            return null;
        }
    }
}
