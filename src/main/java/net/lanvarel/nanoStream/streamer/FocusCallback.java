package net.lanvarel.nanoStream.streamer;

import android.graphics.Rect;

/**
 * This callback interface is for the manual setting of the focus mode
 */
public interface FocusCallback {

	/**
	 * Called when a focus request completes without reporting an area.
	 */
	public void onSuccess();

	/**
	 * Success variant that reports the area used; meteringAreaOnly is passed as a boxed Boolean,
	 * so receivers may see null.
	 */
	public void onSuccess(Rect rect, Boolean meteringAreaOnly);

	public void onFailure();

}
