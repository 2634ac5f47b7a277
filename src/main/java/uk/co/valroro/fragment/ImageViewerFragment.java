/*
 * Shows one image from a url in a zoomable view with a loading spinner. newInstance stores the url
 * in the fragment arguments, and onCreateView inflates the layout and starts loadImage. loadImage
 * hands the url to the application's event bus with a callback. The callback hides the spinner on
 * either outcome and shows the bitmap on success.
 */
package uk.co.valroro.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ortiz.touch.TouchImageView;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.image.ImageLoadCallback;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

public class ImageViewerFragment extends BaseFragment {
    public static BaseFragment newInstance(CharSequence url) {
        DebugLog.logError(url);
        BaseFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putCharSequence("url", url);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.section_image_viewer, container, false);
        TouchImageView imageView = (TouchImageView) rootView.findViewById(R.id.image);
        // Allows zooming out to 0.5, below the zoom of 1 that a loaded image is set to.
        imageView.setMinZoom(0.5f);
        View progress = rootView.findViewById(R.id.image_loading_progressbar);
        // The spinner stays visible until the image loads or fails to load.
        progress.setVisibility(View.VISIBLE);
        loadImage(imageView, progress);

        return rootView;
    }

    public void loadImage(final TouchImageView imageView, final View progressBar) {

        // Reads the url from the arguments, so the fragment must have been created through
        // newInstance or given an equivalent Bundle.
        DiscipleApplication.getEventBus().loadImage(getActivity(), getArguments().getString("url"), new ImageLoadCallback() {
            @Override
            public void onComplete(Bitmap loadedImage) {
                // INVISIBLE hides the spinner but keeps its layout space, so the surrounding views
                // do not shift.
                progressBar.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(loadedImage);
                // Resetting the zoom to 1 shows each newly loaded bitmap at its base scale.
                imageView.setZoom(1);
            }

            @Override
            public void onFailed() {
                // On failure the spinner is hidden and the view keeps whatever image it already
                // had.
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }
}
