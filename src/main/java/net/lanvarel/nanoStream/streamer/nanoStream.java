/*
 * Configures and runs a single live-streaming pipeline made of a native RTMP stream, audio and
 * video encoders, an optional second video encoder for MP4 recording, an adaptive bitrate
 * controller and a camera source. Every constructor builds a nanoStreamSettings object and hands
 * it to applySettings, which copies the values into fields, logs them, creates the native stream
 * and encoders, and for internal cameras also creates the camera. The encoders, stream and source
 * live in static fields, so only one pipeline can exist per process until release() clears them.
 * Callers construct the object, then call init() to attach the encoders to the stream, then
 * start() and stop(), and finally release(); encoderState tracks progress through that sequence.
 * The native stream reports events to onNanostreamEvent, which may start a thread that changes
 * encoder bitrates and then forwards a summarised event to the application's listener.
 */
package net.lanvarel.nanoStream.streamer;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import net.dortavo.rtmp.jni.RTMPStream;

public class nanoStream implements NanostreamEventListener{

	// --------- STATIC VARIABLES ---------
	
	private static Logging.LogSettings logSettings;
	/**
	 * Shared by all instances. It is set by setVideoSource or setDefaultVideoSource and cleared by
	 * releaseVideoSource and release. Capabilities reads it directly, so its lists are empty until
	 * a source exists.
	 */
	private static NanostreamVideoSource videoSource;
	private static AudioEncoder audioEncoder;
	private static VideoEncoder videoEncoder;
	/**
	 * Non-null while a pipeline exists. applySettings refuses to build a second pipeline while
	 * this or any other static component is set.
	 */
	protected static RTMPStream rtmpStream;
	/**
	 * Second video encoder that receives the same camera frames as videoEncoder. It is created
	 * only when both video and MP4 recording are on, and it uses its own bitrate derived from
	 * resolution and frame rate.
	 */
	private static VideoEncoder mp4Encoder;
	
	// --------- MEMBER VARIABLES ---------
	
	private boolean audioAbcEnabled = false;
	/**
	 * When false, isFocusSupported returns false without asking the camera; otherwise the camera's
	 * focus-area count decides.
	 */
	private boolean focusSupported = true;
	/**
	 * When false, setRotation rejects 90 and 270 degree rotations and accepts only 0 and 180.
	 */
	private boolean rotationAllowed = true;
	/**
	 * Set to CREATED at the end of applySettings, INITIALIZED by init, RUNNING by start and
	 * STOPPED by stop. The update and rotation methods branch on it.
	 */
	private EncoderState encoderState;
	
	private AdaptiveBitrateControlSettings adaptiveBitrateSettings;
	/**
	 * Created only when video is on and ABC settings were given. onNanostreamEvent and start skip
	 * ABC work while it is null.
	 */
	private AdaptiveBitrateControl bitrateControl;
	/**
	 * Receives every native event, either unchanged or replaced by the summary that
	 * onNanostreamEvent builds for type 1 events.
	 */
	private NanostreamEventListener eventListener;
	private Capabilities capabilities;

	// Video Parameters
	private VideoSourceType videoSourceType = VideoSourceType.INTERNAL_BACK;
	private boolean 		useAutoFocus = false;
	private boolean 		useTorch = false;
	private boolean 		hasVideo;
	/**
	 * These video defaults stay in effect when the settings carry no VideoSettings. They also feed
	 * the MP4 bitrate formula and the camera constructor.
	 */
	private int 			videoWidth = 640;
	private int 			videoHeight = 480;
	private int 			frameRate = 15;
	private int 			bitrate = 500000;
	private int 			keyFrameInterval = 5;
	/**
	 * Passed to the nanoCamera that setDefaultVideoSource creates, and logged by applySettings.
	 */
	private SurfaceHolder 	previewHolder = null;
	private AspectRatio		aspectRatio = AspectRatio.RATIO_KEEP_INPUT;
   	/**
   	 * Last stream rotation set through applyStreamRotation or setRotation. rotateCamera reapplies
   	 * it after switching cameras, because the resulting encoder rotation depends on which camera
   	 * is active.
   	 */
   	private Rotation 		rotation = Rotation.ROTATION_0;
	/**
	 * Last preview rotation. rotateCamera reapplies it with setPreviewRotation after the camera
	 * switch.
	 */
	private Rotation 		previewRotation = Rotation.ROTATION_0;
   	
   	// Audio Parameters
   	private boolean			hasAudio;
   	/**
   	 * Audio defaults, used when the settings carry no AudioSettings.
   	 */
   	private int 			audioBitrate = 64000;
   	private int 			audioChannels = 1;
   	private int 			audioSampleRate = 44100;
	
	// Stream Parameters
	private String 				streamUrl = "";
	private String 				streamName = "";
	private String 				authUser = "";
	private String 				authPassword = "";
	
	/**
	 * Passed to the native Create call as 1 or 0, together with the recordMp4 flag.
	 */
	private Boolean 			sendRtmp = true;
	/**
	 * applySettings may force this to false when the native Create call returns 102, before
	 * Prepare and the encoders read it.
	 */
	private Boolean 			recordMp4 = false;
	private String 				mp4Path = "";
	
	private String 				license = "";
	/**
	 * Start-time coordinator shared by the camera and every encoder start call. stop clears its
	 * start time, so the next start begins a fresh timeline.
	 */
	private SyncAVStart 		syncAvStart = null;
	
	/**
	 * The Class Capabilities.
	 * 
	 * Contains all relevant informations about the capabilities 
	 * of this device.
	 */
	public class Capabilities {
	    
		/**
		 * Private constructor, so only the enclosing class creates instances; applySettings
		 * creates one per nanoStream.
		 */
		private Capabilities() {}

   		/**
   		 * Returns an empty array when no video source is set yet, for example with video off or
   		 * before an external source is supplied.
   		 */
   		public Resolution[] listAvailableVideoResolutions() {
			if ( nanoStream.videoSource != null ) {
				return nanoStream.videoSource.getSupportedResolutions();
			}
			
			return new Resolution[0];
    	}
    	
    	/**
    	 * Returns a new empty list when no source is set, so callers never receive null here.
    	 */
    	public List<Integer> listAvailableVideoFramerates() {
    		if ( nanoStream.videoSource != null ) {
    			return nanoStream.videoSource.getSupportedFramerates();
    		}
    		
    		return new ArrayList<Integer>();
    	}

	}

	/**
	 * The Class Version.
	 */
	public static final class Version {
    
    	/** The major version. For example "4.8" */
        public static final String majorVersion = "4.8";
        
    	/** The full version. For example "4.8.6" */
		public static final String fullVersion = "4.8.6";

		/**
		 * Private constructor; getVersion can still call it because Version is nested. All data is
		 * in static fields.
		 */
		private Version() {}
	    
    	/**
    	 * Checks if this nanoStream instance is of specified version.
    	 *
    	 * @param version the version as string
    	 * @return true, if the versions are equal
    	 */
    	public final boolean equals(String version) {
    	    // Matches the major version ("4.8"), the full version ("4.8.6") or any prefix of the
    	    // full version, so "4" also returns true.
    	    return majorVersion.equals(version) || fullVersion.startsWith(version) || fullVersion.equals(version);
    	}
    
	}
	
	/**
	 * Represents the current state of the streams encoder.
	 * 
	 * Changes of the states are used in combination with
	 * nanoStream's init(), start() and stop() methods.  
	 */
	public enum EncoderState {
		
		/** nanoStream has been created. */
		CREATED,
		
		/** Encoders have been setup and opened. */
		INITIALIZED,
		
		/** Video Stream is running. */
		RUNNING,
		
		/** Video Stream has been stopped. */
		STOPPED,
		
		/** Encoders are inactive. */
		VOID
	}
	
	/**
	 * The possible video source types.
	 */
	public enum VideoSourceType {
		
		/** The internal (rear) camera. */
		INTERNAL_BACK(0),
		
		/** The internal (front) camera. */
		INTERNAL_FRONT(1),
		
		/** The external video source. */
		EXTERNAL(2);
		
		/** The code. */
		private int code; 
	    
	    /**
    	 * Instantiates a new video source.
    	 *
    	 * @param videoSource the video source
    	 */
    	VideoSourceType( int videoSource ) {
	        code = videoSource;
	    }
	    
	    /**
    	 * Gets the video source code.
    	 *
    	 * @return the video source code
    	 */
    	public final int getVideoSource() {
	        return code;
	    }
	    
	    /*
    	 * (non-Javadoc)
    	 * @see java.lang.Enum#toString()
    	 */
	    @Override
    	public final String toString() {
	        // Switches on the numeric code rather than on the constant. The three codes are fixed
	        // in the constants above, so the default branch cannot be reached through these
	        // constants.
	        switch( code ) {
	            case 0:
	                return "Internal Back";
	                
	            case 1:
	                return "Internal Front";
	                
	            case 2:
	            	return "External";
	                
	            default:
	                return "unknown";     
	        }
	    }
	    
	}
	
	// --------- CONSTRUCTORS ---------

