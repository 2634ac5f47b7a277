package net.lanvarel.nanoStream.streamer;

/**
 * Audio streaming settings.
 */
public class AudioSettings {

    private int channels;
    private int bitrate;
    private int samplerate;

    /**
     * Construct an audio settings object with default settings.
     */
    public AudioSettings()  {
        // Defaults are stereo, 64000 bit/s and 44100 Hz.
        this.channels = 2;
        this.bitrate = 64000;
        this.samplerate = 44100;
    }

    /**
     * Construct an audio settings object with provided settings.
     * @param channels Number of audio channels.
     * @param bitrate Audio bitrate.
     * @param samplerate Audio samplerate.
     */
    public AudioSettings(int channels, int bitrate, int samplerate) {
        // Values are stored as given, with no range checks.
        this.channels = channels;
        this.bitrate = bitrate;
        this.samplerate = samplerate;
    }

    /**
     * Construct an audio settings object from another audio settings object.
     * @param frameconfig Audio settings.
     */
    public AudioSettings(AudioSettings frameconfig) {
        // Copies every field, so later setter calls on either object do not affect the other.
        this.channels = frameconfig.channels;
        this.bitrate = frameconfig.bitrate;
        this.samplerate = frameconfig.samplerate;
    }

    /**
     * Get the number of audio channels.
     */
    public int getChannels() {
        return this.channels;
    }

    /**
     * Set the number of audio channels.
     * @param channels Number of audio channels.
     */
    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Get the audio bitrate.
     */
    public int getBitrate() {
        return this.bitrate;
    }

    /**
     * Set the audio bitrate.
     * @param bitrate Audio bitrate.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    /**
     * Get the audio samplerate.
     */
    public int getSamplerate() {
        return this.samplerate;
    }

    /**
     * Set the audio samplerate.
     * @param samplerate audio samplerate
     */
    public void setSamplerate(int samplerate) {
        this.samplerate = samplerate;
    }
}
