/*
 * Binds the views of one WallPostsAdapter.MainViewHolder to its fields from a row's view tree, and
 * later clears them. The constructor looks up each id under source: required lookups throw if the
 * view is absent or of the wrong type, optional lookups leave the field null, and two fields use
 * plain findViewById. unbind drops the link to the holder and nulls every bound field, and it may
 * run only once per binding.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.post.PostLink;
import uk.co.valroro.ui.views.AspectRatioImageView;
import uk.co.valroro.view.CustomEllipsizeTextView;

public class WallPostsAdapter$MainViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private WallPostsAdapter.MainViewHolder target;

  public WallPostsAdapter$MainViewHolder_ViewBinding(WallPostsAdapter.MainViewHolder target,
      View source) {
    this.target = target;

    // Each quoted field name only labels the exception thrown when a required view is missing, so
    // a layout without wall_post_dropdown_menu fails here at bind time rather than later.
    target.postMenuButton = Utils.findRequiredViewAsType(source, R.id.wall_post_dropdown_menu, "field 'postMenuButton'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.post_text, "field 'content'", CustomEllipsizeTextView.class);
    target.showMore = Utils.findRequiredViewAsType(source, R.id.showMore, "field 'showMore'", TextView.class);
    target.numCommentsText = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'numCommentsText'", TextView.class);
    target.numSharesText = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'numSharesText'", TextView.class);
    target.comma2 = Utils.findRequiredViewAsType(source, R.id.comma2, "field 'comma2'", TextView.class);
    target.numLikesText = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'numLikesText'", TextView.class);
    // Untyped required lookup: the view must exist, but any View subclass is accepted.
    target.likeButton = Utils.findRequiredView(source, R.id.like_post_button, "field 'likeButton'");
    target.likeButtonImage = Utils.findRequiredViewAsType(source, R.id.like_post_button_icon, "field 'likeButtonImage'", AppCompatImageView.class);
    target.likeProgressBar = Utils.findRequiredViewAsType(source, R.id.like_progress_bar, "field 'likeProgressBar'", ProgressBar.class);
    target.shareButton = Utils.findRequiredView(source, R.id.share_post_button, "field 'shareButton'");
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_post_button_icon, "field 'shareIcon'", ImageView.class);
    target.shareText = Utils.findRequiredViewAsType(source, R.id.share_post_button_text, "field 'shareText'", TextView.class);
    target.viewCommentsButton = Utils.findRequiredView(source, R.id.comment_button, "field 'viewCommentsButton'");
    // Optional lookups such as this return null when the layout has no such id, so code using
    // gifSwitcher, image, authorDisplayName and the other optional fields must handle null.
    target.gifSwitcher = Utils.findOptionalViewAsType(source, R.id.gif_switcher, "field 'gifSwitcher'", ViewSwitcher.class);
    target.image = Utils.findOptionalViewAsType(source, R.id.content_image, "field 'image'", AspectRatioImageView.class);
    target.authorDisplayName = Utils.findOptionalViewAsType(source, R.id.statusitem_nametext, "field 'authorDisplayName'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.statusitem_datetext, "field 'dateText'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.statusitem_group_name, "field 'groupName'", TextView.class);
    target.statusItemTo = Utils.findRequiredViewAsType(source, R.id.statusitem_to, "field 'statusItemTo'", TextView.class);
    target.fanAvatar = Utils.findOptionalViewAsType(source, R.id.verified_content_image, "field 'fanAvatar'", ImageView.class);
    target.fanAvatarHolder = Utils.findOptionalViewAsType(source, R.id.post_fan_avatar, "field 'fanAvatarHolder'", VerifiedImageHolder.class);
    target.playIcon = Utils.findOptionalViewAsType(source, R.id.play_image, "field 'playIcon'", ImageView.class);
    // Plain findViewById does no type check and returns null when the id is absent, so
    // premiumContent may be null just like an optional field.
    target.premiumContent = source.findViewById(R.id.premium_content);
    target.sponsoredLabel = Utils.findOptionalViewAsType(source, R.id.statusitem_sponsored, "field 'sponsoredLabel'", TextView.class);
    // Same plain lookup as premiumContent, so a layout without the highlighted-comment container
    // leaves this field null.
    target.mainHighlightedContainer = source.findViewById(R.id.wall_post_highlighted_comment);
    target.highlightAvatar = Utils.findOptionalViewAsType(source, R.id.post_highlight_avatar, "field 'highlightAvatar'", ImageView.class);
    target.highlightUserName = Utils.findOptionalViewAsType(source, R.id.post_highlight_nametext, "field 'highlightUserName'", TextView.class);
    target.highlightText = Utils.findOptionalViewAsType(source, R.id.post_highlight_text, "field 'highlightText'", TextView.class);
    // Both image containers are required, so every layout used with this holder must include
    // content_image_container and content_image_container_repost.
    target.imageContainer = Utils.findRequiredView(source, R.id.content_image_container, "field 'imageContainer'");
    target.authorRepost = Utils.findRequiredViewAsType(source, R.id.statusitem_nametext_repost, "field 'authorRepost'", TextView.class);
    target.repostImageContainer = Utils.findRequiredView(source, R.id.content_image_container_repost, "field 'repostImageContainer'");
    target.postLinkRepost = Utils.findOptionalViewAsType(source, R.id.post_link_repost, "field 'postLinkRepost'", PostLink.class);
    target.repostText = Utils.findRequiredViewAsType(source, R.id.repost_text, "field 'repostText'", TextView.class);
    // pollContainer and postLink are required, even though postLinkRepost above is optional.
    target.pollContainer = Utils.findRequiredViewAsType(source, R.id.poll_container, "field 'pollContainer'", ViewGroup.class);
    target.postLink = Utils.findRequiredViewAsType(source, R.id.post_link, "field 'postLink'", PostLink.class);
  }

  /**
   * Calls after the first throw IllegalStateException, because target is already null by then.
   */
  @Override
  public void unbind() {
    WallPostsAdapter.MainViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the holder.
    this.target = null;

    // Every field set in the constructor is nulled, including optional ones that may already be
    // null; a field added to the constructor needs a matching line here.
    target.postMenuButton = null;
    target.content = null;
    target.showMore = null;
    target.numCommentsText = null;
    target.numSharesText = null;
    target.comma2 = null;
    target.numLikesText = null;
    target.likeButton = null;
    target.likeButtonImage = null;
    target.likeProgressBar = null;
    target.shareButton = null;
    target.shareIcon = null;
    target.shareText = null;
    target.viewCommentsButton = null;
    target.gifSwitcher = null;
    target.image = null;
    target.authorDisplayName = null;
    target.dateText = null;
    target.groupName = null;
    target.statusItemTo = null;
    target.fanAvatar = null;
    target.fanAvatarHolder = null;
    target.playIcon = null;
    target.premiumContent = null;
    target.sponsoredLabel = null;
    target.mainHighlightedContainer = null;
    target.highlightAvatar = null;
    target.highlightUserName = null;
    target.highlightText = null;
    target.imageContainer = null;
    target.authorRepost = null;
    target.repostImageContainer = null;
    target.postLinkRepost = null;
    target.repostText = null;
    target.pollContainer = null;
    target.postLink = null;
  }
}
