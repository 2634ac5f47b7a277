/*
 * Drives an Android camera through the legacy Camera API as a raw video source. It opens,
 * configures and starts the camera, passes preview frames to registered frame callbacks, and
 * offers zoom, touch focus, torch, colour effect and camera-switch controls. Start-up goes through
 * beginCapture, which registers a SurfaceCallback and, when needed, calls createCamera,
 * setupCamera and startCamera in that order; surface events repeat those steps and closeCamera
 * undoes them. While streaming, startCamera queues preallocated buffers, PreviewFrameListener
 * hands each filled buffer to FrameDispatcher, and the dispatcher thread delivers it to every
 * VideoFrameCallback before returning it to the camera. The camera index and the probed resolution
 * lists are static and so shared by all instances, while zoom, orientation and torch state sit in
 * fields so they can be reapplied whenever a camera is reopened.
 */
package net.lanvarel.nanoStream.streamer;

import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import net.lanvarel.nanoStream.streamer.Logging.LogLevel;
import net.lanvarel.nanoStream.streamer.NanostreamVideoSource.VideoEncoding;
import net.lanvarel.nanoStream.streamer.NanostreamVideoSource.VideoFormat;
import net.lanvarel.nanoStream.streamer.NanostreamVideoSource.VideoFrameCallback;
import net.lanvarel.nanoStream.streamer.nanoStream.VideoSourceType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Also acts as the autofocus listener: setFocusArea passes this instance to autoFocus, and
 * onAutoFocus completes the request.
 */
public class nanoCamera extends NanostreamCameraVideoSource implements Camera.AutoFocusCallback {

    public static final boolean FRAMERATE_OPTIMIZATION = true;

    public static final boolean BUFFER_OPTIMIZATION = true;

    public static final boolean ALLOW_CAMSWITCH_ONTHEFLY = true;

    public static final boolean ENABLE_CAMERA_ORIENTATION = true;

    public static final boolean ENABLE_FOCUS = true;

    public static final boolean ENABLE_ZOOM = true;

    public static final boolean ENABLE_ROTATION90 = false;

    /**
     * Heights must be a multiple of this value to be offered by getSupportedResolutions, and
     * startCamera rounds the buffer height up to a multiple of 8 when it is not.
     */
    public static final int ENCODING_HEIGHT_ALIGNMENT = 8;

    /**
     * Refreshed for the opened camera by createCamera; getCameraMountOrientation reads its mount
     * angle.
     */
    private Camera.CameraInfo cameraInfo;

    /**
     * Preview sizes probed once in the constructor for camera 0 and shared by every instance; null
     * means the probe failed, which disables on-the-fly switching.
     */
    private static List<Resolution> backResolutions;

    /**
     * Same for camera 1; holds a single 0x0 entry on devices with only one camera.
     */
    private static List<Resolution> frontResolutions;

    private Camera camera;

    private SurfaceCallback surfaceCallback;

    /**
     * Index passed to Camera.open. It is static, so each constructor sets it (1 for
     * INTERNAL_FRONT, else 0) and rotateCamera toggles it for all instances.
     */
    private static int cameraId;

    /**
     * Requested frames per second, turned into a preview fps range by setClosestFramerate.
     */
    private int framerate;

    /**
     * Chooses between the two focus-mode lists in setupCamera: false selects fixed, infinity or
     * auto, and true selects continuous video or auto.
     */
    private boolean fixedFocus;

    private boolean zoomSupported;

    /**
     * Zoom index restored whenever a camera is set up; closeCamera saves it and applyZoom updates
     * it. maxZoom is the highest index the camera accepts.
     */
    private int currentZoom;
    private int maxZoom;

    private List<Integer> zoomRatios;

    /**
     * Read in setupCamera; zero turns off every focus-area feature through isFocusSupported.
     */
    private int maxFocusAreas;

    /**
     * Size asked for by the caller; previewWidth and previewHeight hold the size actually chosen
     * or reported by the camera.
     */
    private int preferredWidth;
    private int preferredHeight;

    private int previewWidth;
    private int previewHeight;

    /**
     * Preview buffer pool handed to the camera; bufferSize is the byte length of each entry and
     * decides whether startCamera can reuse the pool.
     */
    private byte[][] callbackBuffers;
    private int bufferSize;

    private SurfaceHolder surfaceHolder;

    private PreviewFrameListener previewCallback;

    private CameraErrorListener errorCallback;

    /**
     * Image format chosen by setColorFormat; startCamera maps it to the VideoFormat encoding.
     */
    private int previewFormat;

    /**
     * Display rotation in degrees, reapplied by setupCamera and used by computeFocusRect for the
     * coordinate transform.
     */
    private int orientation;

    /**
     * True once the torch was requested at construction or switched on successfully; setupCamera
     * turns it back on after a reopen.
     */
    private boolean torchEnabled;

    private VideoFormat videoFormat;
    private List<VideoFrameCallback> frameCallbacks;
    /**
     * Created at the end of the constructor and final, so it is never null afterwards.
     */
    private final FrameDispatcher frameDispatcher;

    /**
     * True while a lock request is pending; onAutoFocus uses it to skip the return to continuous
     * focus and then resets it.
     */
    private Boolean focusLocked;
    /**
     * Touch rectangle reported to FocusCallbacks when focusing succeeds, then cleared.
     */
    private Rect focusRect;

    /**
     * Reused on each focus request to map display coordinates into camera focus coordinates.
     */
    private Matrix inverseMatrix;

    private List<FocusCallback> focusCallbacks;

    /**
     * When true, startCamera attaches the buffers and the frame listener; when false the camera
     * only previews.
     */
    private Boolean streaming;

    /**
     * Told by FrameDispatcher start and stop whether video data is available.
     */
    private SyncAVStart syncStart;

