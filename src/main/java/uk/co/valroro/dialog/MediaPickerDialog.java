/*
 * Offers a four-way media choice: camera photo, camera video, gallery photo or gallery video.
 * Picking one only requests the needed permissions, using a request code tied to that choice, and
 * then closes the list. Separately, takePhoto and takeVideo launch the system capture app to write
 * into a newly named file under the public pictures directory. They record that file's path in
 * outputPath and start the activity for result on the host. The caller then reads getOutputPath()
 * to locate the captured file, and the path lives only in this instance.
 */
package uk.co.valroro.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.valroro.helpers.DialogHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.ui.base.RequestCode;

public class MediaPickerDialog extends DialogFragment {
	private String outputPath;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(DialogHelper.ListBuilder.createList(
				getActivity(),
				R.string.media_select,
				R.array.medialocations,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						List<String> permissions = new ArrayList<>();
						// List positions map to MediaSelectOption by ordinal, so the entries in
						// R.array.medialocations must follow the enum order. A position past the
						// last constant throws ArrayIndexOutOfBoundsException.
						switch (MediaSelectOption.values()[position]) {
							case SELECT_CAMERA:
								addCameraPermissions(permissions);
								new PermissionHelper2().requestPermissions(getActivity(), permissions, RequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA);
								break;
							case SELECT_VIDEO:
								addCameraPermissions(permissions);
								new PermissionHelper2().requestPermissions(getActivity(), permissions, RequestCode.MEDIAPICKERFRAGMENT_VIDEO_CAMERA);
								break;
							case SELECT_GALLERY_PHOTO:
								addGalleryPermissions(permissions);
								new PermissionHelper2().requestPermissions(getActivity(), permissions, RequestCode.MEDIAPICKERFRAGMENT_PHOTO_GALLERY);
								break;
							case SELECT_GALLERY_VIDEO:
								addGalleryPermissions(permissions);
								new PermissionHelper2().requestPermissions(getActivity(), permissions, RequestCode.MEDIAPICKERFRAGMENT_VIDEO_GALLERY);
								break;
							default:
								break;
						}
						// The dialog closes after every choice, including the default branch,
						// which requests nothing.
						dismiss();
					}
				}))
				.setNegativeButton(R.string.cancel_button, null);
		return builder.create();
	}

	/**
	 * Camera choices request storage read and write plus camera access. Gallery choices request
	 * only the two storage permissions.
	 */
	private void addCameraPermissions(List<String> permissions) {
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.CAMERA);
	}

	private void addGalleryPermissions(List<String> permissions) {
		permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public static MediaPickerDialog newInstance() {
		Bundle args = new Bundle();
		MediaPickerDialog fragment = new MediaPickerDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		// Keep a retained dialog from being dismissed when its view is destroyed.
		if ((getDialog() != null) && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	public String getOutputPath() {
		return this.outputPath;
	}

	public void takeVideo(Activity hostActivity) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		boolean isVideo = true;
		// If no app handles the intent, or the directory cannot be created, nothing is launched
		// and outputPath keeps its earlier value.
		if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
			File file = createMediaFile(isVideo);
			if (file == null) {
				return;
			}
			this.outputPath = file.toString();
			Uri outputFileUri = null;
			if (Build.VERSION.SDK_INT == 23) {
				outputFileUri = Uri.parse("file://" + file);
			} else {
				outputFileUri = FileProvider.getUriForFile(hostActivity, hostActivity.getApplicationContext().getPackageName() + ".provider", file);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			// Quality 0 asks the capture app for its low-quality video setting.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			new PermissionHelper2().grantUriPermissionToHandlers(hostActivity, intent, outputFileUri);
			// The read and write grant flags travel on the intent itself, in addition to the
			// per-handler grants above.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			hostActivity.startActivityForResult(intent, RequestCode.PICK_VIDEO.ordinal());
		}
	}

	public void takePhoto(Activity hostActivity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(hostActivity.getPackageManager()) != null) {
			File file = createMediaFile(false);
			if (file == null) {
				return;
			}
			outputPath = file.toString();
			// Unlike takeVideo, the photo path always goes through FileProvider, whatever the API
			// level.
			Uri outputFileUri = FileProvider.getUriForFile(hostActivity, hostActivity.getApplicationContext().getPackageName() + ".provider", file);
			new PermissionHelper2().grantUriPermissionToHandlers(hostActivity, intent, outputFileUri);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			hostActivity.startActivityForResult(intent, RequestCode.PICK_CAMERA.ordinal());
		}
	}

	private static File createMediaFile(boolean isVideo) {
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AppMedia");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				DebugLog.logTagged("MyCameraApp", "failed to create directory");
				return null;
			}
		}
		// The yyyyMMdd_HHmmss pattern gives names a one-second resolution, so two files made
		// within the same second share one path. Video files get a VID_ prefix with .mp4, and
		// photos an IMG_ prefix with .jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return isVideo ?
				new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4") :
				new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
	}

	private enum MediaSelectOption {
		SELECT_CAMERA,
		SELECT_VIDEO,
		SELECT_GALLERY_PHOTO,
		SELECT_GALLERY_VIDEO;
	}
}
