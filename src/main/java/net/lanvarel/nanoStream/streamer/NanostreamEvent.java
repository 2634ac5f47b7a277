/*
 * Holds one streamer or RTMP connection event as a type, a code and four numeric parameters, all
 * set at construction and only read afterwards. The type decides which code constants apply, and
 * GetDescription turns the type and code into readable text, handing result codes to nanoResults.
 */
package net.lanvarel.nanoStream.streamer;

/**
 * Streamer and RTMPconnection events (status, statistics, quality, ...) Object
 */
public class NanostreamEvent {

    /**
     * Event types. The code is matched against the status constants only when the type is
     * TYPE_RTMP_STATUS.
     */
    public final static int TYPE_RTMP_STATUS = 0;
    public final static int TYPE_RTMP_STATISTICS = 1;
    public final static int TYPE_RTMP_QUALITY = 2;
    public final static int TYPE_NANO_RESULTS = 3;

    public final static int CODE_STREAM_STARTED = 0;
    public final static int CODE_STREAM_STOPPED = 1;
    public final static int CODE_STREAM_ERROR_CONNECT = 2;
    public final static int CODE_STREAM_ERROR = 3;

    public final static int CODE_STREAM_BUFFERING = 4;
    public final static int CODE_STREAM_PLAYBACKCOMPLETED = 5;
    public final static int CODE_STREAM_NOT_FOUND = 6;
    public final static int CODE_STREAM_VIDEO_FORMAT_AVAILABLE = 7;
    public final static int CODE_STREAM_AUDIO_FORMAT_AVAILABLE = 8;
    public final static int CODE_STREAM_SEEKING = 9;
    public final static int CODE_STREAM_PAUSED = 10;
    public final static int CODE_STREAM_STOPPING = 11;

    /**
     * This shares value 0 with CODE_STREAM_STARTED, so a code can only be read correctly together
     * with its type.
     */
    public final static int CODE_RTMP_STATISTICS = 0;

    private int type;
    private int code;
    /**
     * Event-specific numbers with no fixed meaning here; their sense depends on the type and code.
     */
    private long param1;
    private long param2;
    private long param3;
    private long param4;


    /**
     * For events without parameters; all four are set to zero.
     */
    public NanostreamEvent( int type, int code ) {
        this( type, code, 0, 0, 0, 0 );
    }


    public NanostreamEvent( int type, int code, long param1, long param2, long param3, long param4 ) {
        this.type = type;
        this.code = code;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
    }

    public int GetType() {
		return this.type;
    }
    public int GetCode() {
		return this.code;
    }
    public long GetParam1() {
		return this.param1;
    }
    public long GetParam2() {
		return this.param2;
    }
    public long GetParam3() {
		return this.param3;
    }
    public long GetParam4() {
		return this.param4;
    }

    /**
     * For a status event, the code selects the phrase. For example, type 0 with code 3 gives
     * "Stream Error", and type 0 with code 12 gives "Unknown Event Status".
     */
    public String GetDescription() {
		String s = null;

		if ( this.type == TYPE_RTMP_STATUS ) {
            switch ( this.code ) {
            case CODE_STREAM_STARTED:           s = "Stream Started";           break;
            case CODE_STREAM_STOPPED:           s = "Stream Stopped";           break;
            case CODE_STREAM_ERROR_CONNECT:     s = "Stream Error Connect";     break;
            case CODE_STREAM_ERROR:             s = "Stream Error";             break;
            case CODE_STREAM_BUFFERING:         s = "Stream buffering";         break;
            case CODE_STREAM_PLAYBACKCOMPLETED: s = "Stream completed";         break;
            case CODE_STREAM_NOT_FOUND:         s = "Stream not found";         break;
            case CODE_STREAM_VIDEO_FORMAT_AVAILABLE:    s = "Video format available"; break;
            case CODE_STREAM_AUDIO_FORMAT_AVAILABLE:   s = "Audio format available"; break;
            case CODE_STREAM_SEEKING:           s = "Stream seeking";           break;
            case CODE_STREAM_PAUSED:            s = "Stream paused";            break;
            case CODE_STREAM_STOPPING:          s = "Stream Stopping";          break;
            default: s = "Unknown Event Status"; break;
            }

        } else {

            // Statistics and quality events ignore the code, so type 1 with any code gives "RTMP
            // Statistics". A type outside 0 to 3 ends at "Unknown Event Type".
            if ( TYPE_RTMP_STATISTICS == this.type )    s = "RTMP Statistics";
            else if ( TYPE_RTMP_QUALITY == this.type )  s = "Quality Statistics";
            else if ( TYPE_NANO_RESULTS == this.type )  s = nanoResults.GetDescription( this.code );
            else                                        s = "Unknown Event Type";

        }

		return s;
    }

}
