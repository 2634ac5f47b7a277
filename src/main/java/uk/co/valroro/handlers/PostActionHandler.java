/*
 * Handles taps on wall posts within one activity. Comment and image taps first pass a permission
 * check that receives this handler. On refusal the check calls onFailedSubscription or
 * onFailedEmail, which open the subscription or email confirmation dialog. On success the handler
 * opens comments, a link or full-screen media and logs analytics. Plain post taps skip the check.
 * The app component fills the four package-visible fields in the constructor, so they are set
 * before any callback runs.
 */
package uk.co.valroro.handlers;

import android.support.v4.app.FragmentActivity;

import uk.co.valroro.adapter.WallPostsAdapter;
import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.dialog.EmailConfirmationDialog;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.Post;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class PostActionHandler implements WallPostsAdapter.PostActionListener {
  NavigationHelper linkOpener;
  PostAnalytics analytics;
  SubscriptionStatusManager subscriptionState;
  UserHelper sessionHelper;

  private FragmentActivity activity;
  /**
   * Passed to SubscriptionDialog when a subscription check fails.
   */
  private SubscriptionManager subscriptionListener;

  public PostActionHandler(FragmentActivity activity, SubscriptionManager subscriptionListener) {
    this.activity = activity;
    this.subscriptionListener = subscriptionListener;
    DiscipleApplication.getAppComponent().inject(this);
  }

  @Override public void onCommentsRequested(Post post, Configuration configuration, boolean canPost) {
    // Passing this lets the permission check call onFailedSubscription or
    // onFailedEmail when access is refused.
    Permission permission = Permission.Companion.subscribedAndConfirmedItem(sessionHelper.getLatestUser(), configuration, post, this, subscriptionState);
    // Navigation happens only when check() returns true. On refusal the callbacks above have
    // already had their say.
    if (permission.check()) {
      new AppNavigator(activity).startComments(post.getId());
    }
  }

  @Override public void onImageClicked(Post post, PostHelper postHelper) {
    // The image path uses PermissionHelper2 with the same user, handler and subscription state,
    // but no configuration.
    if (new PermissionHelper2().checkAccess(post, sessionHelper.getLatestUser(), this, subscriptionState)) {
      // A linked image opens its URL through the deep link handler. Otherwise the media opens full
      // screen. Analytics are recorded after either action.
      if (post.hasLinkWithUrl()) {
        linkOpener.handleDeepLink(activity, post.getLinkUrl(), post.getLinkIsShareable());
        analytics.trackPostImageLinkButtonTap(String.valueOf(post.getId()), post.isSponsored(), post.getLinkUrl());
      } else {
        postHelper.showFullScreenMedia(post, activity);
        analytics.checkPostType(String.valueOf(post.getId()), null, post.getType(), false);
      }
    }
  }

  @Override public void onPostClicked(Post post) {
    // Opens comments without any permission check, unlike onCommentsRequested.
    new AppNavigator(activity).startComments(post.getId());
  }

  @Override public void onFailedSubscription() {
    SubscriptionDialog.show(activity, subscriptionListener);
  }

  @Override public void onFailedEmail() {
    // getLatestUser must return a user here, because its email is read directly.
    EmailConfirmationDialog.SupportDialog.show(activity, sessionHelper.getLatestUser().getEmail());
  }
}
