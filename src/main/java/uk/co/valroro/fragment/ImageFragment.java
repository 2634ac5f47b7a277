package uk.co.valroro.fragment;

import android.os.Bundle;

import uk.co.valroro.model.ImageVersions;

/**
 * A full-screen image given as all its sizes; the size that suits the screen is shown.
 */
public class ImageFragment extends ImageViewerFragment {

    /**
     * The arguments this fragment reads.
     */
    public static class Args {
        private static final String VERSIONS_KEY = "versions";

        public static String versionsKey() {
            return VERSIONS_KEY;
        }

        public static Bundle fromVersions(ImageVersions versions) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(VERSIONS_KEY, versions);
            return bundle;
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // The viewer loads the "url" argument, so the chosen size goes in under it.
        ImageVersions versions = getArguments().getParcelable(Args.versionsKey());
        if (versions != null) {
            getArguments().putString("url", versions.getPreferredVersionUrl(getActivity()));
        }
    }
}