    /**
     * Stores the requested settings. While either static resolution list is missing, it opens each
     * camera briefly to rebuild both lists and to read the chosen camera's closest preview size
     * and zoom limits. When the lists already exist, previewWidth and previewHeight stay at the
     * requested size and the zoom fields keep their defaults until setupCamera runs. A failure to
     * open a camera leaves both lists null, but construction still succeeds.
     */
    public nanoCamera(VideoSourceType videoSourceType, int width, int height,
                      int framerateWhenStreaming, SurfaceHolder surfaceHolder, boolean fixedFocus, boolean enableTorch,
                      SyncAVStart syncStart) {
        Logging.log(LogLevel.INFO, "InternalCamera", "constructor");
        // Most of these defaults are overwritten by the constructor arguments below.
        this.framerate = 15;
        this.fixedFocus = false;
        this.zoomSupported = false;
        this.currentZoom = 0;
        this.maxZoom = 0;
        this.zoomRatios = null;
        this.maxFocusAreas = 0;
        this.preferredWidth = 320;
        this.preferredHeight = 240;
        this.previewWidth = 0;
        this.previewHeight = 0;
        this.orientation = 0;
        this.videoFormat = null;
        this.frameCallbacks = null;
        this.focusLocked = false;
        this.focusRect = null;
        this.streaming = false;
        this.syncStart = null;
        this.syncStart = syncStart;
        // Resets the shared camera index for every instance.
        cameraId = 0;
        if (videoSourceType == VideoSourceType.INTERNAL_FRONT)
            cameraId = 1;
        this.callbackBuffers = null;
        this.bufferSize = 0;
        this.streaming = false;
        this.framerate = framerateWhenStreaming;
        this.previewWidth = width;
        this.preferredWidth = width;
        this.previewHeight = height;
        this.preferredHeight = height;
        this.surfaceHolder = surfaceHolder;
        this.previewCallback = new PreviewFrameListener();
        this.errorCallback = new CameraErrorListener();
        this.previewFormat = 0;
        // Called before any camera is open, so the request is stored here and applied in setupCamera.
        enableTorch(enableTorch);
        this.torchEnabled = enableTorch;
        this.inverseMatrix = new Matrix();
        if (nanoCamera.backResolutions == null || nanoCamera.frontResolutions == null) {
            nanoCamera.backResolutions = new ArrayList<Resolution>();
            nanoCamera.frontResolutions = new ArrayList<Resolution>();
            Camera testCamera = null;
            try {
                testCamera = Camera.open(0);
                if (testCamera != null) {
                    Collections.addAll(nanoCamera.backResolutions, this.getSupportedResolutions(testCamera));
                    // Only the camera this instance will use supplies the preview size and the
                    // zoom data.
                    if (cameraId == 0) {
                        int[] size = checkPreviewSize(testCamera.getParameters(), width, height);
                        this.previewWidth = size[0];
                        this.previewHeight = size[1];
                        this.zoomSupported = testCamera.getParameters().isZoomSupported();
                        this.maxZoom = testCamera.getParameters().getMaxZoom();
                        this.zoomRatios = testCamera.getParameters().getZoomRatios();
                    }
                }
                testCamera.release();
                // Camera 1 is probed only on devices with more than one camera; otherwise the
                // front list gets a 0x0 placeholder, which no nonzero preview size matches.
                if (Camera.getNumberOfCameras() > 1) {
                    testCamera = Camera.open(1);
                    if (testCamera != null) {
                        Collections.addAll(nanoCamera.frontResolutions, this.getSupportedResolutions(testCamera));
                        if (cameraId == 1) {
                            int[] size = checkPreviewSize(testCamera.getParameters(), width, height);
                            this.previewWidth = size[0];
                            this.previewHeight = size[1];
                            this.zoomSupported = testCamera.getParameters().isZoomSupported();
                            this.maxZoom = testCamera.getParameters().getMaxZoom();
                            this.zoomRatios = testCamera.getParameters().getZoomRatios();
                        }
                    }
                    testCamera.release();
                } else
                    nanoCamera.frontResolutions.add(new Resolution(0, 0));
            } catch (RuntimeException e) {
                Logging.log(LogLevel.WARN, "InternalCamera", "Constructor: Failed to open camera to check available resolutions");
                Logging.log(LogLevel.WARN, "InternalCamera", "Disable On the fly camera switching", e);
                // Both lists are cleared together so that isOnTheFlyCameraSwitchingAllowed sees
                // the failure.
                nanoCamera.backResolutions = null;
                nanoCamera.frontResolutions = null;
                if (testCamera != null)
                    testCamera.release();
            }
        }
        this.fixedFocus = fixedFocus;
        this.frameCallbacks = new ArrayList<VideoFrameCallback>();
        this.focusCallbacks = new ArrayList<FocusCallback>();
        // Starts as NV21 at the requested size; startCamera updates the width, height and encoding
        // once the camera reports its real preview settings.
        this.videoFormat = new VideoFormat(VideoEncoding.VIDEO_ENCODING_RAW_NV21, width, height,
                framerateWhenStreaming);
        this.frameDispatcher = new FrameDispatcher();
    }

    /**
     * Detaches the surface listener and closes the camera but, unlike release, keeps the
     * registered focus callbacks.
     */
    public void deallocate() {
        if (this.surfaceHolder != null && this.surfaceCallback != null) {
            this.surfaceHolder.removeCallback(this.surfaceCallback);
            this.surfaceCallback = null;
        }
        this.closeCamera();
    }

    /**
     * Same teardown as deallocate, plus dropping every focus callback; frame callbacks stay
     * registered.
     */
    @Override
    public void release() {
        Logging.log(LogLevel.INFO, "InternalCamera", "Releasing");
        if (this.surfaceHolder != null && this.surfaceCallback != null) {
            this.surfaceHolder.removeCallback(this.surfaceCallback);
            this.surfaceCallback = null;
        }
        this.closeCamera();
        this.focusCallbacks.clear();
        Logging.log(LogLevel.INFO, "InternalCamera", "Released");
    }


    /**
     * Switches between camera 0 and 1 by closing, reopening, reconfiguring and restarting.
     * setupCamera carries over the zoom saved by closeCamera, the orientation and the torch flag.
     * On devices with fewer than two cameras it throws NanostreamException with code 20 before
     * touching the current camera.
     */
    public void rotateCamera() throws NanostreamException {
        if (Camera.getNumberOfCameras() < 2)
            throw new NanostreamException(20, nanoResults.GetDescription(20));
        Logging.log(LogLevel.INFO, "InternalCamera", "Flipping cam");
        this.closeCamera();
        // The index is static, so every instance switches to the other camera.
        if (nanoCamera.cameraId == 0)
            nanoCamera.cameraId = 1;
        else
            nanoCamera.cameraId = 0;
        this.createCamera();
        this.setupCamera();
        this.startCamera(this.previewCallback, this.errorCallback);
    }

