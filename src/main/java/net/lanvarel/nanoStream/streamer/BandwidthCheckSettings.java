package net.lanvarel.nanoStream.streamer;

/**
 * Bandwidth check configuration
 */
public class BandwidthCheckSettings
{
    /**
     * Defaults are a 1 s preroll, a 5 s run and a 3000000 bit/s ceiling.
     */
    private int prerollSeconds = 1;
    private int runTimeSeconds = 5;
    private int maxBitrate = 3000000;
    private String rtmpUrl = "";
    private String streamId = "";
    private Logging.LogLevel logLevel = Logging.LogLevel.INFO;
    /**
     * Integer flag passed straight to native code. 1 means enabled.
     */
    private int logEnabled = 1;

    public BandwidthCheckSettings()
    {

    }

    /**
     * Set rtmp url
     *
     * @param rtmpUrl server url
     */
    public void setRtmpUrl (String rtmpUrl){
        this.rtmpUrl = rtmpUrl;
    }

    /**
     * Set stream id
     *
     * @param streamId stream name on server
     */
    public void setStreamId (String streamId){
        this.streamId = streamId;
    }

    /**
     * Set pre roll value in seconds.
     *
     * Default is 1.
     *
     * @param prerollSec Number of pre roll seconds
     */
    public void setPrerollSec (int prerollSec){
        this.prerollSeconds = prerollSec;
    }

    /**
     * Set bandwidth check run time value in seconds.
     *
     * Default is 5.
     *
     * @param runTimeSec Number of seconds that the bandwidth check should run, e.g. 5
     */
    public void setRunTimeSec (int runTimeSec){
        this.runTimeSeconds = runTimeSec;
    }

    /**
     * Set the maximum expectable bitrate.
     *
     * Default is 3000000.
     *
     * @param maxBitrate Maximum expectable bitrate in bit/s.
     */
    public void setMqaxBitrate (int maxBitrate){
        this.maxBitrate = maxBitrate;
    }

    public void setLogLevel (Logging.LogLevel logLevel){
        this.logLevel = logLevel;
    }

    public void setLogEnabled (int logEnabled){
        this.logEnabled = logEnabled;
    }


    public int getPrerollSeconds() {
        return prerollSeconds;
    }

    public int getRunTimeSeconds() {
        return runTimeSeconds;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public String getStreamId() {
        return streamId;
    }

    public Logging.LogLevel getLogLevel() {
        return logLevel;
    }

    /**
     * Returns the int flag despite the "is" prefix.
     */
    public int isLogEnabled() {
        return logEnabled;
    }
}
