package uk.co.valroro.dialog

import android.app.Activity
import android.os.Bundle

/**
 * The media picker as the commenting bar opens it; the camera actions run once their permission
 * has been granted.
 */
class MediaPickerFragment : MediaPickerDialog() {

    fun openPhotoCamera(activity: Activity) = takePhoto(activity)

    fun openVideoCamera(activity: Activity) = takeVideo(activity)

    companion object {
        @JvmStatic
        fun newInstance(): MediaPickerFragment = MediaPickerFragment().apply { arguments = Bundle() }
    }
}
