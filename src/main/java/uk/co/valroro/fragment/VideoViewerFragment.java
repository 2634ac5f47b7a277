/*
 * Shows a video's thumbnail with a play control that opens the video player. newInstance stores
 * the thumbnail, video id and ad flag in the arguments under url, id and hasAd, and onCreateView
 * and play read them back from there, so the values are kept when the fragment is recreated.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.OnClick;

import uk.co.valroro.activity.VideoPlayerActivity;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.network2.NetworkChecker;

/**
 * Fragment showing a video thumbnail that launches the video player.
 */
public class VideoViewerFragment extends BaseFragment {
	public static BaseFragment newInstance(CharSequence thumbnail, Long videoId, boolean hasAd) {
		DebugLog.logPair(thumbnail, videoId);
		BaseFragment videoFragment = new VideoViewerFragment();
		Bundle bundle = new Bundle();
		bundle.putCharSequence("url", thumbnail);
		// putLong takes a primitive long, so a null videoId throws a NullPointerException when it
		// is unboxed here.
		bundle.putLong("id", videoId);
		bundle.putBoolean("hasAd", hasAd);
		videoFragment.setArguments(bundle);
		return videoFragment;
	}

	@OnClick(R.id.play)
    void play() {
		long videoId = getArguments().getLong("id");
		boolean hasAd = getArguments().getBoolean("hasAd");

		// With no network connected, a short toast is shown and the player is not started.
		if (NetworkChecker.isAnyNetworkConnected(getActivity())) {
			VideoPlayerActivity.startVideo(getActivity(), videoId, hasAd);
		} else {
			Toast.makeText(getActivity(), R.string.video_not_reachable, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.section_video_viewer, container, false);
		ImageView thumbnail = (ImageView) rootView.findViewById(R.id.image);
		Bundle arguments = getArguments();
		String url = arguments.getString("url");
		loadImage(thumbnail, url);

		return rootView;
	}
}
