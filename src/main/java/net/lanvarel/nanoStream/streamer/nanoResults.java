package net.lanvarel.nanoStream.streamer;

/**
 * contains all nanoStream specific result codes
 */
public class nanoResults
{
    /**
     * status code indicating success
     */
    public static final int N_OK = 0;
    /**
     * status code indicating that library was not initialized
     */
    public static final int N_NOT_INITIALIZED = 1;
    /**
     * status code indicating a memory allocation error
     */
    public static final int N_ALLOCATEDATA_FAILED = 2;
    /**
     * status code indicating memory allocation issues for RTMP Writer
     */
    public static final int N_ALLOCATEDATA_FAILED_RTMP = 3;
    /**
     * status code indicating memory allocation issues for MP4 Writer
     */
    public static final int N_ALLOCATEDATA_FAILED_MP4 = 4;
    /**
     * status code indicating memory allocation issues for RTMP Source
     */
    public static final int N_ALLOCATEDATA_FAILED_RTMP_SRC = 5;
    /**
     * status code indicating data couldn't be sent
     */
    public static final int N_SENDING_DATA_FAILED = 6;
    /**
     * status code indicating that a invalid argument was passed to a function
     */
    public static final int N_INVALID_ARGUMENT = 7;
    /**
     * status code indicating that a corresponing track on source couldn't be found
     */
    public static final int N_TRACK_NOT_FOUND = 8;
    /**
     * status code indicating that an internal timeout occured
     */
    public static final int N_TIMEOUT = 9;
    /**
     * status code indicating that the requested operation could not been completed with the current nanoStream state
     */
    public static final int N_INVALID_STATE = 10;
    /**
     * status code indicating out of memory
     */
    public static final int N_OUT_OF_MEMORY = 11;
    /**
     * status code indicating a VideoRecorder related problem a non supported format was passed
     */
    public static final int N_WRONG_VIDEO_FORMAT = 21;
    /**
     * status code indicating a VideoRecorder related problem a null Pointer was passed
     */
    public static final int N_VIDEO_FORMAT_NULLPOINTER = 22;

    /**
     * status code indicating VideoEnc configuartion failed
     */
    public static final int N_VIDEOENCODER_CONFIGURATION_FAILED = 23;

    /**
     * status code indicating VideoEnc start failed
     */
    public static final int N_VIDEOENCODER_START_FAILED = 24;


    /**
     * status code indicating that no secondary camera could been found on the device
     */
    public static final int N_CAMERA_NOSECOND = 20;

    /**
     * status code indicating that the mp4 writing module initialization failed
     */
    public static final int N_MP4_INIT_ERROR = 300;

    /**
     * status code indicating that the license is invalid
     */
    public static final int N_LICENSE_INVALID = 100;
    /**
     * status code indicating that the RTMP Writer feature is not permitted with the provided license
     */
    public static final int N_LICENSE_INVALID_RTMP = 101;
    /**
     * status code indicating that the MP4 Writer feature is not permitted with the provided license
     */
    public static final int N_LICENSE_INVALID_MP4 = 102;
    /**
     * status code indicating that the RTMP Source feature is not permitted with the provided license
     */
    public static final int N_LICENSE_INVALID_RTMP_SRC = 103;
    /**
     * status code indicating that the license is expired
     */
    public static final int N_LICENSE_EXPIRED = 104;
    /**
     * status code indicating that the license is not permitted to be used with the given server url
     */
    public static final int N_LICENSE_URL_NOT_PERMITTED = 105;

    /**
     * status code indicating that a tcp connection could not be opened
     */
    public static final int N_TCP_CONNECT_FAILED = 201;
    /**
     * status code indicating that the rtmp handshake could not been completed
     */
    public static final int N_RTMP_HANDSHAKE_FAILED = 202;
    /**
     * status code indicating that the rtmp connect request was reject from the server
     */
    public static final int N_RTMP_CONNECT_FAILED = 203;;
    /**
     * status code indicating that the rtmp authentication failed
     */
    public static final int N_RTMP_AUTH_FAILED = 204;
    /**
     * status code indicating that a invalid application was passed withint the streaming url
     */
    public static final int N_RTMP_APP_INVALID = 205;
    /**
     * status code indicating that a stream could not been found on the server
     */
    public static final int N_RTMP_STATUS_PLAY_STREAM_NOT_FOUND = 206;
    /**
     * status code indicating that the file playback has completed
     */
    public static final int N_RTMP_STATUS_PLAY_STREAM_COMPLETE = 207;

    /**
     * status code indicating that the rtmp stream has seeked
     */
    public static final int N_RTMP_STATUS_PLAY_STREAM_SEEK = 208;

    /**
     * status code indicating that the rtmp stream has been paused
     */
    public static final int N_RTMP_STATUS_PLAY_STREAM_PAUSE = 209;

    /**
     * status code indicating that rtmp ssl streaming is not supported by the current library
     */
    public static final int N_RTMP_STATUS_SSL_UNSUPPORTED = 210;

    /**
     * status code indicating that rtmp seek is not available
     */
    public static final int N_RTMP_SEEK_NOT_AVAILABLE = 400;

    /**
     * status code indicating that rtmp seek failed
     */
    public static final int N_RTMP_SEEK_FAILED = 401;
    /**
     * status code indicating that the rtmp source pause is not available
     */
    public static final int N_RTMP_PAUSE_NOT_AVAILABLE = 402;

