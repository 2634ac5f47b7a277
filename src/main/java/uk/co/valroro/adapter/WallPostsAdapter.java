/*
 * Renders a feed of wall posts in a RecyclerView, with an optional header view and a footer row,
 * and keeps each row in step with like, unlike, comment and share events. The constructor injects
 * the services and then calls release(), which subscribes to each service's result and error
 * streams. A tap on like or share calls update on a service, and the matching subscription finds
 * the post by id, changes its state and calls notifyItemChanged. That call rebinds the row through
 * onBindViewHolder and bindPost. The static image helpers show a blurred low-resolution preview
 * when the user has no access to the post and the full image when they do, and size the image view
 * first in both cases.
 */
package uk.co.valroro.adapter;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.adapter.poll.PollPresenter2;
import uk.co.valroro.api.AssetType;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.CreateCommentResponse;
import uk.co.valroro.api.response.CreateLikeResponse;
import uk.co.valroro.api.response.PostShareLinkResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.PostPollService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.api.service.VoteOnPollService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.image.ImageLoadCallback;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Comment;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.Size;
import uk.co.valroro.model.User;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.model.WithId;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.StackBlur;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.article.ArticlePresenter;
import uk.co.valroro.ui.post.PostLink;
import uk.co.valroro.ui.profile.BaseProfileView;
import uk.co.valroro.ui.views.AspectRatioImageView;
import uk.co.valroro.view.CustomEllipsizeTextView;
import uk.co.valroro.view.ViewInflater;

public class WallPostsAdapter extends WithIdListAdapter<Post> {

    @Inject
    PostPollService pollService;

    @Inject
    VoteOnPollService voteOnPollService;

    @Inject
    TaplyticsTracker applicationState;

    @Inject
    protected CreateLikeService createLikeService;
    @Inject
    protected DeleteLikeService deleteLikeService;
    @Inject
    protected CreateCommentService createCommentService;
    @Inject
    protected DeleteCommentService deleteCommentService;
    @Inject
    ShareLinkService shareLinkService;
    @Inject
    protected NavigationHelper profileNavigator;

    @Inject
    protected ReportPostService reportPostService;

    @Inject
    protected DeletePostService deletePostService;

    @Inject
    protected PostAnalytics sponsoredPostTracker;

    @Inject
    protected AppAnalytics postStore;

    @Inject
    SubscriptionStatusManager subscriptionChecker;

    @Inject
    ConfigurationServiceUncached configurationService;

    @Inject
    UserHelper userSessionProvider;

    @Inject
    PostHelper postRenderer;

    @Inject
    ArticlePresenter resourceResolver;

    /**
     * Header row content; it stays null until setHeaderView is given a view, and
     * onCreateViewHolder wraps it for the -1001 view type.
     */
    private BaseProfileView headerView;

    private final FragmentActivity activity;
    private final PostActionListener listener;
    /**
     * Read once in the constructor, so the user and configuration stay fixed for the life of this
     * adapter; currentUser may be null, and the code below checks for that before it uses it.
     */
    private final User currentUser;
    private final Configuration configuration;
    /**
     * Passed to setupPostDateAndGroupName on every bind, to choose whether the group name is
     * shown.
     */
    private boolean showGroupName;

    public WallPostsAdapter(FragmentActivity activity, PostActionListener listener,
                            boolean showGroupName) {
        DiscipleApplication.from(activity);
        // Injection must come before the lines below, because userSessionProvider,
        // configurationService and the services that release() subscribes to are all injected
        // fields.
        DiscipleApplication.getAppComponent().inject(this);

        this.activity = activity;
        this.listener = listener;
        this.showGroupName = showGroupName;

        this.currentUser = userSessionProvider.getLatestUser();
        this.configuration = configurationService.getLatestConfiguration();

        // Calling release() here is what sets up the service subscriptions; without it, like,
        // comment and share results would never reach the rows.
        release();
    }

    public void setHeaderView(BaseProfileView headerView) {
        this.headerView = headerView;
        // A null view only clears the field and adds no header row.
        if (this.headerView != null) {
            addHeader();
        }
    }

