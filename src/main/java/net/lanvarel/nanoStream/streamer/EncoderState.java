package net.lanvarel.nanoStream.streamer;

/**
 * The state of the streaming engine.
 */
public enum EncoderState {
    /**
     * The encoder has been created.
     */
    CREATED(0),

    /**
     * The encoder has been initialized.
     */
    INITIALIZED(1),

    /**
     * The encoder is up and running.
     */
    RUNNING(2),

    /**
     * The encoder has been stopped.
     */
    STOPPED(3),

    /**
     * The encoder is void.
     */
    VOID(4);

    private int value = 0;

    /**
     * The numeric value follows declaration order from 0 to 4.
     */
    EncoderState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        // Same as name() for every constant. UNKNOWN cannot be reached.
        switch (value) {
            case 0:
                return "CREATED";
            case 1:
                return "INITIALIZED";
            case 2:
                return "RUNNING";
            case 3:
                return "STOPPED";
            case 4:
                return "VOID";
            default:
                return "UNKNOWN";
        }
    }
}