    /**
     * status code indicating that send meta data failed
     */
    public static final int N_RTMP_SEND_METADATA_FAILD = 600;

    /**
     * status code indicating that an invalid json argument was passed to send meta data
     */
    public static final int N_RTMP_SEND_METADATA_INVALID_ARG = 601;

    /**
     * status code indicating that on the fly camera switching is not supported for the current resolution
     */
    public static final int N_ON_THE_FLY_CAMERA_SWITCH_NOT_SUPPORTED_RES = 500;

    /**
     * status code indicating that on the fly camera switching is not supported for the current video source
     */
    public static final int N_NOT_A_INTERNAL_SDK_CAMERA = 501;

    /**
     * Returns a human readable description for a given status code
     * @param statusCode The status code for which the descrption should be returned
     * @return The parsed human readable status code.
     */
    public static String GetDescription( int statusCode )
    {
        String description;

        switch (statusCode)
        {
            case N_OK:
                description = "Operation completed successfully";
                break;
            case N_NOT_INITIALIZED:
                description = "Library not initialized";
                break;
            case N_ALLOCATEDATA_FAILED:
                description = "Memory allocation failed";
                break;
            case N_ALLOCATEDATA_FAILED_RTMP:
                description = "Memory allocation for RTMP Writer failed";
                break;
            case N_ALLOCATEDATA_FAILED_MP4:
                description = "Memory allocation for MP4 Writer failed";
                break;
            case N_ALLOCATEDATA_FAILED_RTMP_SRC:
                description = "Memory allocation for RTMP Source failed";
                break;
            case N_SENDING_DATA_FAILED:
                description = "Sending data failed";
                break;
            case N_INVALID_ARGUMENT:
                description = "Invalid argument in function";
                break;
            case N_TRACK_NOT_FOUND:
                description = "Requested media track not found";
                break;
            case N_TIMEOUT:
                description = "Request timed out";
                break;
            case N_INVALID_STATE:
                description = "Request failed due to an invalid state";
                break;
            case N_OUT_OF_MEMORY:
                description = "Out of Memory!";
                break;
            case N_LICENSE_INVALID:
                description = "License check failed - License invalid";
                break;
            case N_LICENSE_INVALID_RTMP:
                description = "License check failed - License does not include feature RTMP Writer";
                break;
            case N_LICENSE_INVALID_MP4:
                description = "License check failed - License does not include feature MP4 Writer";
                break;
            case N_LICENSE_EXPIRED:
                description = "License check failed - License expired";
                break;
            case N_LICENSE_INVALID_RTMP_SRC:
                description = "License chack failed - License does not include feature RTMP Source";
                break;
            case N_LICENSE_URL_NOT_PERMITTED:
                description = "License check failed - Server URL not permitted";
                break;
            case N_TCP_CONNECT_FAILED:
                description = "TCP connect failed";
                break;
            case N_RTMP_HANDSHAKE_FAILED:
            case N_RTMP_CONNECT_FAILED:
                description = "RTMP connect failed";
                break;
            case N_RTMP_AUTH_FAILED:
                description = "RTMP authentication failed";
                break;
            case N_RTMP_APP_INVALID:
                description = "Invalid application part of streaming url";
                break;
            case N_RTMP_STATUS_PLAY_STREAM_NOT_FOUND:
                description = "Stream to play not found";
                break;
            case N_RTMP_STATUS_PLAY_STREAM_COMPLETE:
                description = "Stream playback completed";
                break;
            case N_RTMP_STATUS_PLAY_STREAM_SEEK:
                description = "Stream seek";
                break;
            case N_RTMP_STATUS_PLAY_STREAM_PAUSE:
                description = "Stream pause";
                break;
            case N_RTMP_STATUS_SSL_UNSUPPORTED:
                description = "RTMP secure streaming is not available";
                break;
            case N_CAMERA_NOSECOND:
                description = "Device doesn't support a second camera.";
                break;
            case N_WRONG_VIDEO_FORMAT:
                description = "Failed to set VideoSource, Video Format not supported.";
                break;
            case N_VIDEO_FORMAT_NULLPOINTER:
                description = "Failed to set VideoSource, VideoFormat is null";
                break;
            case N_VIDEOENCODER_CONFIGURATION_FAILED:
                description = "Failed to configure video encoder";
                break;
            case N_VIDEOENCODER_START_FAILED:
                description = "Failed to start video encoder";
                break;
            case N_RTMP_SEEK_NOT_AVAILABLE:
                description = "RTMP seek not available.";
                break;
            case N_RTMP_SEEK_FAILED:
                description = "RTMP seek failed.";
                break;
            case N_RTMP_PAUSE_NOT_AVAILABLE:
                description = "RTMP pause not available.";
                break;
            case N_RTMP_SEND_METADATA_FAILD:
                description = "Send MetaData failed!";
                break;
            case N_RTMP_SEND_METADATA_INVALID_ARG:
                description = "Send RTMP MetaData invalid Json Argument.";
                break;
            case N_ON_THE_FLY_CAMERA_SWITCH_NOT_SUPPORTED_RES:
                description = "On the fly camera switching is not supported for the current resolution";
                break;
            case N_NOT_A_INTERNAL_SDK_CAMERA:
                description = "On the fly camera switching is not supported for the current video source";
                break;
            case N_MP4_INIT_ERROR:
                description = "Failed to initialize MP4 Writer";
                break;
            default:
                description = "Unknown error";
                break;
        }

        return description;
    }
}
