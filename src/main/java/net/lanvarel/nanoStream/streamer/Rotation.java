package net.lanvarel.nanoStream.streamer;

/**
 * indicates an orientation for the frames of the the CameraSource.
 * The default orientation is ROTATION_0 which indicates that the
 * frames are in landscapeleft mode
 */
public enum Rotation{

    /** android.view.Surface#ROTATION_0 */
    ROTATION_0(0),
    /** android.view.Surface#ROTATION_90 */
    ROTATION_90(90),
    /** android.view.Surface#ROTATION_180 */
    ROTATION_180(180),
    /** android.view.Surface#ROTATION_270 */
    ROTATION_270(270);

    private int degrees;

    private Rotation(int degrees) {
        this.degrees = degrees;
    }

    /*
     * @return The rotation in degrees.
     */
    public final int getDegrees() {
        return this.degrees;
    }

    @Override
    public final String toString() {
        // The names follow this mapping: 0 is LandscapeRight, despite the class doc calling the
        // default landscape-left.
        switch(degrees){
            case 0: return "LandscapeRight";
            case 90: return "Portrait";
            case 180: return "LandscapeLeft";
            case 270: return "PortraitUpsideDown";
        }

        return "unknown";
    }
}