    @Override
    public void release() {
        // The superclass release runs first, and the subscriptions are added after it.
        super.release();

        // A successful like marks the post as liked and triggers a rebind, which turns the like
        // button back on and hides its spinner (see bindPost). The post id comes from the
        // response's likeable id. Responses for posts not in this list are ignored.
        subscriptions.add(createLikeService.asObservable().subscribe(new Action1<CreateLikeResponse>() {
            @Override
            public void call(CreateLikeResponse createLikeResponse) {
                Post post = findPostById(createLikeResponse.getLike().getLikeableId());
                if (post == null) {
                    return;
                }

                post.setLiked(true);
                // The liked flag is always set, but the like count goes up only while the activity
                // is at least RESUMED. The unlike, comment and share handlers below follow the
                // same rule for their counts.
                if (isResumed()) post.addLike();
                notifyItemChanged(getItems().indexOf(post));
            }
        }));
        subscriptions.add(deleteLikeService.asObservable().subscribe(new Action1<LikeParams>() {
            @Override
            public void call(LikeParams currentParams) {
                Post post = findPostById(currentParams.getId());
                if (post == null) {
                    return;
                }

                post.setLiked(false);
                if (isResumed()) post.removeLike();
                notifyItemChanged(getItems().indexOf(post));
            }
        }));
        subscriptions.add(createCommentService.asObservable().subscribe(new Action1<CreateCommentResponse>() {
            @Override
            public void call(CreateCommentResponse createCommentResponse) {
                // Returns early when the response or its comment is null, so only a comment with a
                // commentable id can touch a row.
                if (createCommentResponse == null)
                    return;
                Comment comment = createCommentResponse.getComment();
                if (comment == null)
                    return;
                Post post = findPostById(comment.getCommentableId());
                if (post == null) {
                    return;
                }

                if (isResumed()) post.addComment();
                notifyItemChanged(getItems().indexOf(post));
            }
        }));
        subscriptions.add(shareLinkService.asObservable().subscribe(new Action1<PostShareLinkResponse>() {
            @Override
            public void call(PostShareLinkResponse postShareLinkResponse) {
                Post post = findPostById(postShareLinkResponse.getPostShareLink().getPostId());
                if (post == null) {
                    return;
                }

                if (isResumed()) post.sharePost();
                notifyItemChanged(getItems().indexOf(post));
                // Once the count and row are updated, PostShareHelper does the share itself with
                // the link from the response.
                new PostShareHelper().share(post, activity, postShareLinkResponse);
            }
        }));

        // The error handlers change no post state. They only rebind the post named by the
        // service's current params, which puts the like button back to enabled with the icon
        // showing its unchanged liked state.
        subscriptions.add(createLikeService.errorObservable().subscribe(new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError retrofitError) {
                LikeParams currentParams = createLikeService.getCurrentParams();
                Post post = findPostById(currentParams.getId());
                notifyItemChanged(getItems().indexOf(post));
            }
        }));
        subscriptions.add(deleteLikeService.errorObservable().subscribe(new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError retrofitError) {
                LikeParams currentParams = deleteLikeService.getCurrentParams();
                Post post = findPostById(currentParams.getId());
                notifyItemChanged(getItems().indexOf(post));
            }
        }));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1000: list footer, -1001: list header
        if (viewType == -1000) {
            View v = ViewInflater.inflate(parent, R.layout.list_footer);
            return new SimpleViewHolder(v);
        } else if (viewType == -1001) {
            return new SimpleViewHolder(headerView);
        }
        return new MainViewHolder((ViewGroup) ViewInflater.inflate(parent, R.layout.post_media_listview_item));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DebugLog.logError(position);
        // Only view type 0 is a post row; header and footer holders need no binding.
        if (getItemViewType(position) != 0) {
            return;
        }
        final MainViewHolder h = (MainViewHolder) holder;
        final Post post = getItems().get(position);

        h.fanAvatarHolder.setVerified(post.getAuthor().isVerified());
        // bindPost runs before the repost and mention setup, so those later steps act on views
        // that bindPost has already reset for this post.
        bindPost(h, post);

        // Holders are reused, so the repost block is hidden explicitly when the post has none;
        // without this a row could keep a previous post's repost.
        h.repostContainer.setVisibility(post.hasRepost() ? View.VISIBLE : View.GONE);

        if (post.hasRepost()) {
            bindRepost(post.getRepostedFrom(), h.repostAvatarHolder, h.repostAvatar, h.repostImageContainer, h.authorRepost, h.repostText, h.postLinkRepost);
        }

        postRenderer.setupMentions(post, h.content, activity, h.itemView);

        // Deferred with View.post so the ellipsis check runs after the pending layout of the text,
        // which the showMore visibility depends on.
        h.content.post(new Runnable() {
            @Override
            public void run() {
                h.showMore.setVisibility(h.content.isEllipsized() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Fills the nested repost block from the reposted post. The avatar, image, link, GIF and play
     * views are looked up or checked for null, so a layout that lacks them is simply skipped.
     */
    private void bindRepost(final Post post, VerifiedImageHolder repostAvatarHolder, ImageView repostAvatar, View repostImageContainer, TextView authorRepost, TextView repostText, PostLink postLinkRepost) {

        if (repostAvatar != null) {
            repostAvatarHolder.setVerified(post.getAuthor().isVerified());

            post.displayAvatar(repostAvatar);

            repostAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileNavigator.removeCommentingBar(activity);

                    profileNavigator.openProfileIfNotSelf(activity, post.getAuthorId(), currentUser != null ? currentUser.getId() : null);
                }
            });
        }

        ImageView content_image = (ImageView) repostImageContainer.findViewById(R.id.content_image);

        // The listener is set even when the post has no media; the container is then GONE, so it
        // cannot be tapped.
        content_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClicked(post, postRenderer);
            }
        });

        if (post.hasMedia()) {
            repostImageContainer.setVisibility(View.VISIBLE);
            // Without access the image becomes a blurred preview; with access it is the full
            // content image (see displayPostImage).
            boolean subscribed = subscriptionChecker.hasAccess(post);
            displayPostImage(currentUser, post, content_image, subscribed);
        } else {
            repostImageContainer.setVisibility(View.GONE);
        }
        // The like icon is looked up inside the avatar holder and is set only when that lookup
        // finds it.
        AppCompatImageView likeIcon = (AppCompatImageView) repostAvatarHolder.findViewById(R.id.like_post_button_icon);
        if (likeIcon!=null) {
            likeIcon.setSelected(post.isLiked());
        }
        authorRepost.setText(post.getAuthorName());
        repostText.setText(post.getContent());
        Linkify.addLinks(repostText, Linkify.WEB_URLS);

        final ViewSwitcher gifSwitcher = (ViewSwitcher) repostImageContainer.findViewById(R.id.gif_switcher);

        // Only non-GIF posts are forced back to the first child of the switcher, because a
        // recycled view may still show a previous GIF's second child.
        if (gifSwitcher != null && !post.hasGif()) {
            gifSwitcher.setDisplayedChild(0);
        }

        final ImageView play_image = (ImageView) repostImageContainer.findViewById(R.id.play_image);

        if (play_image != null) {
            play_image.setVisibility(post.getType() == UserContent.Type.VIDEO ? View.VISIBLE : View.GONE);
        }

        if (postLinkRepost != null) {
            postLinkRepost.bind(post, new PostLink.LinkClickListener() {
                @Override
                public void onLinkClick(String link, boolean isEmail, boolean isYouTubeLink) {
                    postRenderer.showPostLinkContent(link,isEmail, isYouTubeLink, activity, post.isSponsored(), post.getId());
                }
            });
        }
    }

    /**
     * Rebinds every listener and visible state on each bind. Holders are recycled, and every
     * listener captures the current post, so a listener left from an earlier bind would act on the
     * wrong post.
     */
    private void bindPost(final MainViewHolder h, final Post post) {
        h.gifSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageClicked(post, postRenderer);
            }
        });

        h.viewCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentsRequested(post, configuration, true);
            }
        });
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPostClicked(post);
            }
        });
        // comment_button is the same view as viewCommentsButton, so this listener replaces the one
        // set just above. Comments open only when the premium permission check passes.
        h.itemView.findViewById(R.id.comment_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Permission.Companion.premiumItem(post, currentUser, listener, subscriptionChecker).check()) {
                    listener.onCommentsRequested(post, configuration, true);
                }
            }
        });

        if (TextUtils.isEmpty(post.getContent())) {
            h.content.setVisibility(View.GONE);
        } else {
            h.content.setVisibility(View.VISIBLE);
        }
        h.setCommentCount(post.getCommentsCount());
        h.setShareCount(post.getShareLinksCount());
        h.setLikeCount(post.getLikesCount());

        // The post menu button is shown only when there is a signed-in user who can post on this
        // post's wall type.
        if (currentUser!=null && currentUser.canPostOnGroup(post.getWallType())) {
            h.postMenuButton.setVisibility(View.VISIBLE);
        } else {
            h.postMenuButton.setVisibility(View.GONE);
        }

        if (post.isSponsored()) {
            h.dateText.setVisibility(View.GONE);
            h.sponsoredLabel.setVisibility(View.VISIBLE);
            // A sponsored view is tracked on every bind of a sponsored post, and the date is
            // swapped for the sponsored label.
            sponsoredPostTracker.trackSponsoredView(post.getId());
        } else {
            h.dateText.setVisibility(View.VISIBLE);
            h.sponsoredLabel.setVisibility(View.GONE);

        }

        postRenderer.setupPostDateAndGroupName(post, h.groupName, h.statusItemTo, activity, showGroupName);

        // postLink is checked for null before use, so a layout without a link view is handled;
        // when there is no link, the view is hidden so a recycled row does not keep an old link.
        if (h.postLink!=null && h.postLink.hasLink(post)) {
            h.postLink.setVisibility(View.VISIBLE);
            h.postLink.bind(post, new PostLink.LinkClickListener() {
                @Override
                public void onLinkClick(String link, boolean isEmail, boolean isYouTubeLink) {
                    postRenderer.showPostLinkContent(link, isEmail, isYouTubeLink, activity, post.isSponsored(), post.getId());
                }
            });

        }  else if (h.postLink!=null) {
            h.postLink.setVisibility(View.GONE);
        }

        // The popup menu is rebuilt on each bind with the current user, so what it offers matches
        // the post shown.
        postRenderer.setupPopupMenu(post, h.postMenuButton, activity, currentUser);

        h.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isShareable()) {
                    showShareMenu(post, v);
                } else {
                    Toast.makeText(activity, R.string.exclusive_post_alert, Toast.LENGTH_LONG).show();
                }
            }
        });

        // A post that cannot be shared keeps its button tappable but is dimmed to 0.4 alpha and
        // relabelled; tapping it shows the exclusive-post toast instead of the share menu.
        if (post.isShareable()) {
            h.shareIcon.setAlpha(1f);
            h.shareText.setTextColor(activity.getResources().getColor(R.color.ref_wall_post_share_text_enabled_color));
            h.shareText.setText(R.string.wall_post_share_button);
        } else {
            h.shareIcon.setAlpha(0.4f);
            h.shareText.setTextColor(activity.getResources().getColor(R.color.ref_wall_post_share_text_disabled_color));
            h.shareText.setText(R.string.exclusive_button);
        }

        if (h.authorDisplayName != null) {
            h.authorDisplayName.setText(post.getAuthorName());
        }

        h.dateText.setText(post.getTimeAgo(h.itemView.getContext()));
        // Tapping like sends one request: unlike if the post is liked, like if it is not. The
        // button is disabled and the spinner shown to block repeat taps. The rebind that follows
        // the service's result or error undoes this, through the lines right after this listener.
        h.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post.isLiked()) {
                    h.likeButton.setEnabled(false);
                    deleteLikeService.update(new LikeParams(AssetType.posts, post.getId()));
                } else {
                    h.likeButton.setEnabled(false);
                    createLikeService.update(new LikeParams(AssetType.posts, post.getId()));
                }
                h.likeProgressBar.setVisibility(View.VISIBLE);
                h.likeButtonImage.setVisibility(View.GONE);
            }
        });
        // This reset must run on every bind. It is how a finished or failed like request turns the
        // button back on.
        h.likeButton.setEnabled(true);
        h.likeProgressBar.setVisibility(View.GONE);
        h.likeButtonImage.setVisibility(View.VISIBLE);
        h.likeButtonImage.setSelected(post.isLiked());

        // Hidden first and shown again only for posts with media, so rows without media never keep
        // a previous image area.
        h.imageContainer.setVisibility(View.GONE);

        if (post.hasMedia()) {
            h.imageContainer.setVisibility(View.VISIBLE);
            boolean subscribed = subscriptionChecker.hasAccess(post);
            displayPostImage(currentUser, post, h.image, subscribed);
        }

        if (h.gifSwitcher != null && !post.hasGif()) {
            h.gifSwitcher.setDisplayedChild(0);
        }
        // The play icon is set here by type, but setPremiumVisibility later sets it again. For
        // video with no access, that later call leaves it INVISIBLE.
        if (h.playIcon != null) {
            h.playIcon.setVisibility(post.getType() == UserContent.Type.VIDEO ? View.VISIBLE : View.GONE);
        }

        final ImageView fanAvatar = h.fanAvatar;

        if (fanAvatar != null) {
            post.displayAvatar(fanAvatar);

            fanAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileNavigator.removeCommentingBar(activity);

                    profileNavigator.openProfileIfNotSelf(activity, post.getAuthorId(), currentUser != null ? currentUser.getId() : null);
                }
            });
        }

        h.setPremiumVisibility(subscriptionChecker.hasAccess(post), post.getType() == UserContent.Type.VIDEO);

        bindHighlightedComment(post.getHighlightedComment(), h);

        // The same premium check used for the comment button is given to the poll presenter, which
        // is created new on each bind for this row's poll container.
        Permission permission = Permission.Companion.premiumItem(post, currentUser, listener, subscriptionChecker);
        new PollPresenter2(h.pollContainer, voteOnPollService, pollService, post, permission, sponsoredPostTracker).bind();
    }

    /**
     * Inflates the share menu on the tapped view. Choosing any item asks shareLinkService for a
     * link, and the shareLinkService subscription in release() then does the share.
     */
    private void showShareMenu(final Post post, View v) {
        PopupMenu popup = new PopupMenu(activity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.artist_post_detail, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (activity == null) {
                    return false;
                }

                shareLinkService.update(new ShareLinkRequest(post.getId()));
                return true;
            }
        });
        popup.show();
    }

    /**
     * Takes a Post that holds the highlighted comment. The block is hidden when the layout lacks
     * it, when there is no such post, or when its content is null or empty; only then are the
     * name, text and avatar filled in.
     */
    private void bindHighlightedComment(final Post highlightedCommentPost, MainViewHolder h) {
        if (h.mainHighlightedContainer==null) {
            return;
        }
        if (highlightedCommentPost==null) {
            h.mainHighlightedContainer.setVisibility(View.GONE);
            return;
        }

        if (highlightedCommentPost.getContent()==null || highlightedCommentPost.getContent().isEmpty()) {
            h.mainHighlightedContainer.setVisibility(View.GONE);
            return;
        }

        h.mainHighlightedContainer.setVisibility(View.VISIBLE);
        h.highlightUserName.setText(highlightedCommentPost.getAuthorName());

        h.highlightText.setText(highlightedCommentPost.getContent());
        if (h.highlightAvatar != null) {
            highlightedCommentPost.displayAvatar(h.highlightAvatar);

            h.highlightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profileNavigator.removeCommentingBar(activity);

                    profileNavigator.openProfileIfNotSelf(activity, highlightedCommentPost.getAuthorId(), currentUser != null ? currentUser.getId() : null);
                }
            });
        }
    }

    /**
     * A null image view is ignored. The user argument plays no part in the choice, which rests
     * only on the subscribed flag.
     */
    public static void displayPostImage(User user, Post post, final ImageView imageView, boolean subscribed) {
        if (imageView == null) {
            return;
        }
        if (!subscribed) {
            loadBlurredPreview(post, imageView);
        } else {
            displayContentImage(post, imageView);
        }
    }

    /**
     * Sizes the view first, which also clears its drawable, and then loads the low-fidelity image
     * version with a Size of 32 by 32 and blurs it with radius 5. If loading fails, nothing is
     * set, so the view stays empty at its placeholder height.
     */
    public static void loadBlurredPreview(final Post post, final ImageView imageView) {
        applyAspectRatio(post, imageView);
        String imageUrl = post.getLoFiImageVersion();
        DiscipleApplication.getEventBus().loadImage(imageView.getContext(), imageUrl, new Size(32, 32), new ImageLoadCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                Bitmap blurImg = new StackBlur().blur(bitmap, 5);
                imageView.setImageBitmap(blurImg);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * The height returned by applyAspectRatio is given to display(), and the view itself is sized
     * to the full placeholder height.
     */
    public static void displayContentImage(UserContent post, ImageView imageView) {
        if (imageView != null) {
            post.display(imageView, applyAspectRatio(post, imageView));
        }
    }

    /**
     * Works out a height from the display width and the content's aspect ratio; a ratio of 0 gives
     * a square. For example, width 1080 and ratio 1.5 give 720. The view is set to that
     * placeholder height, and the method returns 720 for a GIF or 360 for anything else.
     */
    public static int applyAspectRatio(UserContent post, ImageView imageView) {
        float ratio = post.getAspectRatio();
        int width = ImageVersions.getDisplayWidth();
        int height;
        if (ratio != 0) {
            height = (int) (width / ratio);
        } else {
            height = width;
        }

        int placeholderHeight = height;
        if (!post.hasGif()) {
            height = placeholderHeight / 2;
        }

        DebugLog.logQuad(post.getId(), ratio, placeholderHeight, height);
        setImageHeight(imageView, placeholderHeight);
        return height;
    }

    /**
     * Sets the minimum, maximum and layout height to the same value so the view keeps that size
     * before the image arrives. It also clears the drawable so a recycled view does not show an
     * old image.
     */
    public static void setImageHeight(ImageView imageView, int height) {
        imageView.setMinimumHeight(height);
        imageView.setMaxHeight(height);
        imageView.getLayoutParams().height = height;
        imageView.setImageDrawable(null);
    }

    /**
     * A linear scan by id over all items that keeps the last match, so duplicates resolve to the
     * later one. It returns null when nothing matches.
     */
    private Post findPostById(long postId) {
        WithId match = null;
        for (int i = 0; i < getItems().size(); i++) {
            WithId item = getItems().get(i);
            if (item.getId() == postId) {
                match = item;
            }
        }
        return (Post) match;
    }

    /**
     * Extends PermissionFailed so the same listener can be given to Permission.premiumItem and
     * hear when a premium check fails.
     */
    public interface PostActionListener extends Permission.PermissionFailed {
        void onPostClicked(Post post);

        void onImageClicked(Post post, PostHelper postHelper);

        void onCommentsRequested(Post post, Configuration configuration, boolean showKeyboard);
    }

    /**
     * True only while the activity lifecycle is RESUMED; the service handlers use it to decide
     * whether to change the counts.
     */
    private boolean isResumed() {
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return true;
        }
        return false;
    }

    /**
     * Holds the views of one post row. ButterKnife binds the annotated fields, and the repost
     * views are found by hand in the constructor.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.post_text)
        CustomEllipsizeTextView content;
        @BindView(R.id.post_fan_avatar)
        VerifiedImageHolder fanAvatarHolder;
        @BindView(R.id.statusitem_nametext)
        TextView authorDisplayName;
        @BindView(R.id.statusitem_group_name)
        TextView groupName;
        @BindView(R.id.statusitem_datetext)
        TextView dateText;
        @BindView(R.id.content_image_container)
        View imageContainer;
        @BindView(R.id.content_image)
        AspectRatioImageView image;
        @BindView(R.id.play_image)
        ImageView playIcon;
        @BindView(R.id.gif_switcher)
        ViewSwitcher gifSwitcher;
        @BindView(R.id.verified_content_image)
        ImageView fanAvatar;
        @BindView(R.id.like_post_button)
        View likeButton;
        @BindView(R.id.like_post_button_icon)
        AppCompatImageView likeButtonImage;
        @BindView(R.id.comment_count)
        TextView numCommentsText;
        @BindView(R.id.share_count)
        TextView numSharesText;
        @BindView(R.id.like_count)
        TextView numLikesText;
        @BindView(R.id.like_progress_bar)
        ProgressBar likeProgressBar;
        @BindView(R.id.share_post_button)
        View shareButton;
        @BindView(R.id.share_post_button_icon)
        ImageView shareIcon;
        @BindView(R.id.share_post_button_text)
        TextView shareText;
        @BindView(R.id.statusitem_to)
        TextView statusItemTo;
        @BindView(R.id.premium_content)
        View premiumContent;
        @BindView(R.id.comment_button)
        View viewCommentsButton;
        @BindView(R.id.post_link)
        PostLink postLink;
        @BindView(R.id.wall_post_dropdown_menu)
        ImageView postMenuButton;
        @BindView(R.id.statusitem_sponsored)
        TextView sponsoredLabel;
        @BindView(R.id.repost_text)
        TextView repostText;
        @BindView(R.id.statusitem_nametext_repost)
        TextView authorRepost;
        @BindView(R.id.content_image_container_repost)
        View repostImageContainer;
        @BindView(R.id.post_link_repost)
        PostLink postLinkRepost;
        @BindView(R.id.wall_post_highlighted_comment)
        View mainHighlightedContainer;
        @BindView(R.id.post_highlight_text)
        TextView highlightText;
        @BindView(R.id.post_highlight_nametext)
        TextView highlightUserName;
        @BindView(R.id.post_highlight_avatar)
        ImageView highlightAvatar;
        @BindView(R.id.poll_container)
        ViewGroup pollContainer;
        @BindView(R.id.showMore)
        TextView showMore;
        @BindView(R.id.comma2)
        TextView comma2;

        /**
         * Found within the repost container and not bound by ButterKnife; bindRepost receives them
         * through onBindViewHolder.
         */
        private View repostContainer;
        private VerifiedImageHolder repostAvatarHolder;
        private ImageView repostAvatar;

        public MainViewHolder(ViewGroup itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // Clears any Glide request on the main image when the holder is created.
            Glide.clear(image);

            // The repost avatar uses the same id as the main fanAvatar, so it is looked up inside
            // repostContainer to confine the search to the repost block.
            repostContainer = (View) itemView.findViewById(R.id.repost_data_container);
            repostAvatarHolder = (VerifiedImageHolder) repostContainer.findViewById(R.id.post_fan_avatar_repost);
            repostAvatar = (ImageView) repostContainer.findViewById(R.id.verified_content_image);

            content.setAutoLinkMask(Linkify.ALL);
        }

        /**
         * INVISIBLE keeps the layout space taken. The play icon is visible only when access is
         * granted and the post is a video.
         */
        void setPremiumVisibility(boolean enabled, boolean isVideo) {
            if (premiumContent != null) {
                premiumContent.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
            }

            if (playIcon != null) {
                playIcon.setVisibility(enabled && isVideo ? View.VISIBLE : View.INVISIBLE);
            }
        }

        /**
         * Uses plural resources, so the text follows the count, e.g. one comment against several.
         */
        void setCommentCount(int count) {
            numCommentsText.setText(resourceResolver.getQuantityString(R.plurals.comments, count));
        }

        void setShareCount(int count) {
            // With no shares, both the count and its comma separator are hidden, so no comma is
            // left dangling.
            if (count > 0) {
                numSharesText.setVisibility(View.VISIBLE);
                comma2.setVisibility(View.VISIBLE);

                numSharesText.setText(resourceResolver.getQuantityString(R.plurals.shares, count));
            } else {
                numSharesText.setVisibility(View.GONE);
                comma2.setVisibility(View.GONE);
            }
        }

        void setLikeCount(int count) {
            numLikesText.setText(resourceResolver.getQuantityString(R.plurals.likes, count));
        }

        @Override
        protected void finalize() throws Throwable {
            DebugLog.logEmpty();
            super.finalize();
        }
    }
}
