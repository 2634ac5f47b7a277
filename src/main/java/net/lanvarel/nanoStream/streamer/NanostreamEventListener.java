package net.lanvarel.nanoStream.streamer;

/**
 * 	Common interface declaration of the Stream status listener.
 */
public interface NanostreamEventListener {

	/**
	 * Called when streaming status has changed.
	 *
	 * @param ev the event with current status, statistics, or results from publish, play or share
	 */
	void onNanostreamEvent(NanostreamEvent ev);

}