	/**
	 * Creates a nanoStream instance with the given parameters.
	 * The instance is ready to stream to the given destination, but is inactive until the start() method is called.
	 * 
	 * This constructor is deprecated -> use constructor with nanoStreamSettings object as only parameter instead!
	 * 
	 * @param videoSource the video source type
	 * @param width the video width
	 * @param height the video height
	 * @param bitrate the video bitrate
	 * @param framerate the video framerate
	 * @param previewHolder the preview holder
	 * @param channels the audio channels
	 * @param license the license key
	 * @param streamUrl the stream url
	 * @param streamName the stream name
	 * @param authUser the auth user
	 * @param authPassword the auth password
	 * @param eventListener the event listener
	 * @param adaptiveBitrateSettings the adaptive bitrate settings
	 * @param logSettings the log settings
	 * @throws NanostreamException the nanostream exception
	 */
	@Deprecated
    public nanoStream( VideoSourceType videoSource, int width, int height, int bitrate, int framerate, SurfaceHolder previewHolder,
    		int channels, String license, String streamUrl, String streamName, String authUser, String authPassword,
    		NanostreamEventListener eventListener, AdaptiveBitrateControlSettings adaptiveBitrateSettings, Logging.LogSettings logSettings ) throws NanostreamException {
		
		// Legacy path: the arguments are wrapped into VideoSettings and AudioSettings. Audio
		// bitrate is fixed at 64000 and the sample rate at 44100. The have-video and have-audio
		// flags are not set here.
		VideoSettings videoSettings = new VideoSettings();
		videoSettings.setVideoSourceType( videoSource );
		videoSettings.setResolution( new Resolution( width, height ) );
		videoSettings.setBitrate( bitrate );
		videoSettings.setFrameRate( framerate );
		
		// Argument order is channels, bitrate, sample rate, the same order the other constructors
		// use.
		AudioSettings audioSettings = new AudioSettings( channels, 64000, 44100 );
		
		nanoStreamSettings settings = new nanoStreamSettings();
		settings.setVideoSettings( videoSettings );
		settings.setPreviewHolder( previewHolder );
		settings.setAudioSettings( audioSettings );
		settings.setLicense( license );
		settings.setStreamUrl( streamUrl );
		settings.setStreamName( streamName );
		settings.setAuthUser( authUser );
		settings.setAuthPassword( authPassword );
		settings.setEventListener( eventListener );
		settings.setAbcSettings( adaptiveBitrateSettings );
		settings.setLogSettings( logSettings );

		// All construction work, including the single-instance check and creation of the native
		// stream, happens in applySettings, which can throw.
		applySettings( settings );
	}
	
	/**
     * Creates a nanoStream instance with the given parameters.
     * The instance is ready to stream to the given destination, but is inactive until the start() method is called.
     * 
     * @param settings The settings wrapper (see nanoStreamSettings)
     * @throws NanostreamException the nanostream exception
     */
    public nanoStream( nanoStreamSettings settings ) throws NanostreamException {
    	
    	// Preferred constructor; it goes through the same applySettings path as the deprecated
    	// ones.
    	applySettings(settings);
    }
	
    /**
     * Deprecated variant that passes a ready VideoSettings through and also sets the RTMP, MP4
     * recording and MP4 path options.
     */
    @Deprecated
	public nanoStream( boolean hasVideo, VideoSettings videoSettings, SurfaceHolder previewHolder, 
			boolean hasAudio, AudioSettings audioSettings, String license, String streamUrl, 
			String streamName, String authUser, String authPassword, NanostreamEventListener eventListener, 
    		AdaptiveBitrateControlSettings adaptiveBitrateSettings, 
    		Logging.LogSettings logSettings, boolean sendRtmp, boolean recordMp4, String mp4Path ) throws NanostreamException {

		nanoStreamSettings settings = new nanoStreamSettings();
		settings.setHaveVideo( hasVideo );
		settings.setVideoSettings( videoSettings );
		settings.setPreviewHolder( previewHolder );
		settings.setHaveAudio( hasAudio );
		settings.setAudioSettings( audioSettings );
		settings.setLicense( license );
		settings.setStreamUrl( streamUrl );
		settings.setStreamName( streamName );
		settings.setAuthUser( authUser );
		settings.setAuthPassword( authPassword );
		settings.setEventListener( eventListener );
		settings.setAbcSettings( adaptiveBitrateSettings );
		settings.setLogSettings( logSettings );
		settings.setSendRtmp( sendRtmp );
		settings.setRecordMp4( recordMp4 );
		settings.setMp4Path( mp4Path );

		applySettings( settings );
	}
	
    /**
     * Deprecated variant that builds VideoSettings from the individual arguments. It sets no log
     * settings and no RTMP or MP4 options.
     */
    @Deprecated
    public nanoStream( boolean hasVideo, VideoSourceType sourceType, int previewWidth, int previewHeight, int bitrate, int framerate, int keyframeInterval, boolean autofocus,  boolean torch, AspectRatio aspectRatio,
    		SurfaceHolder previewHolder, boolean hasAudio, int channels, int audioBitrate, int sampleRate, 
    		String license, String streamUrl, String streamName, String streamUser, String streamPassword, 
    		NanostreamEventListener eventListener, AdaptiveBitrateControlSettings adaptiveBitrateSettings ) throws NanostreamException {
		
		nanoStreamSettings settings = new nanoStreamSettings();
   		
		VideoSettings videoSettings = new VideoSettings();
		videoSettings.setVideoSourceType( sourceType );
		videoSettings.setResolution( new Resolution( previewWidth, previewHeight ) );
		videoSettings.setBitrate( bitrate );
		videoSettings.setFrameRate( framerate );
		videoSettings.setKeyFrameInterval( keyframeInterval );
		videoSettings.setUseAutoFocus( autofocus );
		videoSettings.setUseTorch( torch );
		videoSettings.setAspectRatio( aspectRatio );
		
		settings.setHaveVideo( hasVideo );
		settings.setVideoSettings( videoSettings );
		settings.setPreviewHolder( previewHolder );

		
		AudioSettings audioSettings = new AudioSettings( channels, audioBitrate, sampleRate );
		
		settings.setHaveAudio( hasAudio );
		settings.setAudioSettings( audioSettings );
		settings.setLicense( license );
		settings.setStreamUrl( streamUrl );
		settings.setStreamName( streamName );
		settings.setAuthUser( streamUser );
		settings.setAuthPassword( streamPassword );
		settings.setEventListener( eventListener );
		settings.setAbcSettings( adaptiveBitrateSettings );

        applySettings( settings );
	}
	
    /**
     * Same as the previous constructor, but also passes log settings through.
     */
    @Deprecated
	public nanoStream( boolean hasVideo, VideoSourceType sourceType, int previewWidth, int previewHeight, int bitrate, int framerate, int keyframeInterval, boolean autofocus,  boolean torch, AspectRatio aspectRatio,
    		SurfaceHolder previewHolder, boolean hasAudio, int channels, int audioBitrate, int sampleRate, 
    		String license, String streamUrl, String streamName, String streamUser, String streamPassword, 
    		NanostreamEventListener eventListener, AdaptiveBitrateControlSettings adaptiveBitrateSettings, Logging.LogSettings logSettings ) throws NanostreamException {
		
		nanoStreamSettings settings = new nanoStreamSettings();
   		
		VideoSettings videoSettings = new VideoSettings();
		videoSettings.setVideoSourceType( sourceType );
		videoSettings.setResolution( new Resolution( previewWidth, previewHeight ) );
		videoSettings.setBitrate( bitrate );
		videoSettings.setFrameRate( framerate );
		videoSettings.setKeyFrameInterval( keyframeInterval );
		videoSettings.setUseAutoFocus( autofocus );
		videoSettings.setUseTorch( torch );
		videoSettings.setAspectRatio( aspectRatio );
		
		settings.setHaveVideo( hasVideo );
		settings.setVideoSettings( videoSettings );
		settings.setPreviewHolder( previewHolder );

		
		AudioSettings audioSettings = new AudioSettings( channels, audioBitrate, sampleRate );
		
		settings.setHaveAudio( hasAudio );
		settings.setAudioSettings( audioSettings );
		settings.setLicense( license );
		settings.setStreamUrl( streamUrl );
		settings.setStreamName( streamName );
		settings.setAuthUser( streamUser );
		settings.setAuthPassword( streamPassword );
		settings.setEventListener( eventListener );
		settings.setAbcSettings( adaptiveBitrateSettings );
		settings.setLogSettings( logSettings );

        applySettings( settings );
	}
	
    /**
     * Fullest deprecated variant: it builds video and audio settings from the arguments and also
     * sets log, RTMP and MP4 options.
     */
    @Deprecated
    public nanoStream( boolean hasVideo, VideoSourceType sourceType, int previewWidth, int previewHeight, int bitrate, int framerate, int keyframeInterval, boolean autofocus,  boolean torch, AspectRatio aspectRatio,
    		SurfaceHolder previewHolder, boolean hasAudio, int channels, int audioBitrate, int sampleRate, 
    		String license, String streamUrl, String streamName, String streamUser, String streamPassword, 
    		NanostreamEventListener eventListener, AdaptiveBitrateControlSettings adaptiveBitrateSettings, 
    		Logging.LogSettings logSettings, boolean sendRtmp, boolean recordMp4, String mp4Path ) throws NanostreamException {
		
		nanoStreamSettings settings = new nanoStreamSettings();
   		
		VideoSettings videoSettings = new VideoSettings();
		videoSettings.setVideoSourceType( sourceType );
		videoSettings.setResolution( new Resolution( previewWidth, previewHeight ) );
		videoSettings.setBitrate( bitrate );
		videoSettings.setFrameRate( framerate );
		videoSettings.setKeyFrameInterval( keyframeInterval );
		videoSettings.setUseAutoFocus( autofocus );
		videoSettings.setUseTorch( torch );
		videoSettings.setAspectRatio( aspectRatio );
		
		settings.setHaveVideo( hasVideo );
		settings.setVideoSettings( videoSettings );
		settings.setPreviewHolder( previewHolder );

		
		AudioSettings audioSettings = new AudioSettings( channels, audioBitrate, sampleRate );
		
		settings.setHaveAudio( hasAudio );
		settings.setAudioSettings( audioSettings );
		settings.setLicense( license );
		settings.setStreamUrl( streamUrl );
		settings.setStreamName( streamName );
		settings.setAuthUser( streamUser );
		settings.setAuthPassword( streamPassword );
		settings.setEventListener( eventListener );
		settings.setAbcSettings( adaptiveBitrateSettings );
		settings.setLogSettings( logSettings );
		settings.setSendRtmp(sendRtmp);
		settings.setRecordMp4(recordMp4);
		settings.setMp4Path(mp4Path);

        applySettings( settings );
	}
	
