/*
 * Static helpers that link screen orientation to frame rotation. getRotation maps an ActivityInfo
 * screen orientation to a Rotation for the front or back camera. getDeviceDefaultOrientation
 * infers the device's natural orientation from the display rotation and the current configuration.
 */
package net.lanvarel.nanoStream.streamer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Helper Class for the Rotation of the Samples from a CameraSource
 */
public class RotationHelper {

    /**
     * Ignores its context and keeps no state.
     */
    public RotationHelper(Context context){}

    /**
     * @param cameraOrientation The screen orientation (landscape, portrait, reverse landscape or reverse portrait).
     * @param isFrontCamera the value indicates from which camera the frames are coming
     * @return The matching rotation, or null for any other orientation value
     */
    public static Rotation getRotation(int cameraOrientation, boolean isFrontCamera) {
        // Each front-camera case is a quarter turn past the back-camera case and wraps 270 to 0.
        // For example, portrait gives ROTATION_180 instead of ROTATION_90.
        if (isFrontCamera) {
            switch (cameraOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    return Rotation.ROTATION_90;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    return Rotation.ROTATION_180;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    return Rotation.ROTATION_270;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    return Rotation.ROTATION_0;
            }
        } else {
            switch (cameraOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    return Rotation.ROTATION_0;
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    return Rotation.ROTATION_90;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                    return Rotation.ROTATION_180;
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                    return Rotation.ROTATION_270;
            }
        }

        // Any other orientation value lands here, so callers must handle null.
        return null;
    }

    public static int getDeviceDefaultOrientation(Context context) {

        WindowManager windowManager =  (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Configuration config = context.getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();

        // An unrotated or upside-down display showing landscape, or a quarter-turned display
        // showing portrait, means the natural orientation is landscape.
        if ( ( rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        else if ( ( rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) &&
                config.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        else {
            // Every other combination, including an undefined configuration orientation, counts as
            // portrait.
            return Configuration.ORIENTATION_PORTRAIT;
        }
    }

}
