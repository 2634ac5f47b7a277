package net.lanvarel.nanoStream.streamer;

import android.view.SurfaceHolder;

/**
 * The class contains parameter for configuration of the nanoStream module
 */
public class nanoStreamSettings {

    private boolean haveVideo;
    private VideoSettings videoSettings;

    private boolean haveAudio;
    private AudioSettings audioSettings;

    private SurfaceHolder previewHolder;

    private String license;
    private String streamUrl;
    private String streamName;
    private String authUser;
    private String authPassword;

    private NanostreamEventListener eventListener;

    private Logging.LogSettings logSettings;

    private AdaptiveBitrateControlSettings abcSettings;

    private boolean sendRtmp;
    private boolean recordMp4;
    private String mp4Path;

    /**
     * Sets up a new instance of nanoStreamSettings with default values
     */
    public nanoStreamSettings()
    {
        videoSettings = new VideoSettings();
        audioSettings = new AudioSettings();
        license = "";
        streamUrl = "";
        streamName = "";
        authUser = "";
        authPassword = "";
        eventListener = null;
        previewHolder = null;
        haveVideo = true ;
        haveAudio = true;

        abcSettings = new AdaptiveBitrateControlSettings(AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.QUALITY_DEGRADE_AND_FRAME_DROP);
        int maxBitrate = (int)(videoSettings.getBitrate() * 1.5);
        abcSettings.SetMaximumBitrate(maxBitrate);

        logSettings = new Logging.LogSettings();

        sendRtmp = true;
        recordMp4 = false;
        mp4Path = "";
    }

    /**
     * Sets up a new instance of nanoStreamSettings with given values
     * @param haveVideo True, if the stream shall contain video data; false for audio only
     * @param videoSettings Settings for video capturing and encoding
     * @param haveAudio True, if the stream shall contain audio data; false for video only
     * @param audioSettings Settings for audio capturing and encoding
     * @param previewHolder The view in which the device's camera picture shall be displayed
     * @param license The license string for the streaming module
     * @param streamUrl Server url for streaming
     * @param streamName The name of this stream
     * @param authUser User name for server authentication
     * @param authPassword Password for server authentication
     * @param eventListener Event listener for nanoStream events
     * @param abcSettings Settings for automated bitrate control
     * @param logSettings Settings for internal logging
     * @param sendRtmp If the module shall send the recorded stream to the server
     * @param recordMp4 If the module shall record the stream to an internal .mp4 file
     * @param mp4Path Path to the directory in which the .mp4 file shall be saved.
     */
    public nanoStreamSettings(boolean haveVideo,
                              VideoSettings videoSettings,
                              boolean haveAudio,
                              AudioSettings audioSettings,
                              SurfaceHolder previewHolder,
                              String license,
                              String streamUrl,
                              String streamName,
                              String authUser,
                              String authPassword,
                              NanostreamEventListener eventListener,
                              AdaptiveBitrateControlSettings abcSettings,
                              Logging.LogSettings logSettings,
                              boolean sendRtmp,
                              boolean recordMp4,
                              String mp4Path)
    {
        this.haveVideo = haveVideo;
        this.videoSettings = videoSettings;
        this.haveAudio = haveAudio;
        this.audioSettings = audioSettings;

        this.previewHolder = previewHolder;
        this.license = license;
        this.streamUrl = streamUrl;
        this.streamName = streamName;
        this.authUser = authUser;
        this.authPassword = authPassword;

        this.eventListener = eventListener;

        this.abcSettings = abcSettings;
        this.logSettings = logSettings;

        this.sendRtmp = sendRtmp;
        this.recordMp4 = recordMp4;
        this.mp4Path = mp4Path;
    }

    /**
     * Sets up a new instance of nanoStreamSettings with given values
     * @param haveVideo True, if the stream shall contain video data; false for audio only
     * @param videoSettings Settings for video capturing and encoding
     * @param haveAudio True, if the stream shall contain audio data; false for video only
     * @param audioSettings Settings for audio capturing and encoding
     * @param previewHolder The view in which the device's camera picture shall be displayed
     * @param license The license string for the streaming module
     * @param streamUrl Server url for streaming
     * @param streamName The name of this stream
     * @param authUser User name for server authentication
     * @param authPassword Password for server authentication
     * @param eventListener Event listener for nanoStream events
     * @param abcSettings Settings for automated bitrate control
     * @param logSettings Settings for internal logging
     */
    public nanoStreamSettings(boolean haveVideo,
                              VideoSettings videoSettings,
                              boolean haveAudio,
                              AudioSettings audioSettings,
                              SurfaceHolder previewHolder,
                              String license,
                              String streamUrl,
                              String streamName,
                              String authUser,
                              String authPassword,
                              NanostreamEventListener eventListener,
                              AdaptiveBitrateControlSettings abcSettings,
                              Logging.LogSettings logSettings)
    {
        this.haveVideo = haveVideo;
        this.videoSettings = videoSettings;
        this.haveAudio = haveAudio;
        this.audioSettings = audioSettings;

        this.previewHolder = previewHolder;
        this.license = license;
        this.streamUrl = streamUrl;
        this.streamName = streamName;
        this.authUser = authUser;
        this.authPassword = authPassword;

        this.eventListener = eventListener;

        this.abcSettings = abcSettings;
        this.logSettings = logSettings;

        this.sendRtmp = true;
        this.recordMp4 = false;
        this.mp4Path = "";
    }


