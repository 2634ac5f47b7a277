package net.lanvarel.nanoStream.streamer;

/**
 * This callback interface is for notifying snapshot results
 */
public interface SnapshotCallback {

    /**
     * is called if the snapshot was successfully saved
     * @param filename The filename of the saved image
     */
    public void onSuccess(String filename);

    /**
     * is called if an error occurred which prevented the snapshot from beeing successfully saved
     */
    public void onFailure();

}
