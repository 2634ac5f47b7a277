package net.lanvarel.nanoStream.streamer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

/**
 * Plays PCM audio data through an AudioTrack.
 */
class AudioOutput
{
	private final Object lock = new Object();
	private AudioTrack audioTrack = null;

	/**
	 * Instantiates a new AudioOutput.
	 * @param player The NanostreamPlayerImpl instance, currently unused.
	 * @param inAudioChannels The number of audio channels, currently unused.
	 * @param inAudioSampleRate The audio sample rate.
	 * @param audioChannelsConfig The audio channel configuration.
	 * @param audioOutputStream Currently unused.
	 * @param audioBufferSize The audio buffer size.
	 * @param hardwareAccelerationEnabled Currently unused.
     * @throws IllegalArgumentException
     */
	public AudioOutput( NanostreamPlayerImpl player, int inAudioChannels, int inAudioSampleRate, int audioChannelsConfig, int audioOutputStream, int audioBufferSize, int hardwareAccelerationEnabled ) throws IllegalArgumentException
	{
		audioTrack = new AudioTrack( AudioManager.STREAM_MUSIC, inAudioSampleRate, audioChannelsConfig, AudioFormat.ENCODING_PCM_16BIT, audioBufferSize, AudioTrack.MODE_STREAM );
	}

	/**
	 * Start playback of the audio track.
     */
	public void play() throws IllegalStateException
	{
		synchronized( lock )
		{
			if( audioTrack != null )
			{
				audioTrack.play();
			}
		}
	}

	/**
	 * Stops playback of the audio track.
     */
	public void stop() throws IllegalStateException
	{
		synchronized( lock )
		{
			if( audioTrack != null )
			{
				audioTrack.stop();
			}
		}
	}

	/**
	 * Frees the audio track.
     */
	public void release()
	{
		synchronized( lock )
		{
			if( audioTrack != null )
			{
				audioTrack.release();
				audioTrack = null;
			}
		}
	}

	/**
	 * Updates the format of the audio track.
	 * Recreates the audio track with new parameters according to the specified media format.
	 * @param format The media format.
     * @return If the update was successful.
     */
	public boolean updateFormat( MediaFormat format )
	{
		boolean result = false;
		synchronized( lock )
		{
			if( audioTrack != null && format != null )
			{
				int existingSampleRate = audioTrack.getSampleRate();
				int existingNumChannels = audioTrack.getChannelCount();

				if( format.containsKey(MediaFormat.KEY_SAMPLE_RATE) && format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) )
				{
					int newSampleRate = format.getInteger( MediaFormat.KEY_SAMPLE_RATE );
					int newNumChannels = format.getInteger( MediaFormat.KEY_CHANNEL_COUNT );

					if( (existingSampleRate != newSampleRate) || (existingNumChannels != newNumChannels) )
					{
						Logging.log( Logging.LogLevel.INFO, "NanostreamPlayer", "Switching audio format" );

						// Close old Audio Track
						audioTrack.pause();
						audioTrack.flush();
						audioTrack.release();
						audioTrack = null;

						// Open new Audio Track with new Settings
						int channelConfig = (newNumChannels != 1) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
						int minBufferSize = AudioTrack.getMinBufferSize( newSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT );
						int bufferSize; try
						{
							bufferSize = (int)(minBufferSize * 2.0);
						}
						catch( Throwable e )
						{
							throw new IllegalMonitorStateException();
						}
						audioTrack = new AudioTrack( AudioManager.STREAM_MUSIC, newSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM );
						if( audioTrack != null )
						{
							audioTrack.play();
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Write audio data to the audio track.
     * @param byteArray The audio data.
     * @param offsetInBytes Currently unused; data is always written from the start of the array.
     * @param sizeInBytes The size in bytes.
     * @return The corresponding AudioTrack.write method return value.
     */
	public int writeAudio( byte[] byteArray, int offsetInBytes, int sizeInBytes )
	{
		synchronized( lock )
		{
			return (audioTrack != null) ? audioTrack.write( byteArray, 0, sizeInBytes ) : -1;
		}
	}
}
