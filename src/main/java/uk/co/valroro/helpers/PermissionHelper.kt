/*
 * Handles runtime permission requests and what happens once they are answered. requestPermissions
 * passes the list to ActivityCompat, using the RequestCode ordinal as the integer request code,
 * and stores the callback and silent flag for the result. handleMediaPermissionResult counts the
 * request as granted only if every result is granted. It then maps the code back through
 * RequestCode.fromCode and starts the matching camera, picker or PDF action. On the UI thread it
 * tells the stored callback and, on denial, emits to a subject shared by all instances and may
 * show a toast.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentActivity
import android.support.v4.content.FileProvider
import android.widget.Toast
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import rx.Observable
import rx.subjects.PublishSubject
import uk.co.valroro.adapter.poll.Permission
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.MediaPickerFragment
import uk.co.valroro.fragment.BaseArchiveItemsFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.SubscriberOnly
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.ui.base.RequestCode

class PermissionHelper2 {
    /**
     * Holds only the callback from the most recent request, so a second request made before the
     * first result arrives replaces it.
     */
    var listener: PermissionCallback? = null
        private set
    /**
     * When true, a denial is still reported to the callback and the shared stream, but no toast is
     * shown.
     */
    var silent: Boolean = false
        private set

    fun checkAccess(subscriberOnly: SubscriberOnly, user: User, permissionFailed: Permission.PermissionFailed, subscriptionStatusManager: SubscriptionStatusManager): Boolean {
        return Permission.premiumItem(subscriberOnly, user, permissionFailed, subscriptionStatusManager).check()
    }

    /**
     * With no callback, a result reaches callers only through the shared denials stream and the
     * toast.
     */
    fun requestPermissions(activity: Activity, permissionList: List<String>, reqCode: RequestCode) {
        requestPermissions(activity, permissionList, reqCode, null)
    }

    /**
     * Defaults silent to false, so a denial shows the missing-permission toast.
     */
    fun requestPermissions(activity: Activity, permissionList: List<String>, reqCode: RequestCode, listener: PermissionCallback?) {
        requestPermissions(activity, permissionList, reqCode, listener, false)
    }

    fun requestPermissions(activity: Activity, permissionList: List<String>, reqCode: RequestCode, listener: PermissionCallback?, silent: Boolean) {
        // The ordinal sent here is the code that handleMediaPermissionResult later turns back into
        // a RequestCode, so the enum order ties the two together.
        ActivityCompat.requestPermissions(activity, permissionList.toTypedArray(), reqCode.ordinal)
        this.listener = listener
        this.silent = silent
    }

    fun handleMediaPermissionResult(mediaPickerDialog: MediaPickerFragment?, activity: FragmentActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Empty results mean the request was cancelled
        var permissionsGranted = grantResults.isNotEmpty()

        // One refusal fails the whole request; for example, [GRANTED, DENIED] gives false and no
        // action is started.
        for (grantResult in grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false
                break
            }
        }

        if (permissionsGranted) {
            val requestCodeValue = RequestCode.fromCode(requestCode)

            // An unknown code starts no action, but the callback below is still told the grant
            // state.
            if (null != requestCodeValue) {
                when (requestCodeValue) {

                    RequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA -> {
                        // If the dialog is null, the grant is reported but no camera opens.
                        mediaPickerDialog?.openPhotoCamera(activity)
                    }

                    RequestCode.MEDIAPICKERFRAGMENT_VIDEO_CAMERA -> {
                        mediaPickerDialog?.openVideoCamera(activity)
                    }

                    RequestCode.MEDIAPICKERFRAGMENT_PHOTO_GALLERY -> {
                        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        DebugLog.logTag("startActivityForResult")
                        activity.startActivityForResult(pickPhoto, RequestCode.PICK_MEDIA.ordinal)
                    }

                    RequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY -> {
                        val intent = Intent()
                        intent.type = "video/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), RequestCode.PICK_MEDIA_VIDEO.ordinal)
                    }

                    RequestCode.MEME_PHOTO_CAPTURE -> {
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The fixed file name means each capture overwrites the previous one.
                        val file = File(Environment.getExternalStorageDirectory(), "meme_captured_image.jpg")
                        val context: Context = activity
                        // getUriForFile throws IllegalArgumentException if no FileProvider with
                        // this authority covers the file.
                        val uri: Uri = FileProvider.getUriForFile(context, activity.applicationContext.packageName + ".provider", file)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        // The grant is given before launch so the camera app can write the photo
                        // to the content URI.
                        grantUriPermissionToHandlers(context, intent, uri)
                        // If no app can take the picture, nothing is launched and no error is
                        // shown, yet the callback still hears onGranted.
                        if (intent.resolveActivity(activity.packageManager) != null) {
                            activity.startActivityForResult(intent, RequestCode.REQUEST_IMAGE_CAPTURE_FOR_MEME.ordinal)
                        }
                    }

                    RequestCode.MEME_PHOTO_STORAGE -> {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), RequestCode.REQUEST_IMAGE_GALLERY_FOR_MEME.ordinal)
                    }

                    RequestCode.ACCESS_PDF_REQUEST -> {
                        // The PDF download runs only if the fragment now in the container is a
                        // BaseArchiveItemsFragment; otherwise the grant has no effect here.
                        val fragment = activity.supportFragmentManager.findFragmentById(android.support.design.R.id.container)
                        if (fragment is BaseArchiveItemsFragment) {
                            fragment.downloadPdf()
                        }
                    }

                    RequestCode.CHANGE_AVATAR -> {
                        val intent = Intent()
                        intent.type = "image/*"
                        intent.action = Intent.ACTION_GET_CONTENT
                        // The CHANGE_AVATAR ordinal is used again as the activity result code, so
                        // the caller must tell these results apart by where they arrive.
                        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), RequestCode.CHANGE_AVATAR.ordinal)
                    }

                    else -> {
                    }
                }
            }
        }

        // Listener callbacks and the toast are delivered on the UI thread
        doAsync {
            // The block runs on the main thread after a background hop, so callbacks and the toast
            // come after this method has returned.
            uiThread {
                if (permissionsGranted) {
                    listener?.onGranted()
                } else {
                    listener?.onDenied()
                    // Each denial is emitted here, whether it is silent or not and whether or not
                    // a callback is set.
                    denials.onNext(SecurityException("Permission denied"))
                    if (!silent) {
                        Toast.makeText(DiscipleApplication.getInstance().applicationContext, R.string.missing_permission, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Gives read and write access on the URI to every activity that matches the intent by default,
     * so any chosen handler can use it.
     */
    fun grantUriPermissionToHandlers(context: Context, intent: Intent, uri: Uri) {

        val resInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    companion object {
        /**
         * PublishSubject replays nothing: only subscribers present at the moment of a denial
         * receive it.
         */
        private val denials = PublishSubject.create<Exception>()

        /**
         * Tells every screen when a permission it asked for was refused.
         */
        @JvmStatic
        fun getListener(): Observable<Exception> = denials
    }
}
