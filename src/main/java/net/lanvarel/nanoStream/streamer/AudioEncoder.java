/*
 * Captures microphone PCM with AudioRecord, encodes it to AAC with a MediaCodec and hands each
 * encoded frame to an RTMPStream. The encoder moves through CREATED, INITIALIZED, RUNNING and
 * STOPPED states. initialize builds the recorder and codec. start launches one thread that reads
 * 1024-frame chunks and queues them into the codec, and a second thread that drains encoded
 * output. stop or release ends both threads and frees the recorder and codec. Both worker threads
 * take codecLock around their codec calls and applyBitrate holds it while rebuilding the codec, so
 * a bitrate change can happen mid-stream; a SyncAVStart shared with video decides when audio may
 * be encoded and supplies the start time all timestamps are measured from.
 */
package net.lanvarel.nanoStream.streamer;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import net.dortavo.rtmp.jni.RTMPStream;

final class AudioEncoder extends NanostreamAudioSource {

	// Defaults
	private int channelCount = 2;

	/**
	 * Static, so the value chosen by one instance's constructor or setBitrate is what later
	 * instances start from; a request the constructor cannot match leaves it unchanged.
	 */
	private static int bitrate = 64000; // bit per sec

	private Thread inputThread = null;

	private Thread outputThread = null;

	private AudioRecordTask inputTask;

	private CodecOutputTask outputTask;

	private ByteBuffer[] inputBuffers;

	private ByteBuffer[] outputBuffers;

	private SyncAVStart syncStart = null;

	/**
	 * Milliseconds of the first chunk queued to the codec in this run; the output thread uses it
	 * to stamp the codec-config buffer. Long.MIN_VALUE means not yet set.
	 */
	private long firstInputTimestamp = Long.MIN_VALUE;

	/**
	 * Milliseconds of the first non-config output frame; while it is still Long.MIN_VALUE, a
	 * codec-config buffer gets firstInputTimestamp instead of its own time.
	 */
	private long firstOutputTimestamp = Long.MIN_VALUE;

	private RTMPStream rtmpStream;

	private boolean muted = false;

	private boolean flushPending = false;

	/**
	 * Taken only by applyBitrate, so concurrent bitrate changes run one after the other.
	 */
	private final ReentrantLock configLock = new ReentrantLock();

	/**
	 * Fair lock shared by the recording thread, the output thread and applyBitrate; fairness hands
	 * it to the longest waiter, so the two loops that relock it continuously cannot keep
	 * applyBitrate waiting indefinitely.
	 */
	private final ReentrantLock codecLock = new ReentrantLock(true);

	/*
	 * AudioRecord instance 
	 */
	public AudioRecord audioRecord = null;

	public MediaCodec mediaCodec = null;

	private EncoderState state;

	/**
	 * Copy-on-write lists: the recording thread iterates a snapshot, so callbacks added or removed
	 * from other threads do not disturb a loop in progress.
	 */
	private List<AudioLevelCallback> levelCallbacks;

	private List<AudioBufferCallback> bufferCallbacks;

	/**
	 * Names of each encoder that lists the AAC MIME type, filled by enumerateEncoders and
	 * consulted by createCodec.
	 */
	private List<String> codecNames = new ArrayList<String>();

	/**
	 * Candidates the requested bitrate is rounded to in the constructor.
	 */
	private int[] supportedBitrates = { 32000, 64000, 128000 };

	/**
	 * Only these rates are accepted; anything else falls back to 44100.
	 */
	private int[] supportedSampleRates = { 44100, 48000 };

	/**
	 * Static like bitrate; the constructor resets it to 44100 before checking the requested rate.
	 */
	private static int sampleRate = 44100; // Hz

	/*
	 * IMPORTANT: do never allow instantiation without parameters!!!
	 */
	@SuppressWarnings("unused")
	private AudioEncoder() {
		state = EncoderState.CREATED;
		Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
		if (codecNames != null) {
			codecNames.clear();
		}
	}

	/**
	 * Normalizes the requested bitrate and sample rate to the supported sets, records which AAC
	 * encoders exist and creates the callback lists; the channel count is only checked later, in
	 * initEncoder.
	 */
	protected AudioEncoder(final int channelCount, final int bitrate_, final int samplerate)
	{
		this.channelCount = channelCount;
		state = EncoderState.CREATED;

		if (codecNames != null) {
			codecNames.clear();
		}
		Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());