    // --------- PUBLIC STATIC ---------
    
	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
    public static Version getVersion() {
        // Returns a new Version each time; its data is static, so every returned object compares
        // the same way.
        return new Version();
    }

    /**
     * Returns the DeviceProperties.

     * @return the device properties
     * 
     * @throws RuntimeException if the encoder test did not deliver valid properties
     */
    public static DeviceProperties getDeviceProperties() throws RuntimeException {
    	
    	// Runs an encoder test at 320x240. Any exception is swallowed, and the code falls through
    	// to the same bare RuntimeException that an invalid test result produces.
    	try {
	        EncoderTest encoderTest = new EncoderTest();
			encoderTest.start(320, 240);
			
			if( encoderTest.getTestIsValid() ) {
				return encoderTest.getDeviceProperties();
			}
			
    	} catch( Exception e ) {
    		
    	}

    	throw new RuntimeException();
    }
    
    /**
     * Creates the NanostreamPlayer.
     *
     * @return the nanostream player
     */
    public static NanostreamPlayer createNanostreamPlayer() {
    	// Returns a new player on every call; the player is independent of the streaming
    	// pipeline's static state.
    	return new NanostreamPlayerImpl();
    }
    
	// --------- PRIVATE ---------
    
	private void applySettings( nanoStreamSettings settings ) throws NanostreamException {
		
		// Copies all settings into fields first. When VideoSettings or AudioSettings are absent,
		// the field defaults are kept. When VideoSettings is present, its resolution must be
		// non-null because its width and height are read directly.
		hasVideo = settings.isHaveVideo();
		
		if( settings.getVideoSettings() != null ) {
	   		videoSourceType = settings.getVideoSettings().getVideoSourceType();
			useAutoFocus = settings.getVideoSettings().isUseAutoFocus();
			useTorch = settings.getVideoSettings().isUseTorch();
	   		videoWidth = settings.getVideoSettings().getResolution().getWidth();
	   		videoHeight = settings.getVideoSettings().getResolution().getHeight();
	   		frameRate = settings.getVideoSettings().getFrameRate();
	   		bitrate = settings.getVideoSettings().getBitrate();
	   		keyFrameInterval = settings.getVideoSettings().getKeyFrameInterval();
			aspectRatio = settings.getVideoSettings().getAspectRatio();
		}
		
		previewHolder = settings.getPreviewHolder();
		
		
		// mp4 bitrate computation
		int mp4Bitrate = (int)((double)videoWidth * 0.15 * (double)videoHeight * (double)frameRate);
		

		hasAudio = settings.isHaveAudio();
		
		if( settings.getAudioSettings() != null ) {
			audioBitrate = settings.getAudioSettings().getBitrate();
			audioChannels = settings.getAudioSettings().getChannels();
			audioSampleRate = settings.getAudioSettings().getSamplerate();
		}

		// Audio ABC needs both ABC settings and their audio flag; if either is missing, only video
		// bitrate adaptation can happen.
		audioAbcEnabled = settings.getAbcSettings() != null && settings.getAbcSettings().isAudioABCEnabled();
		// logSettings is static, so getLogSettings returns the settings of the most recently
		// constructed instance.
		logSettings = settings.getLogSettings();
		adaptiveBitrateSettings = settings.getAbcSettings();
		eventListener = settings.getEventListener();
		capabilities = new Capabilities();

		
		streamUrl = settings.getStreamUrl();
		streamName = settings.getStreamName();
		authUser = settings.getAuthUser();
		authPassword = settings.getAuthPassword();
		
		sendRtmp = settings.isSendRtmp();
		recordMp4 = settings.isRecordMp4();
		mp4Path = settings.getMp4Path();
		
		license = settings.getLicense();

		
		// Log setup and the device information dump sit inside a catch-all, so a failure here,
		// including null log settings, never stops construction.
		try {
			
			Logging.setApplicationLogLevel(logSettings.getLevel());
			Logging.enableLog(logSettings.getMaxSize());
		
			/* Print Device Info in Log*/
			  
			String debugInfos = "System Info: \n Manufacturer: " + android.os.Build.MANUFACTURER;
			debugInfos += "\n Brand: " + android.os.Build.BRAND;
			debugInfos += "\n Android: " + android.os.Build.VERSION.RELEASE;
			debugInfos += "\n OS: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
			debugInfos += "\n API Level: " + android.os.Build.VERSION.SDK;
			debugInfos += "\n Model: " + android.os.Build.MODEL;
			debugInfos += "\n Device: " + android.os.Build.DEVICE;
			debugInfos += "\n Product: " + android.os.Build.PRODUCT;
			debugInfos += "\n CPU: " + android.os.Build.CPU_ABI + " / " + android.os.Build.CPU_ABI2;
			debugInfos += "\n Board: " + android.os.Build.BOARD;
			debugInfos += "\n Id: " + android.os.Build.ID;
			debugInfos += "\n Hardware: " + android.os.Build.HARDWARE;
			debugInfos += "\n Serial: " + android.os.Build.SERIAL;
			debugInfos += "\n Fingerprint: " + android.os.Build.FINGERPRINT;
			debugInfos += "\n Display: " + android.os.Build.DISPLAY;
			debugInfos += "\n Stream SDK: " + Version.fullVersion;
			
			Logging.log(Logging.LogLevel.ERROR, getClass().getName(), debugInfos );
			
		} catch(Exception e) { }
		
		
		
		// Debug Output
		String initialSettings = "nanoStream Initial Settings: ";
		// Builds a multi-line summary of the effective settings. The video block appears only when
		// video is on and the audio block only when audio is on.
		initialSettings += "\n Video Settings:";
		initialSettings += "\n  Has Video: " + hasVideo;
		if( hasVideo ) {
			initialSettings += "\n  Source Type: " + videoSourceType.toString();
			initialSettings += "\n  Width: " + videoWidth;
			initialSettings += "\n  Height: " + videoHeight;
			initialSettings += "\n  Bitrate: " + bitrate;
			initialSettings += "\n  Framerate: " + frameRate;
			initialSettings += "\n  Key Framerate: " + keyFrameInterval;
			initialSettings += "\n  use Autofocus: " + useAutoFocus;
	        initialSettings += "\n  use Torch: " + useTorch;
			initialSettings += "\n  aspect ratio: " + aspectRatio.toString();
			if( previewHolder != null ) {
				initialSettings += "\n  preview Holder: " + previewHolder.toString();
			} else {
				initialSettings += "\n  preview Holder: null";
			}
		}
		initialSettings += "\n Audio Settings:";
		initialSettings += "\n  Has Audio: " + hasAudio;
		if( hasAudio ) {
			initialSettings += "\n  Channels: " + audioChannels;
			initialSettings += "\n  Bitrate: " + audioBitrate;
			initialSettings += "\n  Samplerate: " + audioSampleRate;
		}

      initialSettings += "\n Stream Settings:";
      initialSettings += "\n  Url: " + streamUrl;
      initialSettings += "\n  Name: " + streamName;
      initialSettings += "\n  User: " + authUser;
      
      if( authPassword != null && !authPassword.isEmpty() ) {
    	  // Builds a string of NUL characters of the password's length and turns each into '*', so
    	  // "abc" is logged as "***" and the password itself never reaches the log.
    	  initialSettings += "\n  Passowrd: " + new String(new char[authPassword.length()]).replace("\0", "*"); 
      }
        
      // The ABC section is logged only when settings exist; the mode must be non-null because
      // toString is called on it.
      if( adaptiveBitrateSettings != null ) {
      	initialSettings += "\n Adaptive Bitrate Settings:";
      	initialSettings += "\n  Mode: " + adaptiveBitrateSettings.GetMode().toString();
      	initialSettings += "\n  Minimum Bitrate: " + adaptiveBitrateSettings.GetMinimumBitrate();
      	initialSettings += "\n  Maximum Bitrate: " + adaptiveBitrateSettings.GetMaximumBitrate();
      	initialSettings += "\n  Minimum Framerate: " + adaptiveBitrateSettings.GetMinimumFramerate();
      	initialSettings += "\n  Flush Buffer Threshold: " + adaptiveBitrateSettings.GetFlushBufferThreshold();
      }
      
      if( logSettings != null ) {
        initialSettings += "\n LogSettings:";
        initialSettings += "\n  Enabled: " + logSettings.getMaxSize();
        initialSettings += "\n  DebugMode: " + logSettings.getFlags();
        initialSettings += "\n  LogLevel: " + logSettings.getLevel();
        initialSettings += "\n  Native LogLevel: " + logSettings.getNativeLevel();
        initialSettings += "\n  FileName: " + logSettings.getFileName();
        initialSettings += "\n  Path: " + logSettings.getFolder();
      }

      initialSettings += "\n Send RTMP: " + sendRtmp;
      initialSettings += "\n Record Mp4: " + recordMp4;
      initialSettings += "\n \tPath: " + mp4Path;

		// The summary is written as one log entry after all sections are appended.
		Logging.log(Logging.LogLevel.ERROR, getClass().getName(), initialSettings );
		
			
		// Only create a nanostream one time
		if( videoEncoder != null || audioEncoder != null || rtmpStream != null || videoSource != null ) {
			
			// Single-instance guard. It runs after the settings are copied and logged but before
			// any native resource is created. A second construction while another pipeline's
			// static components remain throws until release() has run on the first instance.
			throw new RuntimeException( new IllegalAccessException( "Cannot create more than one instance!" ) );
		}
		
		
		// Timestamp init
		syncAvStart = new SyncAVStart();
		// Tells the timestamp coordinator which tracks to expect. With neither audio nor video, no
		// stream type is set.
		if ( hasVideo && hasAudio ) {
			syncAvStart.setStreamType(SyncAVStart.StreamType.AV);
		} else if ( hasVideo ) {
			syncAvStart.setStreamType(SyncAVStart.StreamType.VideoOnly);
		} else if ( hasAudio) {
			syncAvStart.setStreamType(SyncAVStart.StreamType.AudioOnly);			
		}
		

		// Initialize and prepare rtmp stream
		if( hasVideo || hasAudio ) {
			
			// The native stream is created only when at least one track is enabled. Otherwise
			// rtmpStream stays null and start() later fails with result 1.
			rtmpStream = new RTMPStream();
			// Starts as N_NOT_INITIALIZED, so an exception thrown by Create leaves this value in
			// place and is reported by the result check below.
			int ret = nanoResults.N_NOT_INITIALIZED;
			// Without log settings Create gets an empty log path and size. An exception from Create
			// leaves ret at N_NOT_INITIALIZED, so it is reported as a failure below.
			try {
				if( logSettings != null ) {
					String debugDir = logSettings.getFolder() + "/" + logSettings.getFileName();
					ret = rtmpStream.Create( license, debugDir, logSettings.getNativeLevel(), logSettings.getMaxSize(), sendRtmp ? 1 : 0, recordMp4 ? 1 : 0 );
				} else {
					ret = rtmpStream.Create( license, "", 0, 0, sendRtmp ? 1 : 0, recordMp4 ? 1 : 0 );
				}
			}
			catch( Exception e ) { }
			
			
   			// Only results 0, 101 and 102 let construction continue. Any other code clears both
   			// track flags, drops the stream and throws with the description from nanoResults.
   			// Result 102 additionally turns MP4 recording off before Prepare reads the flag.
   			if ((0 != ret) && (101 != ret) && (102 != ret)) 
   			{
   				hasVideo = false;
				hasAudio = false;
				rtmpStream = null;
				throw new NanostreamException( ret, nanoResults.GetDescription( ret ) );
			}
			else {
				if( 102 == ret ) {
					this.recordMp4 = false;
				}
			}
			
			// The stream is told the encoder height. With a 16:9 aspect ratio enforced, that is
			// the aligned height from computeAlignedHeight; otherwise it is the configured height.
			int encoderHeight = videoHeight;
			// Use cropped height if aspect ratio 16:9 is  enforced
			if( aspectRatio.compare(AspectRatio.RATIO_16_9) ) {
				encoderHeight = VideoEncoder.computeAlignedHeight(videoWidth, videoHeight);
			}				
			
			
			// Passing this as the listener routes native stream events to onNanostreamEvent.
			rtmpStream.Prepare(streamUrl, streamName, hasVideo, videoWidth, encoderHeight, frameRate, bitrate, hasAudio, audioSampleRate, audioBitrate, audioChannels, authUser, authPassword, sendRtmp, recordMp4, mp4Path, this);
			
			if(recordMp4) {
				// The MP4 track is prepared with the uncropped configured height and the derived
				// MP4 bitrate, not with encoderHeight.
				rtmpStream.PrepareMp4(mp4Path, videoWidth, videoHeight, frameRate, mp4Bitrate);
			}
		}

		// Initialize audio encoder
		if( hasAudio )
			audioEncoder = new AudioEncoder( audioChannels, audioBitrate, audioSampleRate);
		
		// Initialize video encoder
		if( hasVideo ) {

			// The streaming encoder is flagged for a key frame before it produces any output.
			videoEncoder = new VideoEncoder( videoWidth, videoHeight, bitrate, frameRate, keyFrameInterval, aspectRatio );
			videoEncoder.setKeyFrame(true);
			
			if(recordMp4) {
				// The MP4 bitrate is width * 0.15 * height * frameRate, truncated to int; the
				// defaults 640x480 at 15 fps give 307200 * 0.15 * 15 = 691200.
				mp4Encoder = new VideoEncoder( videoWidth, videoHeight, mp4Bitrate, frameRate, keyFrameInterval, aspectRatio );
				mp4Encoder.setLastFrame(true);
			}
			
		}
		
		// Prepare bitrate control
		int audioBr = hasAudio ? audioBitrate : 0;
		// The ABC controller is created only with video. It receives the audio bitrate, or 0 when
		// audio is off, so its totals include audio only when there is audio.
		if( hasVideo && adaptiveBitrateSettings != null ) {
			bitrateControl = new AdaptiveBitrateControl( adaptiveBitrateSettings, bitrate, audioBr, frameRate );
		}
		
		// Only the internal cameras are created automatically; an external source must be supplied
		// through setVideoSource.
		if( hasVideo && (videoSourceType == VideoSourceType.INTERNAL_BACK || videoSourceType == VideoSourceType.INTERNAL_FRONT ) ) {

			setDefaultVideoSource();
			
		}
		
		// Reached only when every step above succeeded; any throw leaves the object unconstructed.
		encoderState = EncoderState.CREATED;
	}
	
