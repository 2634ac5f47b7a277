package net.lanvarel.nanoStream.streamer;

/**
 * Versioned bit flags describing device encoder capabilities.
 */
public class DeviceProperties {

    /**
     * Video encoder flag.
     */
    public static final int FLAG_VENC_VU = 0x01;

    /**
     * Video encoder flag for 2K resolution.
     */
    public static final int FLAG_VENC_2K = 0x02;

    /**
     * No flags set. This is the default.
     */
    public static final int FLAG_NONE = 0x0;

    /**
     * Version of this device properties.
     */
    public static final int VERSION = 1;

    private int flags = FLAG_NONE;

    /**
     * Device properties constructor.
     * <p>
     * Multiple flags can be combined with "|".
     *
     * @param flags A combination of the static FLAG_* fields defined in this class.
     */
    public DeviceProperties(int flags) {
        // Stores the value without checking it against the known flags.
        this.flags = flags;
    }

    /**
     * Device properties constructor.
     * <p>
     * This is equivalent to {@link #DeviceProperties(int)} with flags = FLAG_NONE.
     */
    public DeviceProperties() {
        this.flags = FLAG_NONE;
    }

    /**
     * Returns this device properties flags.
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * Removes all existing flags and sets given ones
     *
     * @param flags A combination of the static FLAG_* fields defined in this class.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getVersion() {
        return VERSION;
    }

    @Override
    public String toString() {
        // Example output for flags 3 is "Version: 1 Value: 3".
        return "Version: " + this.VERSION + " Value: " + this.flags;
    }
}