		// Picks the first candidate whose bound, 1.5 times the candidate, exceeds the request:
		// 32000 covers requests below 48000, 64000 below 96000, 128000 below 192000. For example
		// 100000 maps to 128000, while 200000 matches nothing and the static bitrate keeps its
		// earlier value.
		for (int bitrate : supportedBitrates) {
			int right = bitrate + ((bitrate - bitrate / 2));
			if (bitrate_ < right) {
				Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Change Bitrate from " + bitrate_ + " into "
						+ bitrate);
				this.bitrate = bitrate;
				break;
			}
		}

		// Default first, so an unsupported rate such as 22050 ends at 44100 and is logged below.
		this.sampleRate = 44100;

		for (int rate : supportedSampleRates) {
			if (samplerate == rate) {
				this.sampleRate = samplerate;
			}
		}
		if (samplerate != this.sampleRate) {
			Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Change Samplerate from " + samplerate + " into "
					+ this.sampleRate);
		}
		
		String info = "Audio Encoder:";

		info += "\n Bitrate: "+this.bitrate;
		info += "\n Channel Count: "+this.channelCount;
		info += "\n Samplerate: "+this.sampleRate;

		Logging.log(Logging.LogLevel.ERROR, getClass().getName(), info);

		// A failure here is only logged; codecNames may then be empty, and createCodec falls back
		// to creating by MIME type.
		try {
			enumerateEncoders();
		} catch (Throwable e) {
			Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", e.getMessage());
		}

		levelCallbacks = new CopyOnWriteArrayList<NanostreamAudioSource.AudioLevelCallback>();
		bufferCallbacks = new CopyOnWriteArrayList<NanostreamAudioSource.AudioBufferCallback>();
	}

	/**
	 * Init the encoder
	 */
	public final void initialize(RTMPStream rtmpStream) {

		// Only CREATED, STOPPED or VOID may initialize; a second call without stop or release
		// throws.
		if (state.equals(EncoderState.INITIALIZED)) {
			throw new RuntimeException(new IllegalStateException("AudioEncoder is already initialized."));
		}
		else if (state.equals(EncoderState.RUNNING)) {
			throw new RuntimeException(new IllegalStateException("AudioEncoder is already started."));
		}

		this.rtmpStream = rtmpStream;

		// On a bad configuration the state becomes VOID and the exception is rethrown, so the
		// caller sees it and start refuses to run.
		try {
			initEncoder();
		} catch (IllegalStateException e) {
			Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Init Failed: "+ e.getMessage());
			state = EncoderState.VOID;
			Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
			throw e;
			
		} catch (IllegalArgumentException e) {
			Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Init Failed: "+ e.getMessage());
			state = EncoderState.VOID;
			Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
			throw e;
		}
		
		// The codec is started here, before start launches the threads, so its buffer arrays can
		// be fetched; the recorder does not start recording until the recording thread runs.
		mediaCodec.start();

		// The worker threads index these arrays with the indices that dequeue returns, so they
		// must be refetched whenever the codec is replaced or reports changed output buffers.
		inputBuffers = mediaCodec.getInputBuffers();
		outputBuffers = mediaCodec.getOutputBuffers();

		state = EncoderState.INITIALIZED;
		Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
	}

	/**
	 * Scans every platform codec and keeps each encoder that supports audio/mp4a-latm; a codec is
	 * added once even if it lists the type repeatedly, because the loop breaks after the first
	 * match.
	 */
	private void enumerateEncoders() {
		Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Enumerating AAC audio encoders");
		if (codecNames != null) {
			codecNames.clear();
		}
		final int numCodecs = MediaCodecList.getCodecCount();

		for (int i = 0; i < numCodecs; i++) {
			final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

			if (codecInfo == null || !codecInfo.isEncoder()) {
				continue;
			}

			String name = null;
			try {
				name = codecInfo.getName();
			} catch (Exception e) {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to get codec name", e);
				continue;
			}
	
			try {
				final String[] types = codecInfo.getSupportedTypes();
				for (String type : types) {
					if (type.equals("audio/mp4a-latm")) {
	
						try {
							if (name == null) {
								name = "-";
							}
							if (codecNames != null) {
								codecNames.add(name);
							}
	
							// The Ignoring marks affect only the log; those names are still in
							// codecNames.
							if (name.contains("OMX.google") || name.equals("AACEncoder")) {
								Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Found: " + name + " (Ignoring)");
							}
							else if (name.contains("OMX.ARICENT") || name.contains("OMX.aricent")) {
								Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Found: " + name + " (Ignoring)");
							}
							else {
								Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Found: " + name);
							}
							break;
						} catch (Throwable t) {
							break;
						}
					}
				}
			} catch (Exception e) {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Error during audio encoder enumeration", e);
			}
		}
	}

	/**
	 * Creates a codec by an OMX.google name only when some encoder name contains OMX.ARICENT or
	 * OMX.aricent; otherwise, or if that fails, lets the platform pick one by MIME type. Returns
	 * null if both ways fail.
	 */
	private MediaCodec createCodec() {
		final int numCodecs = MediaCodecList.getCodecCount();

		MediaCodec codec = null;

		if (codecNames != null && codecNames.size() > 0) {
			boolean aricent = false;
			for (String codecName : codecNames) {
				if (codecName != null && (codecName.contains("OMX.ARICENT") || codecName.contains("OMX.aricent") )) {
					aricent = true;
					break;
				}
			}

			// The first OMX.google name that instantiates wins.
			if (aricent) {
				for (String codecName : codecNames) {
					if (codecName != null && codecName.contains("OMX.google")) {
						try {
							Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Creating Instance of: " + codecName);
							codec = MediaCodec.createByCodecName(codecName);
						} catch (Throwable e) {
							Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed creating encoder", e);
						}
						if (codec != null) {
							break;
						}
					}
				}
			}
		}
		if (codec == null) {
			try {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Creating encoder by type");
				codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
			} catch (Exception e) {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed creating encoder", e);
			}
		}

		return codec;
	}

	/**
	 * Builds the AudioRecord and a configured but unstarted MediaCodec from the current channel
	 * count, sample rate and bitrate; callers start the codec.
	 */
	private void initEncoder() throws IllegalStateException, IllegalArgumentException
	{
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "initEncoder");

		int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		// Any count other than 2 becomes mono, e.g. 6 is logged and reduced to 1; channelCount is
		// overwritten so the codec format and the chunk size agree with the recorder.
		if (channelCount == 2) {
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}
		else {
			Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Change Channel count from " + channelCount + " into 1");
			channelCount = 1;
			channelConfig = AudioFormat.CHANNEL_IN_MONO;
		}

		// For this one device identifier the recorder and codec are forced to mono whatever was
		// requested.
		if (Build.DEVICE.equals("shamu")) {
			Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Nexus 6 detected, force AudiEncoder to use CHANNEL_IN_MONO");
			channelCount = 1;
			channelConfig = AudioFormat.CHANNEL_IN_MONO;
		}

		// The buffer size is the platform minimum for this rate and layout. Reads of 1024 frames
		// may be larger than this.
		// A recorder in use by a running recording thread is kept.
		if (audioRecord == null || !state.equals(EncoderState.RUNNING)) {
			if (audioRecord != null) {
				audioRecord.release();
			}
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT,
					AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT));
		}

		// The previous codec, if any, is released before a new one is made.
		if (this.mediaCodec != null) {
			this.mediaCodec.release();
			this.mediaCodec = null;
		}
		this.mediaCodec = createCodec();

		// The format uses the same sample rate and channel count as the recorder, so each PCM
		// chunk matches what the codec expects.
		MediaFormat mediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
		
		
		if (mediaFormat != null)
		{
			final String MIME_TYPE = "audio/mp4a-latm";

			mediaFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
			mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
			mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		    mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

			String info = "Audio Format:";

			info += "\n MimeType: "+MIME_TYPE;
			info += "\n Bitrate: "+bitrate;
			info += "\n Channel Count: "+channelCount;
			info += "\n Samplerate: "+sampleRate;
			info += "\n AAC Profile: "+MediaCodecInfo.CodecProfileLevel.AACObjectLC;

			
			Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", info);

			
			// If no codec could be created, configure is skipped and mediaCodec stays null.
			if (this.mediaCodec != null) {
				mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			}
		}
	}

	/**
	 * Stops or releases first so that the new value is used by the next initialize; from RUNNING
	 * or INITIALIZED both paths end in STOPPED, so a positive value is stored, while zero,
	 * negative values or a VOID state leave it unchanged. The encoder must then be initialized and
	 * started again.
	 */
	protected final void setBitrate(final int bitrate_)
	{		
		if (state == EncoderState.RUNNING) {
			stop();
		}
		else if (state == EncoderState.INITIALIZED) {
			release();
		}
		
		if ((state == EncoderState.CREATED || state == EncoderState.STOPPED) && bitrate_ > 0) {
			this.bitrate = bitrate_;
		}
	}

	/**
	 * Release the encoder
	 */
	public final void release()
	{
		// From INITIALIZED no threads exist, so the wait below ends at once and only the recorder
		// and codec are freed.
		if (this.state.equals(EncoderState.RUNNING)) {
			this.stop();
		}
		
		// wait until threads comes stoped
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Waiting that threads stop");

		// Polls every 10 ms with no time limit; the counter logs a reminder about every 101 polls,
		// roughly once a second.
		int i = 0;
		while ((this.outputThread != null && this.outputThread.isAlive()) || (this.inputThread != null && this.inputThread.isAlive())) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
			if (i > 100) {
				Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Still waiting that threads stop");
				i = 0;
			}
		}
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Thread Stoped.");

		// stop throws IllegalStateException if the recorder never started recording; that is
		// ignored so the recorder is still released.
		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (IllegalStateException e) {
				
			}
			audioRecord.release();
			audioRecord = null;
		}

		if (mediaCodec != null) {
			mediaCodec.stop();
			mediaCodec.release();
			mediaCodec = null;
		}

		state = EncoderState.STOPPED;
		Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
	}

	/**
	 * Start Encoding
	 */
	public final void start(final SyncAVStart syncStart)
	{
		Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Start");

		// Only INITIALIZED may start; after stop or release, initialize must be called again
		// because both free the recorder and codec.
		if (state.equals(EncoderState.RUNNING)) {
			throw new RuntimeException(new IllegalStateException("AudioEncoder is already started."));
		}
		else if (state.equals(EncoderState.STOPPED) || state.equals(EncoderState.CREATED)) {
			throw new RuntimeException(new IllegalStateException("Initialize AudioEncoder before starting."));
		}
		else if (!state.equals(EncoderState.INITIALIZED)) {
			throw new RuntimeException(new IllegalStateException("AudioEncoder should be intialized to get started."));
		}

		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Starting");

		// New tasks for each start, since a stopped task keeps its stop flag set.
		this.inputTask = new AudioRecordTask();
		this.outputTask = new CodecOutputTask();

		// outputThread runs the recording task and inputThread the codec output task; stop and
		// release wait on both fields alike, so the pairing does not matter to them.
		this.outputThread = new Thread(this.inputTask);
		this.inputThread = new Thread(this.outputTask);

		this.syncStart = syncStart;

		// Reset so the first chunk of this run stamps the codec-config buffer.
		this.firstInputTimestamp = Long.MIN_VALUE;
		this.firstOutputTimestamp = Long.MIN_VALUE;
		
		if (this.outputThread != null && !this.outputThread.isAlive()) {
			this.outputThread.start();
		}
		if (this.inputThread != null && !this.inputThread.isAlive()) {
			this.inputThread.start();
		}

		state = EncoderState.RUNNING;
		Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
	}

	/**
	 * Stop the encoder
	 */
	public final void stop()
	{
		Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Stop");
		
		// Only a RUNNING encoder may stop. The tasks see their flags only between iterations, so
		// each finishes its current blocking read or its dequeue of up to 5 ms before exiting.
		if (!state.equals(EncoderState.RUNNING)) {
			throw new RuntimeException(new IllegalStateException("AudioEncoder is not started yet."));
		}

		if (this.inputTask != null) {
			this.inputTask.stop();
		}

		if (this.outputTask != null) {
			this.outputTask.stop();
		}

		// threads stoped?
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Waiting that threads stop");

		int i = 0;
		while ((this.outputThread != null && this.outputThread.isAlive()) || (this.inputThread != null && this.inputThread.isAlive())) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
			if (i > 100) {
				Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Still waiting that threads stop");
				i = 0;
			}
		}
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "Thread Stoped.");

		// Cleared so a later release does not wait on these threads.
		this.outputThread = null;
		this.inputThread = null;

		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (IllegalStateException e) {
			}
			audioRecord.release();
			audioRecord = null;
		}

		if (mediaCodec != null) {
			mediaCodec.stop();
			mediaCodec.release();
			mediaCodec = null;
		}

		state = EncoderState.STOPPED;
		Logging.log(Logging.LogLevel.DEBUG, getClass().getName(), "Encoder State: "+state.toString());
	}

	
	public final void setMuted(final boolean muted)
	{
		this.muted = muted;
	}

	public final boolean isMuted()
	{
		return this.muted;
	}

	/**
	 * A null bitrate re-creates the codec with the current bitrate. A codec is only rebuilt while
	 * RUNNING. Afterwards the state stays RUNNING and the tasks keep running. The same
	 * static bitrate field is written here as in the constructor.
	 */
	public final void applyBitrate(final Integer bitrate)
	{
		if (bitrate != null) {
			this.bitrate = bitrate;
		}
		
		// Lock order is configLock, then codecLock; once codecLock is held, the worker threads
		// block before their next codec call, so none touches the codec between its release and
		// the new start.
		this.configLock.lock();
		try {
			this.codecLock.lock();
			try {
				if (this.state.equals(EncoderState.RUNNING)) {
	                try {
	        	        mediaCodec.stop();
	        	        mediaCodec.release();
	                } catch (Exception e) {
	                	Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "applayBitrate MediaCodec::stop threw exception", e);
	                }
			        try {
			        	// initEncoder keeps the AudioRecord the recording thread is reading
			        	// from while the encoder is running.
			        	initEncoder();
			        } catch (Exception e) {
			        	Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "applyBitrate InitEncoder threw exception", e);
			        }
			        try {
			        	mediaCodec.start();
			        } catch (Exception e) {
			        	Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "applyBitrate MediaCodec::start threw exception", e);
			        }
	                // The new codec has new buffer arrays; they are replaced before codecLock is
	                // released because the worker threads index them.
	                inputBuffers = mediaCodec.getInputBuffers();
	                outputBuffers = mediaCodec.getOutputBuffers();
	                
			        state = EncoderState.RUNNING;
				}
			} finally {
				this.codecLock.unlock();
			}
		} finally {
			this.configLock.unlock();
		}
	}

	/**
	 * Callbacks run on the recording thread, once per queued chunk.
	 */
	public final void addAudioLevelCallback(final AudioLevelCallback cb) {
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "add AudioLevelCallback to List");
		try {
			levelCallbacks.add(cb);
		} catch (IllegalArgumentException e) {
			Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to add AudioLevelCallback to List", e);
		}
	}

	public final void removeAudioLevelCallback(final AudioLevelCallback cb) {
		if (levelCallbacks.remove(cb)) {
			Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "remove AudioLevelCallback from List");
		}
	}

	public final void addAudioBufferCallback(final AudioBufferCallback cb) {
		Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "add AudioBufferCallback to List");
		try {
			bufferCallbacks.add(cb);
		} catch (IllegalArgumentException e) {
			Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to add AudioBufferCallback to List", e);
		}
	}

	public final void removeAudioBufferCallback(final AudioBufferCallback cb) {
		if (bufferCallbacks.remove(cb)) {
			Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "remove AudioBufferCallback from List");
		}
	}

	/**
	 * Describes the raw PCM the recorder delivers, as passed to buffer callbacks, not the AAC
	 * output.
	 */
	public final nanoAudioFormat getAudioFormat() {
		return new nanoAudioFormat(NanostreamAudioSource.AudioEncoding.ENCODING_PCM_16BIT,
				sampleRate, channelCount);
	}

	/**
	 * Runs on its own thread: starts recording, then reads PCM chunks, gates them on the A/V sync
	 * state, reports levels and buffers to callbacks and queues them into the codec until stop is
	 * requested, then stops the recorder.
	 */
	final class AudioRecordTask implements Runnable {

		private AudioEncoder encoder;

		/**
		 * Volatile so that a stop from another thread is seen by the loop.
		 */
		private volatile boolean stopRequested = false;

		/**
		 * True until the first chunk after video data arrives, when the audio start time is set
		 * once; reset at the end of run.
		 */
		private boolean firstBuffer = true;

		AudioRecordTask()
		{
			this.encoder = AudioEncoder.this; // Set the enclosing object
		}

		@SuppressLint("NewApi")
		@Override
		public final void run()
		{
			try {
				this.encoder.audioRecord.startRecording();
			} catch (IllegalStateException e) {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to Start Recording", e);
			}
			if (this.encoder.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Recording not started");
				// Video waits for audio data and the audio start time, so both are set before
				// the task ends.
				this.encoder.syncStart.setAudioDataAvailable(true);
				this.encoder.syncStart.setStartTimeAudio();
				return;
			}

			// Signalled before the first read so that video can proceed.
			this.encoder.syncStart.setAudioDataAvailable(true);

			long timeStamp;
			boolean skipEncode = false;
			int chunkSize;
			while (!this.stopRequested) {
				skipEncode = false;

				// 1024 frames of 16-bit PCM: 4096 bytes in stereo and 2048 in mono, about 23 ms at
				// 44100 Hz.
				chunkSize = 1024 * this.encoder.channelCount * 2;
				final byte[] audioBuffer = new byte[chunkSize];
				final int readBytes = this.encoder.audioRecord.read(audioBuffer, 0, chunkSize);
				// With video present, chunks read before video data exists or before a start time
				// is set are read and discarded, so audio does not start ahead of video.
				if (this.encoder.syncStart.getStreamType() != SyncAVStart.StreamType.AudioOnly) {
					if (this.encoder.syncStart.isVideoDataAvailable()) {
						if (this.firstBuffer) {
							this.encoder.syncStart.setStartTimeAudio();
							this.firstBuffer = false;
						}
					} else {
						skipEncode = true;
					}

					// A start time of 0 means none is set yet; timestamps measured from it would
					// be meaningless.
					if (this.encoder.syncStart.getStartTime() == 0) {
						skipEncode = true;
					}
				} else {
					// Audio-only streams call setStartTimeAudio for every chunk and never wait for
					// video.
					this.encoder.syncStart.setStartTimeAudio();
				}

				if (!skipEncode) {
					// Held until the chunk is queued, so applyBitrate cannot swap the codec while
					// a buffer index from the old one is in use.
					codecLock.lock();
					try {
					final int bufferIndex = this.encoder.mediaCodec.dequeueInputBuffer(5000);

					// On a 5 ms timeout the chunk just read is dropped; continue still passes
					// through finally, so the lock is released.
					if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "No Input Buffer available. Try Again");
						continue;
					}

					// Send data to MediaCodec
					final ByteBuffer inputData = this.encoder.inputBuffers[bufferIndex];
					inputData.clear();

					// A read of zero or a negative error code queues no data. The dequeued input
					// buffer is then returned to the codec empty.
					if (readBytes > 0) {
						// Zeroing before any use means the codec and both kinds of callback
						// receive silence, and the level reads as the floor below.
						if (encoder.muted) {
							Arrays.fill(audioBuffer, (byte) 0);
						}
						
						inputData.put(audioBuffer, 0, readBytes);

						// Milliseconds since the shared start time; multiplied by 1000 below for
						// the codec's microsecond timestamps, e.g. 1500 ms becomes 1500000 us.
						timeStamp = (System.currentTimeMillis() - (syncStart.getStartTime()));

            			if(Long.MIN_VALUE ==  firstInputTimestamp) {
            				firstInputTimestamp = timeStamp;
            			}


						if (!levelCallbacks.isEmpty()) {
							// calculate rms over 16 bit little endian samples
							double rms = 0;
							// Each sample joins the unsigned low byte with the sign-extended high
							// byte into a signed 16-bit value, e.g. bytes 0x00 and 0x80 give
							// -32768.
							for (int i = 0; i < readBytes; i += 2) {
								rms += ((audioBuffer[i] & 0xFF) | (audioBuffer[i + 1] << 8))
										* ((audioBuffer[i] & 0xFF) | (audioBuffer[i + 1] << 8));
							}
							// Dividing by readBytes and then doubling equals dividing by the
							// sample count, readBytes/2, which gives the mean square.
							rms /= readBytes;
							rms *= 2;
							rms = Math.sqrt(rms);
							rms = rms / 32767.0;
							// The floor equals 1/32767, one quantization step, about -90.3 dB; it
							// also keeps log10 away from zero for silence.
							if (rms < 0.00003051850947599719) { // clamp value
																// below -90 dB
								rms = 0.00003051850947599719;
							}
							// Level in dBFS: full scale gives 0 and half scale about -6.
							rms = 20.0 * Math.log10(rms);

							for (AudioLevelCallback cb : levelCallbacks) {
								cb.onAudioLevel(rms);
							}
						}
						
						for (AudioBufferCallback cb : bufferCallbacks) {
							// Buffer callbacks get readBytes, the length of the data actually
							// read.
							cb.onAudioBuffer(ByteBuffer.wrap(audioBuffer), readBytes, timeStamp);
						}
						
						// No end-of-stream flag is queued; the output thread ends on its own stop
						// flag instead.
						this.encoder.mediaCodec.queueInputBuffer(bufferIndex, 0, readBytes, timeStamp * 1000, 0);
					} else {
						Logging.log(Logging.LogLevel.DEBUG, "AudioEncoder", "No Input Data available. Failed with error code :" + readBytes);
						this.encoder.mediaCodec.queueInputBuffer(bufferIndex, 0, 0, (System.currentTimeMillis() - syncStart.getStartTime()) * 1000, 0);
					}
					} finally {
						codecLock.unlock();
					}
				}
			}
			// Reset so that the start time would be set again if this task were run again, and
			// video is told that audio data has stopped.
			this.firstBuffer = true;
			this.encoder.syncStart.setAudioDataAvailable(false);

			try {
				this.encoder.audioRecord.stop();
			} catch (IllegalStateException e) {
				Logging.log(Logging.LogLevel.ERROR, "AudioEncoder", "Failed to Stop Encoder", e);
			}
		}

		public final void stop() {
			this.stopRequested = true;
		}
	}

	/**
	 * Runs on its own thread: repeatedly dequeues encoded AAC frames, converts their timestamps to
	 * milliseconds and passes them to rtmpStream.PutAudio until stop is requested.
	 */
	final class CodecOutputTask implements Runnable {
		private AudioEncoder encoder;
		private volatile boolean stopRequested = false;

		CodecOutputTask() {
			this.encoder = AudioEncoder.this; // Set the enclosing object
		}

		@SuppressLint("NewApi")
		@Override
		public final void run() {
			while (!this.stopRequested) {
				// A new BufferInfo per iteration; on a successful dequeue the codec fills in size,
				// flags and presentation time.
				final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
				bufferInfo.presentationTimeUs = 0;

				codecLock.lock();
				try {
				// Waits up to 5 ms while holding codecLock, so the recording thread and
				// applyBitrate wait at most that long for it.
				final int bufferIndex = this.encoder.mediaCodec.dequeueOutputBuffer(bufferInfo, 5000);
				long timeStamp;

				if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					// no output buffer available at the moment
				} else if (bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					// Refetched because later indices refer to the new array.
					this.encoder.outputBuffers = this.encoder.mediaCodec.getOutputBuffers();
				} else if (bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Format changed for any reason.");
				} else if (bufferIndex < 0) {
					Logging.log(Logging.LogLevel.INFO, "AudioEncoder", "Unexpected value for output buffer index.");
				} else {
					final ByteBuffer outPutData = this.encoder.outputBuffers[bufferIndex];
					// Copies exactly bufferInfo.size bytes, starting at the buffer's current
					// position.
					final byte[] data = new byte[bufferInfo.size];
					outPutData.get(data);

					timeStamp = 0;
	                // The first codec-config buffer comes before any frame, so it is stamped with
	                // the first input time, or 0 if no chunk has been queued yet; every other
	                // buffer uses its own time.
	                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0 && Long.MIN_VALUE == firstOutputTimestamp) {
	                    if(Long.MIN_VALUE !=  firstInputTimestamp) {
	                    	timeStamp = firstInputTimestamp;
	                    }
	                }
	                else {
	                	// Converts microseconds back to milliseconds, e.g. 1500000 becomes 1500.
	                	timeStamp = (bufferInfo.presentationTimeUs/1000);
	                	if(Long.MIN_VALUE ==  firstOutputTimestamp) {
	                		firstOutputTimestamp = timeStamp;
	                	}
	                }

					// Passes the stream's isSendRtmp and isBackupMp4 settings as 1 or 0, read
					// again for each frame.
					rtmpStream.PutAudio(data, data.length, timeStamp, this.encoder.rtmpStream.isSendRtmp() ? 1 : 0, this.encoder.rtmpStream.isBackupMp4() ? 1 : 0);
					
					outPutData.clear();
					// Returned to the codec only after PutAudio, which received a copy, so the
					// codec may reuse the buffer at once.
					this.encoder.mediaCodec.releaseOutputBuffer(bufferIndex, false);
				}
				} finally {
					codecLock.unlock();
				}
			}
		}

		public final void stop() {
			this.stopRequested = true;
		}
	}
}
