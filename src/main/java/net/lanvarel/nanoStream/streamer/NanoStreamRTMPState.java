package net.lanvarel.nanoStream.streamer;

/**
 * Lifecycle states of the native RTMP stream, in their usual order from VOID to RELEASED.
 */
public enum NanoStreamRTMPState
{
	/** stream does not exist */
	VOID,
	/** stream was created */
	CREATED,
	/** stream was initialized */
	INITIALIZED,
	/** stream was closed */
	CLOSED,
	/** stream was released */
	RELEASED,
}
