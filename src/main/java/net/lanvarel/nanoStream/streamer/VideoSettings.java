/*
 * Holds video capture and encoding settings: resolution, bitrate, frame rate, key-frame interval,
 * source camera, autofocus, torch and aspect ratio. The no-argument constructor fills defaults,
 * the copy constructor takes each value from another instance, and the full constructor takes them
 * all as given. Getters and setters read and write the fields with no checks.
 */
package net.lanvarel.nanoStream.streamer;

/**
 * Configuration class for video.
 */
public class VideoSettings {
    private Resolution resolution;
    private int bitrate;
    private int frameRate;
    private int keyFrameInterval;
    private nanoStream.VideoSourceType videoSourceType;
    private boolean useAutoFocus;
    private boolean useTorch;
    private AspectRatio aspectRatio;

    /**
     * Fills every field, so a default instance has no null members; the aspect ratio defaults to
     * keeping the input's ratio.
     */
    public VideoSettings() {
        resolution = new Resolution(640, 480);
        bitrate = 500000;
        frameRate = 30;
        keyFrameInterval = 4;
        videoSourceType = nanoStream.VideoSourceType.INTERNAL_BACK;
        useAutoFocus = true;
        useTorch = false;
        aspectRatio = AspectRatio.RATIO_KEEP_INPUT;
    }

    /**
     * Reads each value through the source's getters, so a null source throws NullPointerException;
     * the Resolution object is shared with the source, not duplicated.
     */
    public VideoSettings(VideoSettings videoSettings) {
        this.resolution = videoSettings.getResolution();
        this.bitrate = videoSettings.getBitrate();
        this.frameRate = videoSettings.getFrameRate();
        this.keyFrameInterval = videoSettings.getKeyFrameInterval();
        this.videoSourceType = videoSettings.getVideoSourceType();
        this.useAutoFocus = videoSettings.isUseAutoFocus();
        this.useTorch = videoSettings.isUseTorch();
        this.aspectRatio = videoSettings.getAspectRatio();
    }

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public VideoSettings(Resolution resolution, int bitrate, int frameRate, int keyFrameInterval, nanoStream.VideoSourceType videoSourceType, boolean useAutoFocus, boolean useTorch, AspectRatio aspectRatio) {
        this.resolution = resolution;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.keyFrameInterval = keyFrameInterval;
        this.videoSourceType = videoSourceType;
        this.useAutoFocus = useAutoFocus;
        this.useTorch = useTorch;
        this.aspectRatio = aspectRatio;
    }

    public Resolution getResolution() {
        return resolution;
    }
    /**
     * Accepts null, which then replaces the default 640 by 480 resolution.
     */
    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public int getBitrate() {
        return bitrate;
    }
    /**
     * No range check here, so zero or negative values are stored unchanged.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getFrameRate() {
        return frameRate;
    }
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }
    public void setKeyFrameInterval(int keyFrameInterval) {
        this.keyFrameInterval = keyFrameInterval;
    }

    public nanoStream.VideoSourceType getVideoSourceType() {
        return videoSourceType;
    }
    public void setVideoSourceType(nanoStream.VideoSourceType videoSourceType) {
        this.videoSourceType = videoSourceType;
    }

    public boolean isUseAutoFocus() {
        return useAutoFocus;
    }
    public void setUseAutoFocus(boolean autoFocus) {
        this.useAutoFocus = autoFocus;
    }

    public boolean isUseTorch() {
        return useTorch;
    }
    public void setUseTorch(boolean useTorch) {
        this.useTorch = useTorch;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