    /**
     * @return Current State for stream with video
     */
    public boolean isHaveVideo() {
        return haveVideo;
    }

    /**
     * @param haveVideo Set if the captured stream shall contain video
     */
    public void setHaveVideo(boolean haveVideo) {
        this.haveVideo = haveVideo;
    }

    /**
     * @return Current Settings for video handling
     */
    public VideoSettings getVideoSettings() {
        return videoSettings;
    }

    /**
     * @param videoSettings Sets new settings for video handling
     */
    public void setVideoSettings(VideoSettings videoSettings) {
        this.videoSettings = videoSettings;
    }

    /**
     * @return Current State for stream with audio
     */
    public boolean isHaveAudio() {
        return haveAudio;
    }

    /**
     * @param haveAudio Set if the captured stream shall contain audio
     */
    public void setHaveAudio(boolean haveAudio) {
        this.haveAudio = haveAudio;
    }

    /**
     * @return Current settings template for audio handling
     */
    public AudioSettings getAudioSettings() {
        return audioSettings;
    }

    /**
     * @param audioSettings Sets new settings template for audio handling
     */
    public void setAudioSettings(AudioSettings audioSettings) {
        this.audioSettings = audioSettings;
    }

    /**
     * @return Current preview holder
     */
    public SurfaceHolder getPreviewHolder() {
        return previewHolder;
    }

    /**
     * @param previewHolder New preview holder
     */
    public void setPreviewHolder(SurfaceHolder previewHolder) {
        this.previewHolder = previewHolder;
    }

    /**
     * @return Current license
     */
    public String getLicense() {
        return license;
    }

    /**
     * @param license New license
     */
    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * @return Current stream url
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * @param streamUrl New stream url
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /**
     * @return Current stream name
     */
    public String getStreamName() {
        return streamName;
    }

    /**
     * @param streamName New stream name
     */
    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    /**
     * @return Current authentication username
     */
    public String getAuthUser() {
        return authUser;
    }

    /**
     * @param authUser New authentication username
     */
    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }

    /**
     * @return Current authentication password
     */
    public String getAuthPassword() {
        return authPassword;
    }

    /**
     * @param authPassword New authentication password
     */
    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    /**
     * @return Current nanoStream state listener
     */
    public NanostreamEventListener getEventListener() {
        return eventListener;
    }

    /**
     * @param eventListener New nanoStream state listener
     */
    public void setEventListener(NanostreamEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * @return Current adaptive bitrate control settings
     */
    public AdaptiveBitrateControlSettings getAbcSettings() {
        return abcSettings;
    }

    /**
     * @param abcSettings New adaptive bitrate control settings
     */
    public void setAbcSettings(AdaptiveBitrateControlSettings abcSettings) {
        this.abcSettings = abcSettings;
    }

    /**
     * @return Current settings for internal logging
     */
    public Logging.LogSettings getLogSettings() {
        return logSettings;
    }

    /**
     * @param logSettings New settings for internal logging
     */
    public void setLogSettings(Logging.LogSettings logSettings) {
        this.logSettings = logSettings;
    }

    /**
     * @return Current status if captured stream shall be send to server
     */
    public boolean isSendRtmp() {
        return sendRtmp;
    }

    /**
     * @param sendRtmp New status if captured stream shall be send to server
     */
    public void setSendRtmp(boolean sendRtmp) {
        this.sendRtmp = sendRtmp;
    }

    /**
     * @return Current status if captured stream shall be written to .mp4 file
     */
    public boolean isRecordMp4() {
        return recordMp4;
    }

    /**
     * @param recordMp4 New status if captured stream shall be written to .mp4 file
     */
    public void setRecordMp4(boolean recordMp4) {
        this.recordMp4 = recordMp4;
    }

    /**
     * @return Current path for saving .mp4 file
     */
    public String getMp4Path() {
        return mp4Path;
    }

    /**
     * @param mp4Path New path for saving .mp4 file
     */
    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }
}
