/*
 * Binds each Comment of a Comments list into a recycled list row. getView inflates
 * item_wall_comment once, caches its child views in a CommentViewHolder stored as the view tag,
 * and on every call resets the media views before refilling author, text, media or sticker, time
 * and avatar. Taps on the avatar and the media area go to the CommentActionListener, while link
 * and mention handling uses the injected PostHelper, so injection in the constructor must finish
 * before the first getView.
 */
package uk.co.valroro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.giphy.LargeFrescoGifDisplayer;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.RelativeTimeFormatter;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Comment;
import uk.co.valroro.model.Comments;
import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.post.PostLink;

/**
 * Comment list adapter.
 */
public class CommentAdapter extends ArrayAdapter<Comment> {
    private LayoutInflater inflater;
    private android.support.v4.app.FragmentActivity activity;
    private CommentActionListener listener;

    SocialNavigationProvider session;

    /**
     * Set by injection, not by the constructor (see CommentAdapterMembersInjector), and used in
     * getView for link taps and mentions.
     */
    PostHelper actionHelper;


    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated; a
     * recycled row reads the holder back from its tag.
     */
    static class CommentViewHolder {
        TextView contentText;
        TextView nameText;
        TextView dateText;
        ImageView avatar;
        VerifiedImageHolder fanAvatar;
        ImageView playImage;
        ViewSwitcher gifSwitcher;
        View contentImageContainer;
        ImageView contentImage;
        ImageView gifImage;
        SimpleDraweeView stickerImage;
        PostLink postLink;

    }

    /**
     * onAuthorClick receives the author id from an avatar tap, and onCommentClick receives the
     * whole comment from a tap on the media area.
     */
    public interface CommentActionListener {
        void onAuthorClick(Long authorId);

        void onCommentClick(Comment item);
    }

    public CommentAdapter(android.support.v4.app.FragmentActivity activity, Comments comments, CommentActionListener listener) {
        // The Comments list becomes ArrayAdapter's backing list, so getItem and the row count read
        // it directly.
        super(activity, R.layout.item_wall_comment, R.id.statusitem_post, comments.getList());
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listener = listener;

        // The application is obtained from the activity before the component is read, and inject
        // then fills session and actionHelper.
        DiscipleApplication.from(activity);
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wall_comment, parent, false);
            viewHolder = new CommentViewHolder();

            viewHolder.contentText = (TextView) convertView.findViewById(R.id.statusitem_post);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.statusitem_nametext);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.statusitem_datetext);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.verified_content_image);
            viewHolder.playImage = (ImageView) convertView.findViewById(R.id.play_image);
            viewHolder.gifSwitcher = (ViewSwitcher) convertView.findViewById(R.id.gif_switcher);
            viewHolder.contentImageContainer = convertView.findViewById(R.id.content_image_container);
            viewHolder.contentImage = (ImageView) convertView.findViewById(R.id.content_image);
            viewHolder.fanAvatar = (VerifiedImageHolder) convertView.findViewById(R.id.comment_fan_avatar);
            viewHolder.gifImage = (ImageView) convertView.findViewById(R.id.gif_image);
            viewHolder.stickerImage = (SimpleDraweeView) convertView.findViewById(R.id.sticker_image);
            viewHolder.postLink = (PostLink) convertView.findViewById(R.id.post_link);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        // Cancels any Glide load still pending on this recycled image view, so an earlier
        // comment's picture cannot arrive after this row is bound.
        if (viewHolder.contentImage != null) {
            Glide.clear(viewHolder.contentImage);
        }

        final Comment c = getItem(position);

        viewHolder.nameText.setText(c.getAuthorDisplayName());
        viewHolder.fanAvatar.setVerified(c.getAuthor().isVerified());

        // Hidden first and shown only for non-empty text, because a recycled row may still hold
        // the previous comment's text.
        viewHolder.contentText.setVisibility(View.GONE);
        String content = c.getContent();
        if (content != null && !content.isEmpty()) {
            viewHolder.contentText.setVisibility(View.VISIBLE);
            viewHolder.contentText.setText(c.getContent());
        }

        // Every media view is reset on each bind, because a recycled row may carry the previous
        // comment's image, GIF frame or sticker. When a comment has both media and a sticker, the
        // media branch wins.
        viewHolder.contentImage.setImageDrawable(null);
        viewHolder.gifImage.setImageDrawable(null);
        viewHolder.gifSwitcher.setDisplayedChild(0);
        viewHolder.gifSwitcher.setVisibility(View.GONE);
        viewHolder.stickerImage.setVisibility(View.GONE);

        if (c.hasMedia()) {
            viewHolder.gifSwitcher.setVisibility(View.VISIBLE);

            WallPostsAdapter.displayContentImage(c, viewHolder.contentImage);
        } else if (c.hasSticker()) {
            // The sticker uses the image version picked for this activity, and the displayer gets
            // the thumbnail URL first and the full URL second.
            LargeFrescoGifDisplayer gifDisplayer = new LargeFrescoGifDisplayer();
            ImageVersion imageVersion = c.getSticker().imageVersions().getPreferredVersion(activity);
            viewHolder.stickerImage.setVisibility(View.VISIBLE);
            gifDisplayer.display(viewHolder.stickerImage, imageVersion.getThumbnailUrl(), imageVersion.getUrl(), false);
        }

        // The relative time text is set only when a publish time exists.
        if (c.getPublishedAt() != null) {
            viewHolder.dateText.setText(RelativeTimeFormatter.formatTimeAgo(parent.getContext(), c.getPublishedAt().getMillis()));
        }

        // Authors without an image get the default avatar drawable, so the previous author's
        // picture is replaced either way.
        PostImage image = c.getAuthor().getImage();
        if (image != null) {
            image.displayRounded(viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.icon_user_avatar_default);
        }

        // The play icon is looked up inside the content image container and shown only for VIDEO
        // comments; the null check lets layouts without it work.
        ImageView playImageView = (ImageView) viewHolder.contentImageContainer.findViewById(R.id.play_image);
        if (playImageView != null) {
            playImageView.setVisibility(c.getType() == UserContent.Type.VIDEO ? View.VISIBLE : View.GONE);
        }

        // Listeners are replaced on every bind so they capture the comment now at this position,
        // not the one the recycled row showed before.
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAuthorClick(c.getAuthorId());
            }
        });

        viewHolder.gifSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClick(c);
            }
        });

        // The post link view is optional in the layout. Link taps open through PostHelper with
        // this comment's id, and the callback's external and adult flags are not passed on.
        if (viewHolder.postLink != null) {
            viewHolder.postLink.bind(c, new PostLink.LinkClickListener() {
                @Override
                public void onLinkClick(String url, boolean isExternal, boolean isAdult) {
                    actionHelper.showPostLinkContent(url, false, false, activity, false, c.getId());
                }
            });
        }
        // Mentions are wired into the same text view that shows the content, even when that view
        // is hidden.
        actionHelper.setupMentions(c, viewHolder.contentText, activity, null);

        return convertView;
    }
}
