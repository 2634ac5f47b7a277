/*
 * Binds the views of a CommentFragment's layout to its fields and releases them again. The
 * constructor looks up each view by its resource id inside source and assigns it to the matching
 * target field. unbind later sets every one of those fields back to null and can run only once.
 * Required lookups fail at bind time when a view is missing. Optional lookups and the two plain
 * findViewById calls leave the field null instead, so code using those fields has to allow for
 * null.
 */
package uk.co.valroro.ui.post.comments;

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

public class CommentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value afterwards marks the bindings as already
   * cleared.
   */
  private CommentFragment target;

  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted field name appears in that error message.
    target.repostDisplayName = Utils.findRequiredViewAsType(source, R.id.statusitem_nametext_repost, "field 'repostDisplayName'", TextView.class);
    // Plain findRequiredView only checks that the view exists and stores it without a cast.
    target.repostImageContainer = Utils.findRequiredView(source, R.id.content_image_container_repost, "field 'repostImageContainer'");
    target.likeButton = Utils.findRequiredView(source, R.id.like_comment_button, "field 'likeButton'");
    target.shareButton = Utils.findRequiredView(source, R.id.share_comment_button, "field 'shareButton'");
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.share_comment_button_icon, "field 'shareIcon'", ImageView.class);
    target.shareText = Utils.findRequiredViewAsType(source, R.id.share_comment_button_text, "field 'shareText'", TextView.class);
    target.likeButtonImage = Utils.findRequiredViewAsType(source, R.id.like_comment_button_icon, "field 'likeButtonImage'", AppCompatImageView.class);
    target.likeProgressBar = Utils.findRequiredViewAsType(source, R.id.like_progress_bar, "field 'likeProgressBar'", ProgressBar.class);
    target.numLikes = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'numLikes'", TextView.class);
    target.numShares = Utils.findRequiredViewAsType(source, R.id.share_count, "field 'numShares'", TextView.class);
    target.comma2 = Utils.findRequiredViewAsType(source, R.id.comma2, "field 'comma2'", TextView.class);
    target.numComments = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'numComments'", TextView.class);
    target.avatarHolder = Utils.findRequiredViewAsType(source, R.id.post_fan_avatar, "field 'avatarHolder'", VerifiedImageHolder.class);
    // Optional lookups return null instead of throwing when the layout has no view with this id,
    // but they still fail if the view is there with the wrong type.
    target.fanName = Utils.findOptionalViewAsType(source, R.id.username, "field 'fanName'", TextView.class);
    target.avatarImage = Utils.findOptionalViewAsType(source, R.id.verified_content_image, "field 'avatarImage'", ImageView.class);
    target.postMedia = Utils.findOptionalViewAsType(source, R.id.content_image, "field 'postMedia'", AspectRatioImageView.class);
    target.playIcon = Utils.findOptionalViewAsType(source, R.id.play_image, "field 'playIcon'", ImageView.class);
    // Direct findViewById calls are also optional: the field is null when the id is absent.
    target.premiumContent = source.findViewById(R.id.premium_content);
    target.viewPreviousComments = source.findViewById(R.id.view_previous_comments);
    target.repostDataContainer = Utils.findRequiredView(source, R.id.repost_data_container, "field 'repostDataContainer'");
    target.repostText = Utils.findRequiredViewAsType(source, R.id.repost_text, "field 'repostText'", TextView.class);
    target.imageContainer = Utils.findRequiredView(source, R.id.content_image_container, "field 'imageContainer'");
    target.sponsoredLabel = Utils.findOptionalViewAsType(source, R.id.statusitem_sponsored, "field 'sponsoredLabel'", TextView.class);
    // Typed only as ViewGroup, so any container layout is accepted under this id.
    target.pollContainer = Utils.findRequiredViewAsType(source, R.id.poll_container, "field 'pollContainer'", ViewGroup.class);
    target.gifSwitcher = Utils.findOptionalViewAsType(source, R.id.gif_switcher, "field 'gifSwitcher'", ViewSwitcher.class);
    target.postMenuButton = Utils.findRequiredViewAsType(source, R.id.wall_post_dropdown_menu, "field 'postMenuButton'", ImageView.class);
    target.postLink = Utils.findRequiredViewAsType(source, R.id.post_link, "field 'postLink'", PostLink.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.statusitem_datetext, "field 'dateText'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.statusitem_group_name, "field 'groupName'", TextView.class);
    target.statusItemTo = Utils.findRequiredViewAsType(source, R.id.statusitem_to, "field 'statusItemTo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the view fields are nulled,
    // so a second unbind throws IllegalStateException instead of running again.
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field drops the fragment's references to the layout's views; these fields
    // must not be used after this, since any access would hit null.
    target.repostDisplayName = null;
    target.repostImageContainer = null;
    target.likeButton = null;
    target.shareButton = null;
    target.shareIcon = null;
    target.shareText = null;
    target.likeButtonImage = null;
    target.likeProgressBar = null;
    target.numLikes = null;
    target.numShares = null;
    target.comma2 = null;
    target.numComments = null;
    target.avatarHolder = null;
    target.fanName = null;
    target.avatarImage = null;
    target.postMedia = null;
    target.playIcon = null;
    target.premiumContent = null;
    target.viewPreviousComments = null;
    target.repostDataContainer = null;
    target.repostText = null;
    target.imageContainer = null;
    target.sponsoredLabel = null;
    target.pollContainer = null;
    target.gifSwitcher = null;
    target.postMenuButton = null;
    target.postLink = null;
    target.dateText = null;
    target.groupName = null;
    target.statusItemTo = null;
  }
}