	/**
	 * Sets a video source for this nanoStream.
	 * 
	 * @param videoSource A VideoSource object (see VideoSource).
	 * @throws NanostreamException 
	 */
	public void setVideoSource( NanostreamCameraVideoSource videoSource ) throws NanostreamException {
		
		// Rejects a source with no format (code 22) or with a format that is not raw NV21 (code
		// 21). Either check throws before any shared state changes.
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "setVideoSource NanostreamCameraVideoSource");
		
		if( videoSource.getVideoFormat() == null ) {
			throw new NanostreamException( 22, nanoResults.GetDescription( 22 ) );
		}
		
		if( videoSource.getVideoFormat().getEncoding() != NanostreamVideoSource.VideoEncoding.VIDEO_ENCODING_RAW_NV21 ) {
			throw new NanostreamException( 21, nanoResults.GetDescription( 21 ) );
		}
		
		// The camera source is installed only when none is set and the video encoder exists.
		// Otherwise the existing source is kept, but the encoders still receive the current source
		// type.
		if( nanoStream.videoSource == null ) {

			if( videoEncoder != null ){
					
					nanoStream.videoSource = videoSource;
			}
		}
			
		if( videoEncoder != null )
			videoEncoder.setSourceType( videoSourceType );
		
		if( mp4Encoder != null )
			mp4Encoder.setSourceType( videoSourceType );
		
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "VideoSource Format: " + videoSource.getVideoFormat().toString() );
	}
	
	/**
	 * Sets a video source for this nanoStream.
	 * 
	 * @param videoSource A VideoSource object (see VideoSource).
	 * @throws NanostreamException 
	 */
	public void setVideoSource( NanostreamVideoSource videoSource ) throws NanostreamException {
		
		// Same validation as the camera overload. This overload installs the source whenever none
		// is set, even if no video encoder exists.
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "setVideoSource NanostreamVideoSource");
		
		if( videoSource.getVideoFormat() == null ) {
			throw new NanostreamException( 22, nanoResults.GetDescription( 22 ) );
		}
		
		if( videoSource.getVideoFormat().getEncoding() != NanostreamVideoSource.VideoEncoding.VIDEO_ENCODING_RAW_NV21 ) {
			throw new NanostreamException( 21, nanoResults.GetDescription( 21 ) );
		}
		
		if( nanoStream.videoSource == null ) {

			nanoStream.videoSource = videoSource;
		}
			
		if( videoEncoder != null )
			videoEncoder.setSourceType( videoSourceType );
		
		if( mp4Encoder != null )
			mp4Encoder.setSourceType( videoSourceType );
		
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "VideoSource Format: " + videoSource.getVideoFormat().toString() );
	}
	
	/**
	 * Releases the set VideoSource.
	 */
	public void releaseVideoSource() {
		
		// Detaches both encoders from the source before releasing it. It expects a source to be
		// set, because videoSource is used without a check.
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "releaseVideoSource");
		
		videoSource.removeVideoFrameCallback(videoEncoder);
		videoSource.removeVideoFrameCallback(mp4Encoder);
		videoSource.release();
		videoSource = null;
	}
	
	/**
	 * Sets the default internal video source.
	 */
	public void setDefaultVideoSource() {
		
		// Creates and prepares a nanoCamera only when no source exists. The encoders are then told
		// the current source type, which the rotation logic also depends on.
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "setDefaultVideoSource");
		
		if( videoSource == null ) {
			videoSource = new nanoCamera( videoSourceType, videoWidth, videoHeight, frameRate, previewHolder, useAutoFocus, useTorch, syncAvStart );
			((nanoCamera)videoSource).prepareVideoSource();
		}
		
		if( videoEncoder != null ){
			videoEncoder.setSourceType( videoSourceType );
		}

		if( mp4Encoder != null ) {
			mp4Encoder.setSourceType( videoSourceType );
		}
		
		
	}

	/**
	 * Initializes the nanoStream's encoders.
	 * 
	 * This has to be called before the nanoStream's start() can be called.
	 * 
	 * @throws NanostreamException a nanostream exception
	 */
	public void init() throws NanostreamException, IllegalArgumentException, IllegalStateException {
		
		// Connects the encoders to the native stream. The MP4 encoder is created under the same
		// video-and-recording condition, so it exists whenever this branch runs. start() depends
		// on this step.
		if ( hasVideo ) {
			videoEncoder.setRtmpStream(rtmpStream);
		}
			
		if ( hasVideo && recordMp4 ) {
			mp4Encoder.setRtmpStream(rtmpStream);
		}
		
		if ( hasAudio ) {
			audioEncoder.initialize(rtmpStream);
		}
		
		encoderState = EncoderState.INITIALIZED;
	}
	
	/**
	 * Starts the nanoStream.
	 * 
	 * @throws NanostreamException the nanostream exception
	 */
	public void start() throws NanostreamException {
		
		// Each start resets the ABC controller to the configured settings, discarding any earlier
		// adaptation.
		if ( bitrateControl != null ) {
			bitrateControl.Reset( adaptiveBitrateSettings );
		}
		
		
		// Internal camera capture is stopped first, because the encoders are reconfigured from the
		// source format and the source is restarted further down.
		if( hasVideo && videoSource != null ) {
			
			if( videoSourceType == VideoSourceType.INTERNAL_BACK || videoSourceType == VideoSourceType.INTERNAL_FRONT ) {

				videoSource.stopVideoSource();
			}
		}
		
		Resolution encoderResolution;
		
		// When source, encoder and stream all exist, the encoder input size comes from the source
		// format. The encoder's computed output size, for example after aspect-ratio cropping, is
		// pushed to the stream, and the MP4 encoder is handled the same way.
		if ( hasVideo && videoSource != null && videoEncoder != null && rtmpStream != null) {
			
			Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "Prepare VideoEncoder and RTMPStream");
			
			NanostreamVideoSource.VideoFormat videoSourceFormat = videoSource.getVideoFormat();
			
			
			if( videoSourceFormat == null ) {
				throw new NanostreamException( 22, nanoResults.GetDescription( 22 ) );
			}
			
			videoEncoder.setInputResolution(videoSourceFormat.getWidth(), videoSourceFormat.getHeight());
			encoderResolution = videoEncoder.computeResolution( videoSourceFormat.getWidth(), videoSourceFormat.getHeight() );
			
			if( encoderResolution != null ) {
				rtmpStream.setWidth( encoderResolution.getWidth() );
				rtmpStream.setHeight( encoderResolution.getHeight() );
			}
	
			if( mp4Encoder != null ) {
				mp4Encoder.setInputResolution(videoSourceFormat.getWidth(), videoSourceFormat.getHeight());
				encoderResolution = mp4Encoder.computeResolution( videoSourceFormat.getWidth(), videoSourceFormat.getHeight() );
				
				if( encoderResolution != null ) {
					rtmpStream.setWidthMp4( encoderResolution.getWidth() );
					rtmpStream.setHeightMp4( encoderResolution.getHeight() );
				}
			}
		
		} else {
			// Without a source, encoder or stream, the video encoders are released and cleared, so
			// the video start block below is skipped even though hasVideo stays true.
			if( videoEncoder != null ) {
				videoEncoder.release();
				videoEncoder = null;
			}
			
			if( mp4Encoder != null ) {
				mp4Encoder.release();
				mp4Encoder = null;
			}
		}
		
		// without a stream the start fails with result 1
		int state = 1;
		// A missing stream keeps the result at 1, so any non-zero result, native or not, throws
		// before any encoder starts.
		if( rtmpStream != null ) {
			state = rtmpStream.Init();
		}

		
		
		if( state != 0 ) {
			throw new NanostreamException( state, nanoResults.GetDescription(state) );
		}
		
		System.currentTimeMillis();
		
		// Order matters: the encoder is initialized and started and registered as a frame callback
		// before the source starts, so the first frame finds a running encoder. The MP4 encoder is
		// non-null here, because the release branch above only runs when the stream Init step will
		// already have thrown.
		if ( hasVideo && videoSource != null && videoEncoder != null ) {
			
			NanostreamVideoSource.VideoFormat videoSourceFormat = videoSource.getVideoFormat();

			if( videoSourceFormat == null ) {
				throw new NanostreamException( 22, nanoResults.GetDescription( 22 ) );
			}
			
			Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "Start VideoEncoder and VideoSource");

			
			videoEncoder.initialize( videoSourceFormat );
			videoEncoder.start(syncAvStart);
			videoSource.addVideoFrameCallback( videoEncoder );
			
			if( recordMp4 ) {
				mp4Encoder.initialize( videoSourceFormat );
				mp4Encoder.start(syncAvStart);
				videoSource.addVideoFrameCallback( mp4Encoder );
			}
			videoSource.startVideoSource();

		} 

		// Audio starts last, using the same syncAvStart as the video encoders, so both tracks
		// share one start time.
		if ( hasAudio && audioEncoder != null ) {
			audioEncoder.start(syncAvStart);
		}
		
		encoderState = EncoderState.RUNNING;
	}
	
	/**
	 * Stops the nanoStream.
	 */
	public void stop() {
	    
		// Stops the encoders first, then detaches them and stops the source, then stops audio,
		// then closes the native stream. Clearing syncAvStart last lets a later start begin with
		// fresh timestamps.
		if ( hasVideo && videoEncoder != null) {
			videoEncoder.stop();
		}
		
		if ( hasVideo && recordMp4 && mp4Encoder != null ) {
			mp4Encoder.stop();
		}
		
		if ( hasVideo && videoSource != null ) {
			videoSource.removeVideoFrameCallback( videoEncoder );
			videoSource.removeVideoFrameCallback( mp4Encoder );
			videoSource.stopVideoSource();
		}
		
		if ( hasAudio && audioEncoder != null ) {
			audioEncoder.stop();
		}
		
		rtmpStream.Close();
		encoderState = EncoderState.STOPPED;
		
		syncAvStart.clearStartTime();
	}
	
	/**
	 * Completely releases the nanoStream, keeping no reference or active components from this instance.
	 */
	public void release() {

		// A running pipeline is stopped first, then every component is released. The static fields
		// are cleared at the end, which is what allows a new nanoStream to pass the
		// single-instance check.
		if( encoderState.equals(EncoderState.RUNNING) ) {
			stop();
		}
		
		if( videoEncoder != null )
			videoEncoder.release();
		if( mp4Encoder != null )
			mp4Encoder.release();
		if( audioEncoder != null )
			audioEncoder.release();
	
		if( videoSource != null )
			videoSource.release();
		
		if( rtmpStream != null ) {
			rtmpStream.Close();
			rtmpStream.Release();
		}

		mp4Encoder = null;
		videoEncoder = null;
		audioEncoder = null;
		videoSource = null;
		rtmpStream = null;
	}

	/**
	 * Sets the device properties.
	 * 
	 * @param deviceProperties
	 * @throws IllegalStateException 
	 */
	public void setDeviceProperties(DeviceProperties deviceProperties) throws IllegalStateException {
		
		// Only relevant with video. With video on but no encoder, for example after start released
		// it, this throws IllegalStateException.
		if ( hasVideo) {
			if(videoEncoder == null) {
				throw new IllegalStateException(new NullPointerException("Encoder not initialized"));
			}
			
			videoEncoder.setDeviceProperties(deviceProperties);
		}

	}
	
	/**
	 * Check the nanoStream object about its current state 
	 *
	 * @return true, if state is the queried state
	 */
	public boolean hasState( EncoderState encoderState ) {
		// Compares the argument to the current state; before applySettings finishes the field is
		// null, and the result is false.
		return encoderState.equals(this.encoderState);
	}
	
	/**
	 * Toggle between front and back camera.
	 * 
	 * Throws an exception if on the fly switching is not supported and the stream is running.
	 * 
	 * @throws NanostreamException
	 */
	public void rotateCamera() throws NanostreamException {

		// Needs a nanoCamera source (error 501). While streaming, it also needs on-the-fly
		// switching support (error 500). Only the internal back and front types are toggled.
		if( !hasVideo || videoSource == null || !(videoSource instanceof nanoCamera) ) {
			throw new NanostreamException( 501, nanoResults.GetDescription( 501 ) );
		}

		if( !((nanoCamera)videoSource).isOnTheFlyCameraSwitchingAllowed() && hasState(EncoderState.RUNNING) ) {
			throw new NanostreamException( 500, nanoResults.GetDescription( 500 ) );
		}
		
		if( videoSourceType == VideoSourceType.INTERNAL_BACK ) {
			videoSourceType = VideoSourceType.INTERNAL_FRONT;
		}
		else if( videoSourceType == VideoSourceType.INTERNAL_FRONT ) {
			videoSourceType = VideoSourceType.INTERNAL_BACK;
		}
		
		((nanoCamera)videoSource).rotateCamera();
		
		// The preview and stream rotations are recomputed after the switch, because
		// toCameraOrientation mirrors the result for the front camera.
		setPreviewRotation(previewRotation);
		applyStreamRotation( rotation );
		videoEncoder.setSourceType( videoSourceType );
		if( recordMp4 ) {
			mp4Encoder.setSourceType( videoSourceType );
		}
	}
	
    /**
     * Type 1 events drive adaptive bitrate and are replaced by a type 2 summary for the listener.
     * All other events are forwarded unchanged.
     */
    @Override
    @SuppressLint("UseValueOf")
	public void onNanostreamEvent( NanostreamEvent event ) {

		if (event.GetType() == 1) {
			if ( adaptiveBitrateSettings != null && bitrateControl != null ) {
		    	switch ( adaptiveBitrateSettings.GetMode() ) {
		    	case QUALITY_DEGRADE:
					int recommendedBitrate = bitrateControl.GetRecommendedBitrate(event);
		    		// A recommendation of 0 means no change. Only a positive value is applied,
		    		// after an optional buffer flush, on a new thread so this callback returns
		    		// quickly. The frame rate argument 0 leaves the encoder frame rate unset in
		    		// the task.
		    		if (recommendedBitrate != 0) {
		    			Logging.log(Logging.LogLevel.ERROR, getClass().getName(), adaptiveBitrateSettings.GetMode().name() + ": RecBitrate: " + String.valueOf(recommendedBitrate));
		    			if (recommendedBitrate > 0) { // set new bitrate and maintain current framerate
		    				if (rtmpStream != null && bitrateControl.GetFlushBuffer()) {
		    					rtmpStream.FlushBuffer();
		    				}
		    				BitrateUpdateTask bitrateUpdateTask;
		    				
		    				// if ABC is enabled, adapt also the audio bitrate
		    				if (audioAbcEnabled) {
		    					int recommendedAudioBitrate = bitrateControl.GetRecommendedAudioBitrate( event );
		    					bitrateUpdateTask = new BitrateUpdateTask(recommendedBitrate, 0, false, recommendedAudioBitrate);
		    				} else {
		    					bitrateUpdateTask = new BitrateUpdateTask(recommendedBitrate, 0, false);
		    				}
		    				new Thread(bitrateUpdateTask).start();
		    			}
		    		}
		    		break;
		    	// Needs both a bitrate and a frame rate recommendation. With audio ABC on, the
		    	// four-argument task is used, so only the video and audio bitrates change and the
		    	// frame rate recommendation is not applied.
		    	case QUALITY_DEGRADE_AND_FRAME_DROP:
		    		recommendedBitrate = bitrateControl.GetRecommendedBitrate(event);
					int recommendedFramerate = bitrateControl.GetRecommendedFramerate(recommendedBitrate);
		    		if (recommendedFramerate != 0 && recommendedBitrate != 0) {
		    			Logging.log(Logging.LogLevel.ERROR, getClass().getName(), adaptiveBitrateSettings.GetMode().name() + ": RecBitrate: " + String.valueOf(recommendedBitrate));
		    			Logging.log(Logging.LogLevel.ERROR, getClass().getName(), adaptiveBitrateSettings.GetMode().name() + ": RecFramerate:" + String.valueOf(recommendedFramerate));
		    			if (recommendedFramerate > 0) { // set new bitrate and new framerate
		    				if (rtmpStream != null && bitrateControl.GetFlushBuffer()) {
		    					rtmpStream.FlushBuffer();
		    				}
		    				BitrateUpdateTask bitrateUpdateTask;

		    				// if ABC is enabled, adapt also the audio bitrate
		    				if (audioAbcEnabled) {
		    					int recommendedAudioBitrate = bitrateControl.GetRecommendedAudioBitrate( event );
		    					bitrateUpdateTask = new BitrateUpdateTask(recommendedBitrate, 0, false, recommendedAudioBitrate);
		    				} else {
		    					bitrateUpdateTask = new BitrateUpdateTask(recommendedBitrate, recommendedFramerate, true );
		    				}
		    				new Thread(bitrateUpdateTask).start();
		    			}
		    		}
		    		break;
		    	case FRAME_DROP:
		    		recommendedBitrate = bitrateControl.GetRecommendedBitrate(event);
					recommendedFramerate = bitrateControl.GetRecommendedFramerate(recommendedBitrate);
		    		break;
				default:
					break;
				}
			}
		}
		
		if ( event.GetType() == 1 ) {
			// The summary's maximum bandwidth is param2 / param1 * 10000, so param2 = 3 and param1
			// = 4 gives 7500. If param1 is 0, the double division yields Infinity or NaN, which
			// the long cast turns into Long.MAX_VALUE or 0.
			long bytesWritten = event.GetParam3();	// bytes written
			long maxBandwidth = (long) ( (double) event.GetParam2() / (double) event.GetParam1() * 100.0 * 100.0 );
			
			
			// Current encoder rate and frame rate are reported, or 0 for both when no video
			// encoder exists.
			long vBr = 0;
			long vFr = 0;
			if( videoEncoder != null ) {
				vBr = videoEncoder.bitrate;
				vFr = videoEncoder.framerate;
			}
			
			// The listener must be set, because it is called without a null check for every event.
			eventListener.onNanostreamEvent( new NanostreamEvent( 2, 0, bytesWritten, maxBandwidth, vBr, vFr ) );
		}
		else {
			eventListener.onNanostreamEvent( event );
		}
	
	}
    
	/**
	 * Gets the Capabilities of this Encoder
	 * 
	 * @return Capabilities
	 */
    public Capabilities getCapabilities() {
    	return this.capabilities;
    }
	
    /**
     * Enables / disables the torch (LED flash).
     *
     * @param enable true to enable torch, false to disable
     */
    public void toggleTorch(boolean enable) {
    	
    	// Only camera-type sources support the torch; with any other source the call does nothing.
    	if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		((NanostreamCameraVideoSource)videoSource).enableTorch(enable);
    	}
    }
    
    /**
     * Queries the torch state.
     *
     * @return true, if is torch enabled
     */
    public boolean isTorchEnabled(){
    	
    	if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    	   return ((NanostreamCameraVideoSource)videoSource).isTorchEnabled();
    	}
    	
    	return false;
    }
    
    /**
     * Mute audio capturing.
     */
    public void muteAudio() {

    	// Muting needs audio enabled and an encoder; otherwise the call does nothing and
    	// isAudioMuted reports false.
    	if ( hasAudio && audioEncoder != null ) {
    		audioEncoder.setMuted(true);
    	}
    }
    
    /**
     * Unmute audio capturing.
     */
    public void unmuteAudio() {
    	
    	if ( hasAudio && audioEncoder != null ) {
    		audioEncoder.setMuted(false);
    	}
    }
    
    /**
     * Query if the nanoStream is currently muted.
     * 
     * @return true, if is audio muted
     */
    public boolean isAudioMuted() {
    	
    	if ( hasAudio && audioEncoder != null ) {
    		return audioEncoder.isMuted();
    	}
    	
    	return false;
    }
    
    /**
     * Update adaptive bitrate parameter on the fly
     * @param adaptiveBitrateControlSettings New settings for the abc controller
     * @param bitrate Actual video bitrate
     * @param framerate Actual video encoder framerate
     * @param audioBitrate Actual audio bitrate
     */
    public void updateAdaptiveBitrateParameter(AdaptiveBitrateControlSettings adaptiveBitrateControlSettings, int bitrate, int framerate, int audioBitrate) {
    	
    	// Resets the controller with new limits and the caller's current rates, so later
    	// recommendations start from these values. The controller exists only when video and ABC
    	// settings were given at construction.
    	bitrateControl.Reset( adaptiveBitrateControlSettings, bitrate, framerate, audioBitrate );
    }

    /**
     * Update the video encoder parameter
     * @param width Video width
     * @param height Video height
     * @param bitrate Video bitrate
     * @param framerate Video encoder framerate
     */
    public void updateVideoParameter(int width, int height, int bitrate, int framerate) {

    	// Only bitrate and frame rate reach the encoder. A running stream is stopped first and is
    	// left in STOPPED, so the caller must start again. In INITIALIZED state the encoder is
    	// reattached to the stream after the change.
    	if ( hasVideo && videoEncoder != null ) {

    		if ( encoderState == EncoderState.RUNNING ) {
    			stop();
    		}

    		videoEncoder.setRates( bitrate, framerate );

    		if ( encoderState == EncoderState.INITIALIZED ) {
    			videoEncoder.setRtmpStream(rtmpStream);
    		}
    	}
    }
    
    /**
     * Update audio parameter
     * @param bitrate Audio bitrate
     */
    public void updateAudioParameter(int bitrate) {
    	
    	// A running stream is stopped and left stopped. In INITIALIZED state the encoder is
    	// released, gets the new bitrate and is initialized on the stream again.
    	if ( hasAudio && audioEncoder != null ) {
    		if ( encoderState == EncoderState.RUNNING ) {
				stop();
			} else if ( encoderState == EncoderState.INITIALIZED ) {
    			audioEncoder.release();
			}
    		
    		audioEncoder.setBitrate(bitrate);
    		
			if(encoderState == EncoderState.INITIALIZED) {
				audioEncoder.initialize(rtmpStream);
			}
    	}
    }
  
    /**
     * Calculate the cropped height for the given dimension.
     * 
     * @param width - the given width
     * @param height - the given height
     * @return the computed height
     */
    public static int getCroppedHeight(int width, int height) {
    	// Logs the input size, then delegates to the same alignment the constructor uses for 16:9
    	// encoding.
    	Logging.log(Logging.LogLevel.DEBUG, "getCroppedHeight", "old : "+ width + "x"+ height);
    	return VideoEncoder.computeAlignedHeight(width, height);
    }
    
	public static void loadCameraCapabilities(
			SharedPreferences loggingPreferences, 
			String filenameCameraInfo,
			String filenameCameraFpsRange)
			throws nanoCamera.CameraAlreadyInUseException {
		
		// Delegates to nanoCamera and lets its CameraAlreadyInUseException pass through to the
		// caller.
		nanoCamera.loadCameraCapabilities(
				loggingPreferences, 
				filenameCameraInfo, 
				filenameCameraFpsRange);
	}
	
    /**
	 * Returns current log settings.
	 * 
	 * @return the log settings
	 */
	public static Logging.LogSettings getLogSettings() {
		return logSettings;
	}

	/**
	 * Zooms in.
	 */
	public void zoomIn() {

		// Asks the camera for one zoom step above the current value; any range limit is up to the
		// camera source.
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		((NanostreamCameraVideoSource)videoSource).setZoom( ((NanostreamCameraVideoSource)videoSource).getZoom() + 1 );
    	}
	}

	/**
	 * Zooms out.
	 */
	public void zoomOut() {

		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		((NanostreamCameraVideoSource)videoSource).setZoom( ((NanostreamCameraVideoSource)videoSource).getZoom() - 1 );
    	}
	}
	
	/**
	 * Queries if the video source supports a zoom function.
	 *
	 * @return true, if has zoom
	 */
	public boolean hasZoom() {
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		return ((NanostreamCameraVideoSource)videoSource).isZoomSupported();
    	}
		return false;
	}

	/**
	 * Queries the zoom ratios supported by the zoom function of
	 * the video source.
	 *
	 * @return a List of zoom ratios
	 */
	public List<Integer> getZoomRatios(){
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		return ((NanostreamCameraVideoSource)videoSource).getZoomRatios();
    	}
		// Returns null, not an empty list, when there is no camera-type source.
		return null;
	}
	
	/**
	 * Queries the maximal zoom factor supported by the
	 * video source.
	 *
	 * @return the maximum zoom factor
	 */
	public int getMaxZoomFactor(){
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		return ((NanostreamCameraVideoSource)videoSource).getMaxZoomFactor();
    	}
		return 0;
	}
	
	/**
	 * Queries the zoom factor of the
	 * video source.
	 *
	 * @return the zoom factor
	 */
	public int getZoom(){
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		return ((NanostreamCameraVideoSource)videoSource).getZoom();
    	}
		return 0;
	}
	
	/**
	 * Sets the zoom factor of the video source.
	 *
	 * @param zoom the new zoom factor
	 * @return the zoom factor after setting
	 */
	public int setZoom(int zoom){
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
    		return ((NanostreamCameraVideoSource)videoSource).setZoom(zoom);
    	}
		return 0;
	}
	
	/**
	 * Focus counts as supported only when the flag allows it and the camera reports at least one
	 * focus area.
	 */
	public boolean isFocusSupported() {
		if( !focusSupported ) {
			return false;
		}
		else {
			if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
				return ( ((NanostreamCameraVideoSource)videoSource).getMaxNumberOfFocusAreas() > 0 );
			}
	    	return false;
		}
	}
	
	/**
	 * Passes the tap geometry through to the camera unchanged; with any other source type nothing
	 * happens.
	 */
	public void setFocusArea( int centerX, int centerY, float zoom, int left, int top, int width, int height, int orientation ) {
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
			((NanostreamCameraVideoSource)videoSource).setFocusArea( centerX, centerY, zoom, left, top, width, height, orientation );
    	}
	}
	
	public void setFocusLockArea( int centerX, int centerY, float zoom, int left, int top, int width, int height, int orientation ) {
		if(videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
			((NanostreamCameraVideoSource)videoSource).setFocusLockArea( centerX, centerY, zoom, left, top, width, height, orientation );
    	}
	}
	
	/**
	 * Focus callbacks are only supported on nanoCamera, a narrower check than the other camera
	 * helpers use.
	 */
	public void addFocusCalback( FocusCallback focusCallback ) {
		if(videoSource != null && videoSource instanceof nanoCamera) {
			((nanoCamera)videoSource).addFocusCallback(focusCallback);
    	}
	}

	public void removeFocusCalback( FocusCallback focusCallback ) {
		if(videoSource != null && videoSource instanceof nanoCamera) {
			((nanoCamera)videoSource).removeFocusCallback(focusCallback);
    	}
	}
	
	/**
	 * @deprecated Replaced by {@link #setStreamRotation(Rotation)} + {@link #setPreviewRotation(Rotation)}
	 * 
	 * Set the camera rotation.
	 *
	 * @param rotation Counterclockwise rotation in degrees
	 * @return true, if rotation is supported
	 */
	@Deprecated
	public boolean setCameraRotation(Rotation rotation) {
		// Legacy call: it sets the stream rotation and resets the preview rotation to 0.
		return setRotation( rotation, Rotation.ROTATION_0 );
	}
	
	/**
	 * Sets the rotation.
	 *
	 * @param rotation the new rotation
	 */
	@Deprecated
	public boolean setRotation(Rotation rotation) {
		return setRotation(rotation, Rotation.ROTATION_0);
	}	

	/**
	 * @deprecated Use setStreamRotation() and setPreviewRotation().
	 * 
	 * Stream Rotation: used for the encoder rotation.
	 * Preview Rotation: used for the camera orientation of the preview.
	 * 
	 * @param rotation
	 * @param previewRotation
	 * @return true if rotation successful
	 */
	@Deprecated
	public boolean setRotation( Rotation rotation, Rotation previewRotation ) {

		// Refused with no video, while running, or for 90 and 270 degrees when rotation is not
		// allowed. The requested values are stored before any device adjustment, so the fields
		// keep the caller's choice.
		if( !hasVideo ) {
			return false;
		}
		
		if( hasState( EncoderState.RUNNING ) ) {
			return false;
		}
		
		if( !rotationAllowed && (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270) ) {
			return false;
		}
		
		boolean success = false;
		if (   Rotation.ROTATION_0   == rotation
			|| Rotation.ROTATION_90  == rotation
			|| Rotation.ROTATION_180 == rotation
			|| Rotation.ROTATION_270 == rotation) {
			
			this.rotation = rotation;
			this.previewRotation = previewRotation;
			
			// The camera orientation starts from the preview rotation, may gain 180 below, and is
			// reduced modulo 360, so 270 + 180 = 450 is sent as 90.
			int newCameraOrientation = previewRotation.getDegrees();
			
			/*
			 * Handle camera orientation bug for device "shamu"
			 */
			if (android.os.Build.DEVICE.equals("shamu")) {
				
				if (this.rotation == Rotation.ROTATION_0) {
					if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
						rotation = Rotation.ROTATION_180;
						newCameraOrientation += Rotation.ROTATION_180.getDegrees();
					}
				}
				else if (this.rotation == Rotation.ROTATION_180) {
					if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
						rotation = Rotation.ROTATION_0;
					} else {
						rotation = Rotation.ROTATION_180;
						newCameraOrientation += Rotation.ROTATION_180.getDegrees();
					}
				}
				else if (this.rotation == Rotation.ROTATION_90) {
					if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
						newCameraOrientation += Rotation.ROTATION_180.getDegrees();
					}
				}
				else if (this.rotation == Rotation.ROTATION_270) {
					if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
						newCameraOrientation += Rotation.ROTATION_180.getDegrees();
					}
				}
			}
			else { /* common handling of camera orientation problem */
				// On other devices, 90 and 270 swap for the front camera before reaching the
				// encoders.
				if (this.rotation == Rotation.ROTATION_90) {
					if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
						rotation = Rotation.ROTATION_270;
					}
					videoEncoder.setRotation(rotation);
					if (recordMp4) {
						mp4Encoder.setRotation(rotation);
					}
				} else if (this.rotation == Rotation.ROTATION_270) {
					if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
						rotation = Rotation.ROTATION_90;
					}
					videoEncoder.setRotation(rotation);
					if (recordMp4) {
						mp4Encoder.setRotation(rotation);
					}
				}
			}
			
			// Success means at least one of the camera, the stream encoder or the MP4 encoder
			// accepted the rotation.
			if (videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
				((NanostreamCameraVideoSource)videoSource).setCameraOrientation(newCameraOrientation % 360);
				success = true;
			}

			if (videoEncoder != null) {
				videoEncoder.setRotation(rotation);
				success = true;
			}
			
			if (recordMp4 && mp4Encoder != null) {
				mp4Encoder.setRotation(rotation);
				success = true;
			}
		}

		return success;
	}
	
	/**
	 * For the back camera, the result is (mount - device + 360) % 360; mount 90 with device 90
	 * gives 0. For the front camera, it is (360 - (mount + device) % 360) % 360; the same inputs
	 * give 180. Without a nanoCamera, the mount angle is taken as 0.
	 */
	private int toCameraOrientation( int deviceRotation ) {
		int cameraMountOrientation = 0;
		
		if (videoSource instanceof nanoCamera) {
			cameraMountOrientation = ((nanoCamera)videoSource).getCameraMountOrientation();
		}
		
		int cameraOrientation = (cameraMountOrientation - deviceRotation + 360) % 360; // add 360 to avoid negative value

		if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
			cameraOrientation = (360 - (cameraMountOrientation + deviceRotation) % 360) % 360;
		}
		
		return cameraOrientation;
	}
	
	private boolean applyStreamRotation( Rotation rotation ) {
		
		// The caller's value is stored before conversion, so rotateCamera can reapply it for the
		// other camera.
		this.rotation = rotation;
		
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "input Rotation: " + rotation.getDegrees());
		
		int deviceRotation = 0;
		// Maps the requested rotation to a device angle: 0 becomes 90, 90 becomes 0, 270 becomes
		// 180 and 180 becomes 270.
		switch(rotation) {
		case ROTATION_0:
			deviceRotation = 90;
			break;
			
		case ROTATION_90:
			deviceRotation = 0;
			break;
			
		case ROTATION_270:
			deviceRotation = 180;
			break;
			
		case ROTATION_180:
			deviceRotation = 270;
			break;
		}
		
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "Device Rotation: " + deviceRotation);
		
		int calculatedRotation = toCameraOrientation( deviceRotation );
		
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "Calculated Rotation: " + calculatedRotation);
		
		// Converts the camera angle back to a rotation and swaps 90 and 270 for the front camera.
		// For example, the back camera with mount 90 and rotation 0 gives device 90, angle 0 and
		// ROTATION_0. Any other angle keeps the rotation that was passed in.
		switch (calculatedRotation) {
		case 90:
			rotation = Rotation.ROTATION_90;
			if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
				rotation = Rotation.ROTATION_270;
			}
			break;
		case 180:
			rotation = Rotation.ROTATION_180;
			break;
		case 270:
			rotation = Rotation.ROTATION_270;
			if (videoSourceType == VideoSourceType.INTERNAL_FRONT) {
				rotation = Rotation.ROTATION_90;
			}
			break;
		case 0:
			rotation = Rotation.ROTATION_0;
			break;
		default:
			break;
		}
		
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "Stream Rotation: " + rotation.getDegrees());
		
		if (videoEncoder != null) {
			videoEncoder.setRotation(rotation);
		}
		
		if (recordMp4 && mp4Encoder != null) {
			mp4Encoder.setRotation(rotation);
		}

		return true;
	}
	
	
	/**
	 * Same preconditions as setRotation except the rotation-allowed check; the result always comes
	 * from applyStreamRotation.
	 */
	public boolean setStreamRotation( Rotation rotation ) {
		
		if( !hasVideo ) {
			return false;
		}
		
		if( hasState( EncoderState.RUNNING ) ) {
			return false;
		}
		
		return applyStreamRotation( rotation );
	}
	
	/**
	 * Uses the same device-angle mapping as applyStreamRotation but sends the raw camera angle to
	 * the source. The value is stored even without a camera, and true is returned only when a
	 * camera took it.
	 */
	public boolean setPreviewRotation( Rotation rotation ) {
		previewRotation = rotation;
		
		int deviceRotation = 0;
		switch(rotation) {
		case ROTATION_0:
			deviceRotation = 90;
			break;
			
		case ROTATION_90:
			deviceRotation = 0;
			break;
			
		case ROTATION_270:
			deviceRotation = 180;
			break;
			
		case ROTATION_180:
			deviceRotation = 270;
			break;
		}

		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "input Rotation: " + rotation.getDegrees());
		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "device Rotation: " + deviceRotation);
		
		
		int newRotation = toCameraOrientation(deviceRotation);

		Logging.log(Logging.LogLevel.DEBUG, "nanoStream", "new Rotation: " + newRotation);
		
		if (videoSource != null && videoSource instanceof NanostreamCameraVideoSource) {
			((NanostreamCameraVideoSource)videoSource).setCameraOrientation(newRotation);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Refused while running. Only 4:3 is applied, to the stream encoder and to the MP4 encoder
	 * when recording; any other ratio returns false.
	 */
	public boolean setAspectRatio( AspectRatio aspectRatio ) {
		
		if( hasState( EncoderState.RUNNING ) ) {
			return false;
		}
		
		boolean success = false;
		if( aspectRatio == AspectRatio.RATIO_4_3 ){
			videoEncoder.setAspectRatio( aspectRatio );
			success = true;

			if(recordMp4) {
				mp4Encoder.setAspectRatio( aspectRatio );
			}
		}
		return success;
	}
	
	/**
	 * Only internal camera types backed by a nanoCamera can report switching support; anything
	 * else returns false.
	 */
	public boolean isOnTheFlyCameraSwitchingAllowed() {
		if( (videoSourceType.equals(VideoSourceType.INTERNAL_BACK) || videoSourceType.equals(VideoSourceType.INTERNAL_FRONT)) && videoSource != null && videoSource instanceof nanoCamera ) {
			return ((nanoCamera)videoSource).isOnTheFlyCameraSwitchingAllowed();
		}
		else {
			return false;
		}
	}

	public void takeSnapshot( SnapshotCallback snapshotCallback ) {
		videoEncoder.takeSnapshot(snapshotCallback);
	}

	/**
	 * Registers an extra frame consumer on the current source. It returns false when no source is
	 * set, and the registration ends when that source is released.
	 */
	public Boolean addVideoFrameCallback( NanostreamVideoSource.VideoFrameCallback videoFrameCallback ) {
		if( videoSource != null ) {
			videoSource.addVideoFrameCallback( videoFrameCallback );
			return true;
		}
		return false;
	}
	
	public void removeVideoFrameCallback( NanostreamVideoSource.VideoFrameCallback videoFrameCallback ) {
		if( videoSource != null ) {
			videoSource.removeVideoFrameCallback( videoFrameCallback );
		}
	}
	
	public NanostreamVideoSource.VideoFormat getVideoSourceFormat() {
		if( videoSource != null ) {
			return videoSource.getVideoFormat();
		}
		
		return null;
	}
	
	/**
	 * Audio level callbacks live on the audio encoder, so they can be added only when audio was
	 * enabled at construction.
	 */
	public boolean addAudioLevelCallback( NanostreamAudioSource.AudioLevelCallback audioLevelCallback ) {
		if( audioEncoder != null ) {
			audioEncoder.addAudioLevelCallback(audioLevelCallback);
			return true;
		}
		return false;
	}
	
	public void removeAudioLevelCallback( NanostreamAudioSource.AudioLevelCallback audioLevelCallback ) {
		if( audioEncoder != null ) {
			audioEncoder.removeAudioLevelCallback(audioLevelCallback);
		}
	}
	
	public boolean addAudioBufferCallback( NanostreamAudioSource.AudioBufferCallback audioBufferCallback ) {
		if( audioEncoder != null ) {
			audioEncoder.addAudioBufferCallback(audioBufferCallback);
			return true;
		}
		return false;
	}
	
	public void removeAudioBufferCallback( NanostreamAudioSource.AudioBufferCallback audioBufferCallback ) {
		if( audioEncoder != null ) {
			audioEncoder.removeAudioBufferCallback(audioBufferCallback);
		}
	}
	
	/**
	 * Returns null when there is no audio encoder.
	 */
	public NanostreamAudioSource.nanoAudioFormat getAudioSourceFormat() {
		if( audioEncoder != null ) {
			return audioEncoder.getAudioFormat();
		}
		return null;
	}
	
    /**
     * Send MetaData.
     * This function calls the RTMPStream SendMetaData() function.
     *
     * @param name the name of the parameter to send
     * @param value the value to send
     * @param type the type of the value field
     * @param updatePrevious flag to indicate if value should be updated
     * @return the result of the stream, or -1 if no stream is running
     */
    public int sendMetaData(String name, String value, String type,  boolean updatePrevious) {
    	// Metadata is sent only while the stream is running; in any other state, or without a
    	// stream, the result is -1.
    	if (rtmpStream != null && hasState(EncoderState.RUNNING)) {
    		return rtmpStream.SendMetaData(name, value, type,  updatePrevious);
    	} else {
    		return -1;
    	}
    }
    
    /**
     * Calls the rtmpStream SetConnectInfo() function.
     *
     * @param value the connect info to send
     * @return the result of the stream, or -1 if there is no stream
     */
    public int setConnectInfo(String value) {
    	// Unlike sendMetaData, this works in any state as long as the native stream exists.
    	if (rtmpStream != null) {
    		return rtmpStream.SetConnectInfo(value);
    	} else {
    		return -1;
    	}
    }
	
	/**
	 * Runs on its own thread, started from onNanostreamEvent. Arguments of 0 leave the matching
	 * Integer field null, and the encoder receives it as null in place of a new value.
	 */
	final class BitrateUpdateTask implements Runnable {
		  
		/**
		 * Gives run access to the outer instance's audio ABC flag.
		 */
		private nanoStream owner = nanoStream.this;
	    private Integer frameRate = null;
	    private Integer bitrate = null;
	    private Integer audioBitrate = null;
	    private boolean frameDrop;
	    
	    /**
	     * Instantiates a new bitrate update task.
	     *
	     * @param bitrate the bitrate (set to 0 if not needed)
	     * @param framerate the framerate  (set to 0 if not needed)
	     * @param doFrameDrop enables / disables framedrop
	     */
	    public BitrateUpdateTask( int bitrate, int framerate, boolean doFrameDrop ) {
	    	
	        if (framerate != 0) {
		    	this.frameRate = framerate;
	        }
	        
	        if (bitrate != 0) { 
		    	this.bitrate = bitrate;
	        }
	    	
	    	frameDrop = doFrameDrop;
	    }
	    
	    /**
    	 * Instantiates a new bitrate update task.
    	 *
    	 * @param bitrate the bitrate (set to 0 if not needed)
    	 * @param framerate the framerate (unused)
    	 * @param doFrameDrop enables / disables framedrop (unused, framedrop stays disabled)
    	 * @param audio_bitrate the audio_bitrate
    	 */
    	public BitrateUpdateTask( int bitrate, int framerate, boolean doFrameDrop, int audio_bitrate ) {
	    	
	    	// This variant ignores the frame rate and frame drop arguments: frameRate stays null
	    	// and frame drop is off, so only bitrates change.
	    	if (bitrate != 0) { 
		    	this.bitrate = bitrate;
	        }
	    	
	    	if (audio_bitrate != 0) { 
		    	this.audioBitrate = audio_bitrate;
	        }

	    	frameDrop = false;
	    }
	    
	    @Override
	    public final void run() {

			// Reads the static encoders when the task runs, so an encoder released in the meantime
			// is simply skipped. Audio changes also require audio ABC, and onNanostreamEvent then
			// always uses the four-argument constructor.
			if( videoEncoder != null )
				videoEncoder.reconfigure( bitrate, frameRate, frameDrop );
			
			if( owner.audioAbcEnabled && audioEncoder != null )
				audioEncoder.applyBitrate( audioBitrate );
	    }
	}
    
}
