package net.lanvarel.nanoStream.streamer;

import java.nio.ByteBuffer;

	/**
	 * The common interface specification for all AudioSources of the library
	 *
	 * The NanostreamAudioSource interface specifies how a audioSource object used in nanoStream class will look like
	 * It is needed by nanoStream to correctly output the audio data from the diffrent sources.
	 *
	 *
	 * @category Interface
	 */
 	public abstract class NanostreamAudioSource{

		public enum AudioEncoding {
			/**
			 * The first constructor argument is ignored; only the second, the bytes per sample (2
			 * for 16-bit PCM), is stored.
			 */
			ENCODING_PCM_16BIT(0,2);

			private int value = 2;
			AudioEncoding(int index, int val) {
				value = val;
			}

			@Override
			public final String toString()
			{
				// Keyed on the byte width, so any encoding of width 2 prints as 16-bit PCM.
				if(value == 2){
					return "PCM 16 bit";
				}
				return "unknown";
			}

			public final int toInt(){
				return value;
			}
		}

		/**
		 * Inner (non-static) class: creating one requires an enclosing NanostreamAudioSource
		 * instance.
		 */
		public class nanoAudioFormat{

			private AudioEncoding encoding;
			private int samplerate;
			private int channelCount;


			public nanoAudioFormat(AudioEncoding encoding, int samplerate, int channelCount) {
				super();
				this.encoding = encoding;
				this.samplerate = samplerate;
				this.channelCount = channelCount;
			}

			public AudioEncoding getEncoding() {
				return encoding;
			}
			public void setEncoding(AudioEncoding encoding) {
				this.encoding = encoding;
			}

			public int getSamplerate() {
				return samplerate;
			}

			public void setSamplerate(int samplerate) {
				this.samplerate = samplerate;
			}

			public int getChannelCount() {
				return channelCount;
			}

			public void setChannelCount(int channelCount) {
				this.channelCount = channelCount;
			}

			@Override
			public String toString() {
				// Throws NullPointerException if encoding was set to null.
				return "Samplerate: " + samplerate +  " Channle count: " + channelCount + " Encoding: " + encoding.toString();
			}


		}

		public interface AudioBufferCallback{
			/**
			 * Will after the audiodate were captured from the AudioSource and converted to 16PCM
			 *
			 * @param audioBuffer direct byteBuffer of the audioSource
			 *                    captured audiodata for further use
			 * @param length size of the buffer
			 * @param pts the presentation time of the audioData
			 */
			public abstract void onAudioBuffer(ByteBuffer audioBuffer, int length, long pts);
		}

		public interface AudioLevelCallback{
			public abstract void onAudioLevel(double level);
		}



	}