    /**
     * Sets a surface to use as a preview display to allow preview without streaming
     *
     * @param surfaceHolder SurfaceHolder where camera preview is displayed
     */
    public void setCameraPreview(SurfaceHolder surfaceHolder) {
        Logging.log(LogLevel.INFO, "InternalCamera", "camera preview set");
        // Only stored here; it takes effect at the next createCamera, not on a camera that is
        // already open.
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * Lists the open camera's preview sizes whose width is a multiple of 16, whose height is a
     * multiple of ENCODING_HEIGHT_ALIGNMENT, and which fit within 1920x1088. The list is reversed
     * when the smallest kept size is not first, so [1920x1088, 1280x720, 640x480] becomes
     * [640x480, 1280x720, 1920x1088]. Returns an empty array when no camera is open.
     */
    @Override
    public Resolution[] getSupportedResolutions() {
        if (this.camera == null)
            return new Resolution[0];
        int index = 0;
        List<Resolution> result = new ArrayList<Resolution>();
        Camera.Size smallest = null;
        for (Camera.Size size : this.camera.getParameters().getSupportedPreviewSizes()) {
            if (size.width % 16 == 0 && size.height % ENCODING_HEIGHT_ALIGNMENT == 0 && size.width <= 1920 && size.height <= 1088) {
                result.add(new Resolution(size.width, size.height));
                // A size counts as smaller when either of its dimensions is below the current
                // pick's.
                if (smallest == null || (smallest.height > size.height) || (smallest.width > size.width)) {
                    smallest = size;
                    index = result.size() - 1;
                }
            }
        }
        if(index > 0)
            Collections.reverse(result);
        return result.toArray(new Resolution[result.size()]);
    }

    /**
     * Same filtering and ordering as the no-argument form, applied to a given camera; the
     * constructor uses it while probing, before this.camera exists.
     */
    public Resolution[] getSupportedResolutions(Camera cam) {
        if (cam == null)
            return new Resolution[0];
        int index = 0;
        List<Resolution> result = new ArrayList<Resolution>();
        Camera.Size smallest = null;
        for (Camera.Size size : cam.getParameters().getSupportedPreviewSizes()) {
            if (size.width % 16 == 0 && size.height % ENCODING_HEIGHT_ALIGNMENT == 0 && size.width <= 1920 && size.height <= 1088) {
                result.add(new Resolution(size.width, size.height));
                if (smallest == null || (smallest.height > size.height) || (smallest.width > size.width)) {
                    smallest = size;
                    index = result.size() - 1;
                }
            }
        }
        if(index > 0)
            Collections.reverse(result);
        return result.toArray(new Resolution[result.size()]);
    }

    @Override
    public List<Integer> getSupportedFramerates() {
        if (this.camera != null)
            return this.camera.getParameters().getSupportedPreviewFrameRates();
        return new ArrayList<Integer>();
    }

    @Override
    public boolean isZoomSupported() {
        return this.zoomSupported;
    }

    /**
     * Same flag as isZoomSupported, refreshed by setupCamera.
     */
    public boolean hasZoom() {
        return this.zoomSupported;
    }

    /**
     * Moves one zoom index at a time and stays put at maxZoom; does nothing while no camera is
     * open.
     */
    public void zoomIn() {
        if (this.camera != null) {
            if (this.camera.getParameters().getZoom() < this.maxZoom)
                this.applyZoom(this.camera.getParameters().getZoom() + 1);
        }
    }

    public void zoomOut() {
        if (this.camera != null) {
            if (this.camera.getParameters().getZoom() > 0)
                this.applyZoom(this.camera.getParameters().getZoom() - 1);
        }
    }

    /**
     * Returns -1 for a negative index and -2 above maxZoom, so setZoom(31) with maxZoom 30 gives
     * -2. Returns 0 with no camera, and otherwise the zoom the camera reports after the attempt,
     * which is the old value when zoom is unsupported or setParameters fails. An index equal to
     * the current one is not sent again.
     */
    private int applyZoom(int newZoom) {
        if (newZoom < 0)
            return -1;
        if (newZoom > this.maxZoom)
            return -2;
        if (this.camera != null) {
            Logging.log(LogLevel.INFO, "InternalCamera", "newZoom: " + newZoom + " oldZoom: " + this.camera.getParameters().getZoom());
            if (newZoom != this.camera.getParameters().getZoom() && this.camera != null) {
                if (this.zoomSupported) {
                    Camera.Parameters cameraParams = this.camera.getParameters();
                    cameraParams.setZoom(newZoom);
                    // This records the requested zoom, so setupCamera restores the new value.
                    this.currentZoom = newZoom;
                    // A rejected value is only printed; the read-back below shows whether it took
                    // effect.
                    try {
                        this.camera.setParameters(cameraParams);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            return this.camera.getParameters().getZoom();
        }
        return 0;
    }

    @Override
    public int getMaxZoomFactor() {
        return this.maxZoom;
    }

    @Override
    public List<Integer> getZoomRatios() {
        // Null until a camera's ratios have been read; setupCamera refreshes it for each opened
        // camera.
        return this.zoomRatios;
    }

    @Override
    public int getZoom() {
        // Reads the live camera value rather than currentZoom, so it is 0 whenever no camera is
        // open.
        if (this.camera != null && this.camera.getParameters().isZoomSupported())
            return this.camera.getParameters().getZoom();
        return 0;
    }

    @Override
    public int setZoom(int zoom) {
        return this.applyZoom(zoom);
    }

    public int getMaxNumFocusAreas() {
        return this.maxFocusAreas;
    }

    /**
     * Builds the transform from camera focus coordinates, which span -1000 to 1000 on each axis,
     * to view pixels: optional horizontal mirror, rotation by the display orientation, scaling by
     * view size over 2000, then a shift to the view centre. With no mirror or rotation and a 1000
     * px wide view, x = -1000 maps to 0 and x = 1000 maps to 1000.
     */
    public static void prepareMatrix(Matrix matrix, boolean mirror, int displayOrientation, int viewWidth, int viewHeight) {
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(displayOrientation);
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * Rounds each edge to the nearest integer and fills the given rect in place.
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Builds a touch box whose size is the preview size times focusAreaSize and clamps it inside
     * the display. It is then mapped back into camera coordinates with the inverted matrix. The
     * rotation follows the display orientation last set with setCameraOrientation.
     */
    private void computeFocusRect(int widthPreview, int heightPreview, float focusAreaSize, int touchX, int touchY, int displayWidth, int displayHeight, Rect rect) {
        // The forward matrix is rebuilt on every call, so a changed orientation or camera takes
        // effect at once; the front camera (index 1) is mirrored.
        if (this.inverseMatrix != null) {
            Matrix matrix = new Matrix();
            prepareMatrix(matrix, cameraId == 1, this.orientation, displayWidth, displayHeight);
            matrix.invert(this.inverseMatrix);
        }
        // The box size follows the preview size, so 640x480 with focusAreaSize 0.2 gives 128x96.
        int focusAreaSizeX = (int) (widthPreview * focusAreaSize);
        int focusAreaSizeY = (int) (heightPreview * focusAreaSize);
        // Centres the box on the touch point and keeps it inside the display; a touch at x = 50 on
        // a 1080 px display gives clamp(50 - 64, 0, 952) = 0.
        int focusAreaX = clamp(touchX - focusAreaSizeX / 2, 0, displayWidth - focusAreaSizeX);
        int focusAreaY = clamp(touchY - focusAreaSizeY / 2, 0, displayHeight - focusAreaSizeY);
        final RectF rectF = new RectF(focusAreaX, focusAreaY, focusAreaX + focusAreaSizeX, focusAreaY + focusAreaSizeY);
        // Converts the display-space box back into camera coordinates and writes it into the
        // caller's rect.
        this.inverseMatrix.mapRect(rectF);
        rectFToRect(rectF, rect);
    }

    @Override
    public boolean isFocusSupported() {
        return (this.maxFocusAreas > 0);
    }

    @Override
    public void setFocusArea(int widthPreview, int heightPreview, float focusAreaSize, int touchX, int touchY, int displayWidth, int displayHeight, int focusWeight) {
        if (this.camera == null || !isFocusSupported())
            return;
        this.camera.cancelAutoFocus();
        // The field keeps a preview-sized box centred on the touch point in display pixels,
        // unclamped, for the focus callbacks; the local rect below shadows it and is the one sent
        // to the camera.
        this.focusRect = new Rect(touchX - widthPreview / 2, touchY - heightPreview / 2, touchX + widthPreview / 2, touchY + heightPreview / 2);
        Rect focusRect = new Rect();
        Rect meteringRect = new Rect();

        computeFocusRect(widthPreview, heightPreview, focusAreaSize, touchX, touchY, displayWidth, displayHeight, focusRect);
        computeFocusRect(widthPreview, heightPreview, focusAreaSize * 1.5f, touchX, touchY, displayWidth, displayHeight, meteringRect);

        Camera.Parameters params = null;
        try {
            params = this.camera.getParameters();
        } catch (Exception e) {
            Logging.log(LogLevel.ERROR, "InternalCamera", e.getMessage());
        }
        if (params != null) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // The mode was just set to auto, so this check tests what the parameters object now
            // reports.
            if (params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO) ||
                    params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ||
                    params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                if (params.getMaxNumDetectedFaces() <= 0)
                    try {
                        this.camera.stopFaceDetection();
                    } catch (Exception e) {
                        Logging.log(LogLevel.DEBUG, "InternalCamera", e.getMessage(), e);
                    }
                List<Camera.Area> listFocusRect = new ArrayList<Camera.Area>();
                listFocusRect.add(new Camera.Area(focusRect, focusWeight));
                params.setFocusAreas(listFocusRect);
                // Metering areas are set only on cameras that accept at least one.
                if (params.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> listMeteringRect = new ArrayList<Camera.Area>();
                    listMeteringRect.add(new Camera.Area(meteringRect, focusWeight));
                    params.setMeteringAreas(listMeteringRect);
                }
                // setParameters and autoFocus share one guard, so if the areas are rejected,
                // autoFocus is not started.
                try {
                    this.camera.setParameters(params);
                    this.camera.autoFocus(this);
                } catch (Exception e) {
                    Logging.log(LogLevel.ERROR, "InternalCamera", e.getMessage());
                }
            }
        }
    }

    @Override
    public void setFocusLockArea(int widthPreview, int heightPreview, float focusAreaSize, int touchX, int touchY, int displayWidth, int displayHeight, int focusWeight) {
        this.focusLocked = true;
        this.setFocusArea(widthPreview, heightPreview, focusAreaSize, touchX, touchY, displayWidth, displayHeight, focusWeight);
    }

    /**
     * Drops the focus areas and switches to continuous video focus, or to continuous picture focus
     * if only that exists; with neither available, nothing is applied, including the cleared
     * areas.
     */
    public void resumeContinuousAutofocus() {
        if (this.camera == null || !isFocusSupported())
            return;
        this.camera.cancelAutoFocus();
        Camera.Parameters params = this.camera.getParameters();
        params.setFocusAreas(null);
        List supportedFocusModes = params.getSupportedFocusModes();
        String chosenFocusMode = null;
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            chosenFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            chosenFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (chosenFocusMode != null) {
            params.setFocusMode(chosenFocusMode);
            this.camera.setParameters(params);
        }
    }

    public void setDriverIsFreeToSelectFocusTagets() {
        if (this.maxFocusAreas <= 0)
            return;
        if (this.camera != null) {
            Camera.Parameters params = this.camera.getParameters();
            params.setFocusAreas(null);
        }
    }

    /** Instantiates the camera. A camera that can't be opened, e.g. a busy one, throws CameraAlreadyInUseException. */
    private void createCamera() {
        // Any open camera is closed first, so at most one device is held, and its zoom is saved
        // into currentZoom.
        if (this.camera != null)
            closeCamera();
        Logging.log(LogLevel.INFO, "InternalCamera", "createCamera");
        try {
            if (this.camera == null)
                this.camera = Camera.open(cameraId);
        } catch (Exception e) {
            // Every open failure is reported as this unchecked exception; beginCapture and
            // surfaceCreated catch it.
            throw new CameraAlreadyInUseException(e);
        }
        // Mount information is refreshed for the newly chosen index.
        this.cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, this.cameraInfo);
        try {
            // The holder may still be null here; a failure to attach is printed and the camera
            // stays open without a display.
            this.camera.setPreviewDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Setup fps, resolution, color format and focus mode */
    private void setupCamera() {
        if (this.camera == null) {
            Logging.log(LogLevel.INFO, "InternalCamera", "setupCamera failed!");
            return;
        }
        Logging.log(LogLevel.INFO, "InternalCamera", "setupCamera");
        // Cleared so previewFormat reflects only what setColorFormat achieves on this camera.
        this.previewFormat = 0;
        Camera.Parameters cameraParam = this.camera.getParameters();
        setColorFormat(cameraParam);
        // Starts from the caller's preferred size, not the previous preview size, so a camera
        // switch picks the nearest size for each camera.
        int[] size = checkPreviewSize(cameraParam, this.preferredWidth, this.preferredHeight);
        if (size[0] > 0 && size[1] > 0) {
            this.previewWidth = size[0];
            this.previewHeight = size[1];
        } else {
            this.previewWidth = this.preferredWidth;
            this.previewHeight = this.preferredHeight;
        }
        cameraParam.setPreviewSize(this.previewWidth, this.previewHeight);
        // Kept so the raw video-size value can be restored if the combined update is rejected.
        String oldVideoSize = cameraParam.get("video-size");
        setClosestFramerate(cameraParam, this.framerate);
        cameraParam.setRecordingHint(true);
        List<String> focusModes = cameraParam.getSupportedFocusModes();
        // With fixedFocus false, the first available of fixed, infinity and auto is chosen; with
        // true, continuous video, then auto. With none available the driver's current mode stays.
        if (!this.fixedFocus) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                Logging.log(LogLevel.DEBUG, "InternalCamera", "set Focus Mode to FOCUS_MODE_FIXED");
                cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                Logging.log(LogLevel.DEBUG, "InternalCamera", "set Focus Mode to FOCUS_MODE_INFINITY");
                cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Logging.log(LogLevel.DEBUG, "InternalCamera", "Failed to disable autofocus set FocusMode to FOCUS_MODE_AUTO");
                cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        } else {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                Logging.log(LogLevel.DEBUG, "InternalCamera", "set Focus Mode to FOCUS_MODE_CONTINUOS_VIDEO");
                cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Logging.log(LogLevel.DEBUG, "InternalCamera", "set Focus Mode to FOCUS_MODE_AUTO");
                cameraParam.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // Picks a video size for the chosen preview size; 0x0 means none fits, and the key is left
        // unchanged.
        int[] videoSize = checkVideoSize(cameraParam, this.previewWidth, this.previewHeight);
        if (videoSize[0] > 0 && videoSize[1] > 0)
            cameraParam.set("video-size", Integer.toString(videoSize[0]) + "x" + Integer.toString(videoSize[1]));
        // Restores the zoom saved by closeCamera or set by applyZoom.
        cameraParam.setZoom(this.currentZoom);
        boolean hasFailed = false;
        try {
            this.camera.setParameters(cameraParam);
        } catch (Exception e) {
            Logging.log(LogLevel.ERROR, "InternalCamera", "Setting camera parameters failed", e);
            hasFailed = true;
        }
        // Retries once with the original video size; if there was none, the rejected settings are
        // not retried.
        if (hasFailed && oldVideoSize != null) {
            cameraParam.set("video-size", oldVideoSize);
            try {
                this.camera.setParameters(cameraParam);
            } catch (Exception e) {
                Logging.log(LogLevel.ERROR, "InternalCamera", "Setting camera parameters failed", e);
            }
        }
        // Zoom data is refreshed from this camera; a malformed or null ratio list marks zoom as
        // unsupported.
        this.zoomSupported = cameraParam.isZoomSupported();
        if (this.zoomSupported) {
            this.maxZoom = cameraParam.getMaxZoom();
            try {
                this.zoomRatios = cameraParam.getZoomRatios();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                this.zoomSupported = false;
            }
            if (this.zoomRatios == null)
                this.zoomSupported = false;
        }
        this.maxFocusAreas = cameraParam.getMaxNumFocusAreas();
        // A new Camera object starts with default orientation and flash settings, so both are
        // applied again here.
        setCameraOrientation(this.orientation);
        if (this.torchEnabled)
            enableTorch(true);
    }

    /** Starts the camera */
    private void startCamera(PreviewFrameListener previewCallback, CameraErrorListener errorCallback) throws CameraAlreadyInUseException {
        if (this.camera == null) {
            Logging.log(LogLevel.INFO, "InternalCamera", "startCamera failed!");
            return;
        }
        Logging.log(LogLevel.INFO, "InternalCamera", "startCamera");
        Camera.Parameters cameraParam = null;
        try {
            cameraParam = this.camera.getParameters();
            cameraParam.setZoom(this.currentZoom);
        } catch (RuntimeException e) {
            throw new CameraAlreadyInUseException(e);
        }
        try {
            // Old callbacks are detached first so frames don't reach a listener while the buffers
            // are being replaced.
            this.camera.setPreviewCallbackWithBuffer(null);
            this.camera.setErrorCallback(null);
        } catch (Throwable e) {
            Logging.log(LogLevel.ERROR, "InternalCamera", "Setting camera parameters failed", e);
        }
        // Buffers and the frame listener are attached only while streaming; prepareVideoSource
        // starts a display-only preview.
        if (this.streaming) {
            int fmt = this.previewFormat;
            int w = cameraParam.getPreviewSize().width;
            int h = cameraParam.getPreviewSize().height;
            // Rounds the width up to a multiple of 16 and the height to a multiple of 8, then
            // sizes buffers at 12 bits per pixel; 854x480 becomes 864x480, and 864 * 480 * 3 / 2 =
            // 622080 bytes.
            if (w % 16 != 0)
                w = 16 * (w / 16 + 1);
            if (h % ENCODING_HEIGHT_ALIGNMENT != 0)
                h = 8 * (h / 8 + 1);
            int bufferSize = w * h * 3 / 2;
            Logging.log(LogLevel.ERROR, "InternalCamera", "Calculated Buffer Size: " + String.valueOf((int) bufferSize));
            // The pool is reused across restarts when the size is unchanged; otherwise 15 new
            // buffers are requested.
            if (this.callbackBuffers == null || this.callbackBuffers.length == 0 || bufferSize != this.bufferSize)
                allocateBuffers(15, bufferSize);
            // Every buffer is queued; each returns through PreviewFrameListener and is requeued
            // after use or when its frame is dropped.
            for (byte[] callbackBuffer : this.callbackBuffers)
                this.camera.addCallbackBuffer(callbackBuffer);
            this.camera.setPreviewCallbackWithBuffer(previewCallback);
        } else
            this.camera.setPreviewCallbackWithBuffer(null);
        this.camera.setErrorCallback(errorCallback);
        this.camera.startPreview();
        // The size stored here and in videoFormat comes from the parameters read before
        // startPreview.
        Camera.Size s = cameraParam.getPreviewSize();
        if (s.width > 0 && s.height > 0) {
            this.previewWidth = s.width;
            this.previewHeight = s.height;
        }
        this.videoFormat.setWidth(this.previewWidth);
        this.videoFormat.setHeight(this.previewHeight);
        // Maps the chosen preview format to the frame encoding; any other value keeps the previous
        // encoding.
        if (17 == this.previewFormat) {
            this.videoFormat.setEncoding(VideoEncoding.VIDEO_ENCODING_RAW_NV21);
        } else if (842094169 == this.previewFormat) {
            this.videoFormat.setEncoding(VideoEncoding.VIDEO_ENCODING_RAW_YV12);
        }
        Logging.log(LogLevel.INFO, "InternalCamera", "Camera.Parameters: " + cameraParam.flatten());
    }

    /** Preallocates buffers to store image data */
    private void allocateBuffers(int numberOfBuffers, int numberOfBytesPerBuffer) {
        // On OutOfMemoryError the count is halved with rounding and retried, so 15, then 8, then 4
        // buffers are tried; a failure at a count below 5 is rethrown. bufferSize changes only
        // after an allocation succeeds.
        int numberOfTries = numberOfBuffers;
        while (true) {
            try {
                this.callbackBuffers = new byte[numberOfTries][numberOfBytesPerBuffer];
                if (this.callbackBuffers != null)
                    this.bufferSize = numberOfBytesPerBuffer;
                return;
            } catch (OutOfMemoryError e) {
                if (numberOfTries < 5) {
                    throw e;
                } else {
                    Logging.log(LogLevel.INFO, "InternalCamera", "Out of memory at " + numberOfTries + " with " + numberOfBytesPerBuffer + " byte.", e);
                    numberOfTries = (int) Math.round((double) numberOfTries / 2.0D);
                }
            }
        }
    }

    /** Closes the camera and frees it */
    private void closeCamera() {
        // The zoom is saved first so the next setupCamera restores it; the preview and callbacks
        // are shut down before the device is released.
        Logging.log(LogLevel.INFO, "InternalCamera", "closeCamera");
        if (this.camera != null) {
            try {
                this.currentZoom = this.camera.getParameters().getZoom();
            } catch (RuntimeException e) {
                e.printStackTrace();
                this.currentZoom = 0;
            }
            this.camera.stopPreview();
            this.camera.setPreviewCallbackWithBuffer(null);
            this.camera.setErrorCallback(null);
            try {
                this.camera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logging.log(LogLevel.ERROR, "InternalCamera", "RELEASING CAMERA");
            this.camera.release();
            // A null field tells beginCapture and createCamera that a new camera must be opened.
            this.camera = null;
        }
    }

    /**
     * Picks a preview fps range for a rate given in frames per second; the camera gives ranges in
     * thousandths, so 30 becomes 30000. Among ranges that contain the rate the narrowest wins, so
     * [15000,30000] and [30000,30000] give [30000,30000]. When none contains it, the range whose
     * nearer end is closest wins, and ties keep the earlier one. Returns false when no range is
     * listed or reading them throws.
     */
    public boolean setClosestFramerate(Camera.Parameters params, int expectedFramesPerSecond) {
        int posClosestP = 0;
        int posClosestN = 0;
        int deltaClosest = Integer.MAX_VALUE;
        int narrowestRange = Integer.MAX_VALUE;
        expectedFramesPerSecond *= 1000;
        boolean closestFound = false;
        try {
            List<int[]> range = params.getSupportedPreviewFpsRange();
            for (int[] minmax : range) {
                int min = minmax[0];
                int max = minmax[1];
                // prefer the narrowest range containing the requested rate
                if (expectedFramesPerSecond >= min && expectedFramesPerSecond <= max) {
                    int width = Math.abs(max - min);
                    if (narrowestRange > width) {
                        posClosestP = min;
                        posClosestN = max;
                        narrowestRange = width;
                        deltaClosest = 0;
                    }
                    continue;
                }
                if (expectedFramesPerSecond > max) {
                    int diff = expectedFramesPerSecond - max;
                    if (deltaClosest > diff) {
                        posClosestP = min;
                        posClosestN = max;
                        deltaClosest = diff;
                    }
                } else if (expectedFramesPerSecond < min) {
                    int diff = min - expectedFramesPerSecond;
                    if (deltaClosest > diff) {
                        posClosestP = min;
                        posClosestN = max;
                        deltaClosest = diff;
                    }
                }
            }
            // With an empty list both ends stay 0 and no range is set.
            if (posClosestP >= 0 && posClosestN > 0) {
                params.setPreviewFpsRange(posClosestP, posClosestN);
                closestFound = true;
            }
        } catch (Exception e) {
            Logging.log(LogLevel.ERROR, "InternalCamera", "Get supported framerates threw exception", e);
        }
        return closestFound;
    }

    /**
     * Always requests NV21; if the parameters reject it, returns false and leaves previewFormat
     * unchanged.
     */
    public boolean setColorFormat(Camera.Parameters params) {
        boolean success = false;
        try {
            params.setPreviewFormat(ImageFormat.NV21);
            this.previewFormat = ImageFormat.NV21;
            success = true;
        } catch (Exception e) {
            Logging.log(LogLevel.ERROR, "InternalCamera", "Camera.Parameters.setPreviewFormat threw exception", e);
        }
        return success;
    }

    /**
     * Returns an empty array, not a size, when no camera is open.
     */
    public int[] checkPreviewSize(int prefWidth, int prefHeight) {
        if (this.camera == null)
            return new int[0];
        Logging.log(LogLevel.INFO, "InternalCamera", "Looking for suitable preview size");
        Camera.Parameters params = this.camera.getParameters();
        return checkPreviewSize(params, prefWidth, prefHeight);
    }


    /**
     * Returns the preferred size when the camera lists it or lists no sizes at all; otherwise
     * returns the listed size with the smallest squared distance in width and height. For 700x400,
     * 640x480 scores 3600 + 6400 = 10000 and 800x480 scores 10000 + 6400 = 16400, so 640x480 is
     * chosen. Ties keep the earlier size.
     */
    public int[] checkPreviewSize(Camera.Parameters params, int prefWidth, int prefHeight) {
        Logging.log(LogLevel.INFO, "InternalCamera", "Looking for suitable preview size");
        int[] closestSize = new int[2];
        closestSize[0] = prefWidth;
        closestSize[1] = prefHeight;
        List<Camera.Size> sizes = params.getSupportedPreviewSizes();
        if (sizes != null) {
            boolean exactSizeFound = false;
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size s = sizes.get(i);
                if (s != null && s.width > 0 && s.height > 0) {
                    if (s.width == prefWidth && s.height == prefHeight) {
                        exactSizeFound = true;
                        break;
                    }
                }
            }
            if (!exactSizeFound) {
                long closestDist = Long.MAX_VALUE;
                for (int j = 0; j < sizes.size(); j++) {
                    Camera.Size s = sizes.get(j);
                    if (s != null && s.width > 0 && s.height > 0) {
                        // Long arithmetic keeps the squared differences from overflowing int.
                        long currDist = (long) (s.width - prefWidth) * (long) (s.width - prefWidth)
                                + (long) (s.height - prefHeight) * (long) (s.height - prefHeight);
                        if ((long) 0 <= closestDist) {
                            if (currDist < closestDist) {
                                closestDist = currDist;
                                closestSize[0] = s.width;
                                closestSize[1] = s.height;
                            }
                        }
                    }
                }
            }
        }
        return closestSize;
    }

    /**
     * Returns 0x0 when the camera lists no video sizes or the preferred size is not positive. An
     * exact match wins; otherwise only sizes at least as wide as the preference qualify, and the
     * one whose aspect ratio differs least, by under 0.2, is chosen. For 640x480 (ratio 1.333),
     * 1280x720 (1.778, off by 0.444) is rejected and 960x720 (1.333) is taken; with no qualifying
     * size the result stays 0x0.
     */
    public int[] checkVideoSize(Camera.Parameters params, int prefWidth, int prefHeight) {
        Logging.log(LogLevel.INFO, "InternalCamera", "Looking for suitable video size");
        int[] closestSize = new int[2];
        closestSize[0] = 0;
        closestSize[1] = 0;
        List<Camera.Size> sizes = params.getSupportedVideoSizes();
        if (sizes != null) {
            if (prefWidth > 0 && prefHeight > 0) {
                boolean exactSizeFound = false;
                for (int i = 0; i < sizes.size(); i++) {
                    Camera.Size s = sizes.get(i);
                    if (s != null && s.width > 0 && s.height > 0) {
                        if (s.height == prefHeight && s.width == prefWidth) {
                            closestSize[0] = prefWidth;
                            closestSize[1] = prefHeight;
                            exactSizeFound = true;
                            break;
                        }
                    }
                }
                if (!exactSizeFound) {
                    double arRatio = 1.0D * (double) prefWidth / prefHeight;
                    double closestFactor = 0.2D;
                    for (int j = 0; j < sizes.size(); j++) {
                        Camera.Size s = sizes.get(j);
                        if (s != null && s.width > 0 && s.height > 0) {
                            if (s.width >= prefWidth) {
                                double compRatio = 1.0D * s.width / s.height;
                                double factor = Math.abs(arRatio - compRatio);
                                if (factor < closestFactor) {
                                    closestSize[0] = s.width;
                                    closestSize[1] = s.height;
                                    closestFactor = factor;
                                }
                            }
                        }
                    }
                }
            }
        }
        return closestSize;
    }

    @Override
    public boolean isTorchEnabled() {
        return this.torchEnabled;
    }

    @Override
    public void enableTorch(boolean enable) {
        // Applies only to an open camera; without one the call changes nothing, and torchEnabled
        // changes only when the driver accepts the flash mode.
        if (this.camera != null) {
            Camera.Parameters p = this.camera.getParameters();
            if (enable)
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            else
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            try {
                this.camera.setParameters(p);
                this.torchEnabled = enable;
            } catch (Exception e) {
                Logging.log(LogLevel.DEBUG, "InternalCamera", "Not able to enable torch", e);
            }

        }
    }

    /**
     * Caches for each camera index the supported preview sizes up to 1920x1088 as "WxH" strings
     * and the supported frame rates, under prefResKey or prefFpsKey with the index appended. A
     * camera is opened only when neither of its keys exists yet, so one with a single key already
     * cached is skipped. Runtime failures, such as a camera that cannot be opened, are rethrown as
     * CameraAlreadyInUseException.
     */
    public static void loadCameraCapabilities(SharedPreferences prefs, String prefFpsKey, String prefResKey)
            throws CameraAlreadyInUseException {
        try {
        SharedPreferences.Editor editor = prefs.edit();
        for (int cameraId = 0; cameraId < Camera.getNumberOfCameras(); cameraId++) {
            if (!prefs.contains(prefResKey + cameraId) && !prefs.contains(prefFpsKey + cameraId)) {
                Camera cam = Camera.open(cameraId);
                if (!prefs.contains(prefResKey + cameraId)) {
                    List<Camera.Size> sizes = cam.getParameters().getSupportedPreviewSizes();
                    // TreeSet sorts the strings as text, so "1280x720" comes before "640x480".
                    SortedSet<String> sizeStrings = new TreeSet<String>();
                    for (Camera.Size size : sizes) {
                        if (size.width <= 1920 && size.height <= 1088) {
                            sizeStrings.add(size.width + "x" + size.height);
                        }
                    }
                    editor.putStringSet(prefResKey + cameraId, sizeStrings);
                    // Each set is committed as soon as it is written.
                    editor.commit();
                }
                if (!prefs.contains(prefFpsKey + cameraId)) {
                    List<Integer> fpsValues = cam.getParameters().getSupportedPreviewFrameRates();
                    SortedSet<String> fpsStrings = new TreeSet<String>();
                    for (Integer fps : fpsValues)
                        fpsStrings.add(fps.toString());
                    editor.putStringSet(prefFpsKey + cameraId, fpsStrings);
                    editor.commit();
                }
                cam.release();
            }
        }
        } catch (IllegalStateException ise) {
            throw new CameraAlreadyInUseException(ise);
        } catch (RuntimeException re) {
            throw new CameraAlreadyInUseException(re);
        }
    }


    @Override
    public void setCameraOrientation(int degrees) {
        Logging.log(LogLevel.INFO, "InternalCamera", "degrees = " + degrees);
        this.orientation = degrees;
        if (this.camera != null)
            this.camera.setDisplayOrientation(degrees);
    }

    /**
     * True only when the constructor's probe succeeded and the current preview size is listed for
     * both cameras, so a switch can keep the same size.
     */
    public boolean isOnTheFlyCameraSwitchingAllowed() {
        if (nanoCamera.backResolutions == null || nanoCamera.frontResolutions == null)
            return false;
        boolean foundBack = false;
        for (int i = 0; i < nanoCamera.backResolutions.size(); ++i) {
            if (nanoCamera.backResolutions.get(i).h == this.previewHeight && nanoCamera.backResolutions.get(i).w == this.previewWidth) {
                foundBack = true;
                break;
            }
        }
        boolean foundFront = false;
        for (int i = 0; i < nanoCamera.frontResolutions.size(); ++i) {
            if (nanoCamera.frontResolutions.get(i).h == this.previewHeight && nanoCamera.frontResolutions.get(i).w == this.previewWidth) {
                foundFront = true;
                break;
            }
        }
        return (foundBack && foundFront);
    }

    /**
     * Returns an empty list while no camera is open.
     */
    public List<String> getSupportedColorEffects() {
        if (this.camera != null)
            return this.camera.getParameters().getSupportedColorEffects();
        return new ArrayList<String>();
    }

    /**
     * Returns null while no camera is open.
     */
    public String getColorEffect() {
        if (this.camera != null)
            return this.camera.getParameters().getColorEffect();
        return null;
    }

    /**
     * Ignored without a camera; a rejected effect is only printed.
     */
    public void setColorEffect(String colorEffect) {
        if (this.camera != null) {
            Camera.Parameters cameraParams = this.camera.getParameters();
            cameraParams.setColorEffect(colorEffect);
            try {
                this.camera.setParameters(cameraParams);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public VideoFormat getVideoFormat() {
        return this.videoFormat;
    }


    @Override
    public void addVideoFrameCallback(VideoFrameCallback videoFrameCallback) {
        Logging.log(LogLevel.DEBUG, "InternalCamera", "add VideoFrameCallback to List");
        try {
            this.frameCallbacks.add(videoFrameCallback);
        } catch (IllegalArgumentException e) {
            Logging.log(LogLevel.ERROR, "InternalCamera", "Failed to add VideoFrameCallback to List", e);
        }
    }


    @Override
    public void removeVideoFrameCallback(VideoFrameCallback videoFrameCallback) {
        if (this.frameCallbacks.remove(videoFrameCallback))
            Logging.log(LogLevel.DEBUG, "InternalCamera", "remove VideoFrameCallback from List");
    }

    /** Inform that preparation phase is due so we can start acquiring data */
    public void prepareVideoSource() {
        // No frames are delivered in this mode, because startCamera attaches no buffers while
        // streaming is false.
        this.streaming = false;
        beginCapture();
    }

    /** Inform that recording has now begun so we can save video data */
    @Override
    public void startVideoSource() {
        // Any running dispatcher thread is stopped and joined first, so only one thread delivers
        // frames.
        if (this.frameDispatcher != null) {
            if (this.frameDispatcher.isRunning())
                this.frameDispatcher.stop();
            this.frameDispatcher.start();
        }
        // Set before beginCapture so that startCamera attaches the buffer pool.
        this.streaming = true;
        beginCapture();
    }

    /** Initiates acquiring of video data */
    private void beginCapture() {
        // A fresh surface listener replaces any earlier one so surface events are handled once.
        if (this.surfaceHolder != null) {
            if (this.surfaceCallback != null) {
                this.surfaceHolder.removeCallback(this.surfaceCallback);
                this.surfaceCallback = null;
            }
            this.surfaceCallback = new SurfaceCallback();
            this.surfaceHolder.addCallback(this.surfaceCallback);
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        Logging.log(LogLevel.INFO, "InternalCamera", "starting");
        // When the camera is already open, createCamera and setupCamera are skipped and only
        // startCamera runs with the new streaming flag; open failures are logged, not thrown.
        if (this.camera == null)
            try {
                createCamera();
                setupCamera();
            } catch (Exception e) {
                Logging.log(LogLevel.ERROR, "InternalCamera", "start: Failed to get camera device", e);
            }
        if (this.camera != null)
            startCamera(this.previewCallback, this.errorCallback);
        Logging.log(LogLevel.INFO, "InternalCamera", "started");
    }

    /** Inform that recording has stopped so we can stop acquiring data */
    @Override
    public void stopVideoSource() {
        Logging.log(LogLevel.INFO, "InternalCamera", "Stopping");
        // Stops frame delivery but leaves the preview running and the camera open; the dispatcher
        // is joined before the camera callbacks are detached.
        this.streaming = false;
        if (this.frameDispatcher != null)
            this.frameDispatcher.stop();
        if (this.camera != null) {
            this.camera.setPreviewCallbackWithBuffer(null);
            this.camera.setErrorCallback(null);
        }
        Logging.log(LogLevel.INFO, "InternalCamera", "Stopped");
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success && this.camera != null) {
            Logging.log(LogLevel.INFO, "InternalCamera", "Focus: success!");
            if (!this.focusLocked) {
                Camera.Parameters params = this.camera.getParameters();
                params.setFocusAreas(null);
                params.setMeteringAreas(null);
                List supportedFocusModes = params.getSupportedFocusModes();
                if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    Logging.log(LogLevel.DEBUG, "InternalCamera", "set Focus Mode to FOCUS_MODE_CONTINUOS_VIDEO");
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    Logging.log(LogLevel.DEBUG, "InternalCamera", "set Focus Mode to FOCUS_MODE_AUTO");
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                try {
                    this.camera.setParameters(params);
                } catch (RuntimeException e) {
                    Logging.log(LogLevel.DEBUG, "InternalCamera", "Failed to set Camera Parameters onAutoFocus callback", e);
                }
            }
            if (this.focusCallbacks != null)
                for (FocusCallback callback : this.focusCallbacks) {
                    callback.onSuccess();
                    callback.onSuccess(this.focusRect,  this.focusLocked);
                }
            this.focusRect = null;
            this.focusLocked = false;
        } else {
            Logging.log(LogLevel.INFO, "InternalCamera", "Focus: failed!");
            for (FocusCallback callback : this.focusCallbacks) {
                callback.onFailure();
            }
        }
        this.focusLocked = false;
    }

    public void addFocusCallback(FocusCallback divFocusCallback) {
        if(this.focusCallbacks != null)
            this.focusCallbacks.add(divFocusCallback);
    }

    public void removeFocusCallback(FocusCallback focusCallback) {
        if(this.focusCallbacks != null)
            this.focusCallbacks.remove(focusCallback);
    }


    /**
     * Returns the mount angle in degrees from the camera's CameraInfo.
     */
    @Override
    public int getCameraMountOrientation() {
        // Filled by createCamera, or here on first use before that.
        if (this.cameraInfo == null) {
            this.cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, this.cameraInfo);
        }
        return this.cameraInfo.orientation;
    }

    /**
     * Checks max before min, so when max is below min the result depends on value; clamp(5, 10, 3)
     * returns 3.
     */
    public static int clamp(int value, int min, int max) {
        if (value > max)
            return max;
        if (value < min)
            return min;
        return value;
    }

    /**
     * Unchecked, thrown by createCamera, startCamera and loadCameraCapabilities when a camera
     * cannot be opened or read.
     */
    public static class CameraAlreadyInUseException extends RuntimeException {

        public CameraAlreadyInUseException() {
            super();
        }

        public CameraAlreadyInUseException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public CameraAlreadyInUseException(String detailMessage) {
            super(detailMessage);
        }

        public CameraAlreadyInUseException(Throwable throwable) {
            super(throwable);
        }
    }


    /**
     * Ties the camera to the display surface: creation opens it, a change configures and starts
     * it, and destruction closes it. Registered by beginCapture.
     */
    final class SurfaceCallback implements  SurfaceHolder.Callback {

        private nanoCamera owner;

        private SurfaceCallback() {
            this.owner = nanoCamera.this;
        }


        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            Logging.log(LogLevel.INFO, "InternalCamera", "surfaceCreated");
            try {
                // Open failures are logged; surfaceChanged then finds no camera and does nothing.
                this.owner.createCamera();
            } catch (CameraAlreadyInUseException e) {
                Logging.log(LogLevel.ERROR, "InternalCamera", "surfaceCreated: Failed to get camera device", e);
            }
        }


        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logging.log(LogLevel.INFO, "InternalCamera", "surfaceChanged");
            if (this.owner.camera != null) {
                try {
                    // Runs on every size or format change, so the camera is reconfigured and
                    // restarted each time.
                    this.owner.setupCamera();
                    this.owner.startCamera(this.owner.previewCallback, this.owner.errorCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            Logging.log(LogLevel.INFO, "InternalCamera", "surfaceDestroyed");
            // Closes the camera entirely; a new surface reopens it through surfaceCreated.
            this.owner.closeCamera();
        }
    }


    final class PreviewFrameListener implements Camera.PreviewCallback {

        private nanoCamera owner;

        private PreviewFrameListener() {
            this.owner = nanoCamera.this;
        }


        @Override
        public final void onPreviewFrame(byte[] data, Camera camera) {
            if (data == null) {
                Logging.log(LogLevel.DEBUG, "InternalCamera",
                        "Error - onPreviewFrame received null buffer from camera - returning");
                return;
            }
            // A frame goes to the dispatcher only while its thread runs; otherwise, or when the
            // dispatcher's slot is full, the buffer is requeued at once and the frame is dropped.
            if (this.owner.frameDispatcher != null
                    && this.owner.frameDispatcher.isRunning()) {
                if (this.owner.frameDispatcher.offerFrame(data) == false) {
                    camera.addCallbackBuffer(data);
                }
            } else {
                camera.addCallbackBuffer(data);
            }
        }
    }

    /**
     * Registered by startCamera; its handler takes no action.
     */
    final class CameraErrorListener implements Camera.ErrorCallback {

        private CameraErrorListener() {
        }


        @Override
        public final void onError(int error, Camera camera) {
        }
    }

    /**
     * Hands frames from the camera callback thread to one worker thread through a single slot,
     * pendingFrame, so at most one frame waits at a time and newer frames are dropped while it is
     * full. The worker delivers each frame to every VideoFrameCallback and then returns its buffer
     * to the camera.
     */
    final class FrameDispatcher implements Runnable {

        private nanoCamera owner;
        /**
         * Volatile because the camera callback thread and the worker thread both read and write
         * these fields.
         */
        private volatile boolean running;
        private volatile byte[] pendingFrame;
        private Thread thread;

        private FrameDispatcher() {
            this.owner = nanoCamera.this;
            this.running = false;
            this.pendingFrame = null;
            this.thread = null;
        }

        public final Boolean isRunning() {
            return this.running;
        }

        private void setRunning(Boolean run) {
            this.running = run;
        }

        /**
         * Running is set before the thread starts so the worker loop doesn't exit at once; a
         * failure while starting, including the syncStart notice, marks the dispatcher stopped.
         */
        public final void start() {
            this.setRunning(true);
            try {
                this.thread = new Thread(this);
                this.thread.start();
                this.owner.syncStart.setVideoDataAvailable(true);
            } catch (Exception e) {
                this.setRunning(false);
                this.thread = null;
            }
        }

        /**
         * Clears the running flag and waits for the worker to leave its loop; on exit the worker
         * returns any waiting buffer to the camera.
         */
        public final void stop() {
            Thread t = this.thread;
            this.setRunning(false);
            this.owner.syncStart.setVideoDataAvailable(false);
            if (t != null) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Accepts a frame only while running and with the slot empty; false tells the caller to
         * requeue the buffer itself.
         */
        public final Boolean offerFrame(byte[] frame) {
            if (this.isRunning() && this.pendingFrame == null && frame != null) {
                this.pendingFrame = frame;
                return true;
            }
            return false;
        }


        @Override
        public final void run() {
            try {
                // Polls the slot and sleeps 5 ms when it is empty; stop ends the loop within one
                // pass.
                while (this.running && !Thread.interrupted()) {
                    synchronized (this) {
                        byte[] frame = this.pendingFrame;
                        if (frame != null) {
                            this.pendingFrame = null;
                            try {
                                for (VideoFrameCallback callback : this.owner.frameCallbacks) {
                                    // The buffer is wrapped, not copied, and goes back to the
                                    // camera right after the callbacks, so each callback must
                                    // finish reading it before it returns. The timestamp is
                                    // wall-clock milliseconds at delivery.
                                    callback.onVideoFrame(ByteBuffer.wrap(frame), frame.length, System.currentTimeMillis());
                                }
                            } catch (Exception e) {
                                Logging.log(LogLevel.ERROR, "InternalCamera", "ERROR", e);
                            } finally {
                                try {
                                    // Returned in finally so a failing callback doesn't shrink the
                                    // camera's buffer pool.
                                    if (this.owner.camera != null)
                                        this.owner.camera.addCallbackBuffer(frame);
                                } catch (RuntimeException e) {
                                    Logging.log(LogLevel.DEBUG, "InternalCamera", "Returning frame buffer failed", e);
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(5L);
                            } catch (InterruptedException e) {
                            }
                            continue;
                        }
                    }
                }
            } finally {
                // On exit a frame still in the slot is handed back so no buffer is lost.
                this.running = false;
                this.thread = null;
                if (this.pendingFrame != null) {
                    try {
                        if (this.owner.camera != null)
                            this.owner.camera.addCallbackBuffer(this.pendingFrame);
                    } catch (RuntimeException e) {
                        Logging.log(LogLevel.DEBUG, "InternalCamera", "Returning frame buffer failed", e);
                    }
                    this.pendingFrame = null;
                }
            }
        }
    }
}
