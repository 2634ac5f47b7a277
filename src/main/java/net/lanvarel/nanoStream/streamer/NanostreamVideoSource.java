package net.lanvarel.nanoStream.streamer;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * The base class for all VideoSources of the Library
 *
 *
 * The NanostreamVideoSource needs to be extended by all VideoSources if they are used in nanoStream
 * It is needed by nanoSteeam to correctly output the Videodata originated from the diffrent video Sources
 *
 * @category VideoSources
 */
public abstract class NanostreamVideoSource {


	/**
	 * Long.MIN_VALUE marks "no timestamp", so it cannot be a valid time value.
	 */
	public static final long NO_TIME = Long.MIN_VALUE;

	public enum VideoEncoding{

		VIDEO_ENCODING_RAW_NV21(0),
		VIDEO_ENCODING_RAW_YV12(1);

		private int value;
		/**
		 * The argument is both a label and the stored value: 0 means NV21 and 1 means YV12,
		 * matching toString and toInt.
		 */
		VideoEncoding(int index) {
			value = index;
		}


		@Override
		public final String toString() {
			switch (value) {
				case 0:
					return "NV21";
				case 1:
					return "YV12";
			}
			return "unknown";
		}

		public final int toInt(){
			return value;
		}
	}

	/**
	 * Inner (non-static) class: it needs an enclosing video source instance.
	 */
	public class VideoFormat{

		private VideoEncoding encoding;
		private int width;
		private int height;
		private float framerate;

		public VideoFormat(VideoEncoding encoding, int width, int height, float framerate) {
			super();
			this.encoding = encoding;
			this.width = width;
			this.height = height;
			this.framerate = framerate;
		}

		public VideoEncoding getEncoding() {
			return encoding;
		}

		public void setEncoding(VideoEncoding encoding) {
			this.encoding = encoding;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public float getFramerate() {
			return framerate;
		}

		public void setFramerate(float framerate) {
			this.framerate = framerate;
		}

		@Override
		public String toString() {
			// Throws NullPointerException if encoding is null.
			return "Resolution: " + width +"x"+height+ " framerate: " + framerate + " encoding: " + encoding.toString();
		}

	}

	public interface VideoFrameCallback{
		/**
		 * The length is passed separately; the buffer's own limit is not what tells the receiver
		 * how much is valid.
		 */
		public abstract void onVideoFrame(ByteBuffer data, int length, long timestamp);
	}



	/**
	 * Start the video capture of the videosource.
	 */
	public abstract void startVideoSource();

	/**
	 * Stop the video capture of the videosource.
	 */
	public abstract void stopVideoSource();

	public abstract VideoFormat getVideoFormat();

	/**
	 * Get the list of supported framerates of the videosource.
	 */
	public abstract List<Integer> getSupportedFramerates();

	/**
	 * Get the list of supported resolutions of the videosource.
	 */
	public abstract Resolution[] getSupportedResolutions();

	/*
	 * Adds back callback to the CameraSource that will be invoked if a frame was captured.
	 */
	public abstract void addVideoFrameCallback(VideoFrameCallback callback);

	/*
	 * Removes back callback to the CameraSource.
	 */
	public abstract void removeVideoFrameCallback(VideoFrameCallback callback);

	/*
	 *  Releases the videosource.
	 */
	public abstract void release();

}
