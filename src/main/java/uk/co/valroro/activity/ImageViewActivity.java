/*
 * Shows an image from one of two kinds of input. startWithVersions packs an ImageVersions into the
 * extras through ImageFragment.Args, and startWithUrl puts a plain "url" string. onCreate picks
 * the fragment by which key the extras hold and passes the whole extras bundle to it as arguments.
 */
package uk.co.valroro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.ImageFragment;
import uk.co.valroro.fragment.ImageViewerFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.ImageVersions;

public class ImageViewActivity extends BaseActivity {

    /**
     * Callers go through this method or startWithUrl rather than building the intent, so the
     * extras keys match what onCreate tests.
     */
    public static void startWithVersions(final Context context, final ImageVersions versions) {
        final Intent starterIntent = new Intent(context, ImageViewActivity.class);
        starterIntent.putExtras(ImageFragment.Args.fromVersions(versions));
        context.startActivity(starterIntent);
    }

    public static void startWithUrl(final Context context, final String url) {
        Bundle extras = new Bundle();
        extras.putString("url", url);

        Intent starterIntent = new Intent(context, ImageViewActivity.class);
        starterIntent.putExtras(extras);
        context.startActivity(starterIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle extras = getIntent().getExtras();

        Fragment fragment;
        // Only the versions key decides the fragment: any intent without it, including one from
        // startWithUrl, gets ImageViewerFragment.
        if(extras.containsKey(ImageFragment.Args.versionsKey())) {
            fragment = new ImageFragment();
        } else {
            fragment = new ImageViewerFragment();
        }

        fragment.setArguments(extras);

        fragmentManager.beginTransaction()
                .replace(android.support.design.R.id.container, fragment)
                .commit();
    }
}
