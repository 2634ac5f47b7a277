package uk.co.valroro.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import javax.inject.Inject;

import uk.co.valroro.activity.PostOnWallActivity;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.PostShareLinkResponse;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.fragment.WallFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Post;

/**
 * Shares a post's link through the apps on the device, or reposts the post to a wall of the app.
 */
public class PostShareHelper {

    @Inject
    public DiscipleApi discipleApi;

    @Inject
    public AppAnalytics appAnalytics;

    public PostShareHelper() {
        DiscipleApplication.getAppComponent().inject(this);
    }

    /**
     * Offers to repost the post here or to share its link elsewhere.
     */
    public void share(final Post post, final Activity activity, final PostShareLinkResponse response) {
        String[] choices = {activity.getString(R.string.post_repost), activity.getString(R.string.wall_post_share_button)};
        new AlertDialog.Builder(activity)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            repost(post, activity);
                        } else {
                            shareAll(post, activity, response);
                        }
                    }
                })
                .show();
    }

    /**
     * Opens the post screen in repost mode, where the user adds a text and picks the wall. A wall
     * on screen gets the result, and reloads.
     */
    public void repost(Post post, Activity activity) {
        Fragment shown = activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container) : null;
        PostOnWallActivity.launchWithOptions(activity, shown instanceof WallFragment ? shown : null, null, PostOnWallActivity.ScreenType.REPOST, post.getId());
    }

    /**
     * Shares the post's link through any app that takes text.
     */
    public void shareAll(Post post, Activity activity, PostShareLinkResponse response) {
        appAnalytics.trackSharePost(post.getId());
        share(response.getPostShareLink().getUrl(), activity.getString(R.string.app_name), activity);
    }

    public void share(String url, String title, Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(send, title));
    }
}
