package net.lanvarel.nanoStream.streamer;

import java.util.Arrays;
import java.util.List;

public abstract class NanostreamCameraVideoSource extends NanostreamVideoSource {

    /**
     * <p>
     * Set the display orientation.
     * </p>
     *
     * @param degrees Orientation of the display.
     */
    public void setDisplayOrientation(int degrees) {};

    /**
     * <p>
     * Set the camera mountage orientation.
     * </p>
     *
     * @param cameraOrientation The camera mountage. orientation.
     */
    public void setCameraOrientation(int cameraOrientation) {};

    /**
     * Base implementation reports 0 degrees; subclasses with real cameras override it.
     */
    public int getCameraMountOrientation() { return 0; };

    /**
     * is used to enable/disable the torch
     *
     * @param enabled indicates if the torch shall be enabled or disabled
     */
    public void enableTorch(boolean enabled){};

    /**
     * is used to return true if the torch is currently enabled by a call to {@link #enableTorch(boolean)}
     *
     * @return True if the torch is currently on
     */
    public boolean isTorchEnabled(){return false; };

    /**
     * indicates if the currently used camera device supports zooming
     *
     * @return true if zooming is supported, otherwise false
     */
    public boolean isZoomSupported(){ return false; };

    /**
     *
     * get the maximal possible zoom factor of the currently used camera
     *
     * @return the maximum zoom possible, e.g. a value of 10 indicates 10x optical and/or digital zoom
     */
    public int getMaxZoomFactor(){return 0; };

    /**
     *
     * List of zooms ratios supported by this
     * android.hardware.Camera.Parameters, in the range [0, {@link #getMaxZoomFactor()}]. These are
     * the same set of values in {@link #getZoom()}, which represent an
     * effective zoom. Equals to null if zoom is not
     * supported. For example, if the maximum zoom is 3x, the returned list
     * is (100, 150, 200, 250, 300), where 100 means 1x zoom.
     * <p>
     * hint: make sure that this method returns a list with the most often used zoom factors
     * anyway users will be able to choose any value between 0 and {@link #getMaxZoomFactor()} by setting the zoom
     *
     * @return A list with the commonly used zoom factors
     */
    public List<Integer> getZoomRatios(){List<Integer> ratios = Arrays.asList(0); return ratios; };

    /**
     *
     * Zoom is effective while previewing. The minimum
     * is 0 (unzoomed) and the maximum is {@link
     * #getMaxZoomFactor()}. Note that the result is approximate.
     * Zooming to the same value on different devices may
     * not result in the same effective size.
     *
     * @param zoomValue The zoom value to be used. Minimum is 0 (no zoom)
     * @return The effective value of the zoom, validated by thisvalue of the value set in
     * this ImageCaptureParam.
     */
    public int setZoom(int zoomValue){ return 0;};

    /**
     *
     * @return the current zoom value in {@link #getZoomRatios()}.
     *
     * <p> The current zoom value. If the camera does not support
     * zoom, or does not have a zoom level set, 0 will always be
     * returned.
     */
    public int getZoom(){ return 0; };

    /**
     *
     * indicates if the stream source supports focusing
     * @return true if focusing is supported
     */
    public boolean isFocusSupported(){ return false; };

    /**
     * is used to get the maximum number of supported focus areas. If focusing is not supported at all the
     * return value will be 0.
     * If a value higher than 0 is returned the nanoStream SDK will use the functions
     * {@link #setFocusArea(int, int, float, int, int, int, int, int)} and
     * {@link #setFocusLockArea(int, int, float, int, int, int, int, int)} to trigger a focus by
     * touch and then reset the focus area after a call of
     * {@link net.lanvarel.nanoStream.streamer.NanostreamVideoSource#stopVideoSource()}
     *
     * @return The focus areas supported by the current Camera or 0 if focusing is not supported
     */
    public int getMaxNumberOfFocusAreas(){ return  0; };


    /**
     * Lets the device focus at the specified position. The focusCallback provides feedback if the focusing was successful.
     * @param x coordinate for the v2 CameraAPI area width offset
     * @param y coordinate for the v2 CameraAPI area heigth offset
     * @param weight for the focus trigger
     * @param width for the v2 CameraAPI activearray width
     * @param height for the v2 CameraAPI activearray heigth
     * @param areaSize the size of the area
     * @param maxNumFocusAreas the maximal allowed focus areas
     * @param sensorOrientation the sensor orientation
     */
    public void setFocusArea(int x, int y, float weight, int width, int height, int areaSize, int maxNumFocusAreas, int sensorOrientation ){
        // No-op default; sources that return a positive getMaxNumberOfFocusAreas must override
        // this.
        return;
    }

    /**
     * Lets the device focus at the specified position and lock the focus afterwards  until release the lock by a call of
     * {@link #stopVideoSource()} or until another call of {@link #setFocusLockArea(int, int, float, int, int, int, int, int)}.
     * The focusCallback provides feedback if the focusing was successful.
     * @param x coordinate for the v2 CameraAPI area width offset
     * @param y coordinate for the v2 CameraAPI area heigth offset
     * @param weight for the focus trigger
     * @param width for the v2 CameraAPI activearray width
     * @param height for the v2 CameraAPI activearray heigth
     * @param areaSize the size of the area
     * @param maxNumFocusAreas the maximal allowed focus areas
     * @param sensorOrientation the sensor orientation
     */
    public void setFocusLockArea(int x, int y, float weight, int width, int height, int  areaSize, int maxNumFocusAreas, int sensorOrientation){
        // No-op default, like setFocusArea.
        return;
    }


    /**
     *
     * get the numbers of cameras connected to this multimedia system
     *
     * @return the number of available cameras
     *
     */
    public int getNumberOfCameras(){ return 0; };
}
