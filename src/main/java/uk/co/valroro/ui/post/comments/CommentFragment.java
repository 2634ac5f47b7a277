/*
 * Shows one post in full with its comments beneath it, in a list whose header holds the post body,
 * media, repost, poll and like, share and comment counts, all wrapped in a pull-to-refresh layout.
 * onResume subscribes to the injected services and asks the post service for the post. When the
 * post arrives, its binder fills the header and, if the post has comments, asks the comment
 * service for the first page, whose results go through showComments. The field commentAdapter
 * doubles as a flag: it is set to null before each fresh load so the next result builds a new
 * adapter, while a non-null adapter makes later pages prepend to it. Likes, shares, deletions and
 * reports are fired through services, and their results come back through the same subscriptions.
 */
package uk.co.valroro.ui.post.comments;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.functions.Action1;

import uk.co.valroro.activity.NewCommentListener;
import uk.co.valroro.adapter.CommentAdapter;
import uk.co.valroro.adapter.WallPostsAdapter;
import uk.co.valroro.adapter.poll.PollPresenter2;
import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.api.AssetType;
import uk.co.valroro.api.CommentType;
import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.api.request.ListCommentsParams;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.CreateLikeResponse;
import uk.co.valroro.api.response.DeletePostCommentResponse;
import uk.co.valroro.api.response.PostShareLinkResponse;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.ListCommentsService;
import uk.co.valroro.api.service.PostLikeService;
import uk.co.valroro.api.service.PostPollService;
import uk.co.valroro.api.service.PostService;
import uk.co.valroro.api.service.ReportCommentService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.api.service.VoteOnPollService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.callbacks.FanPostMenuListener;
import uk.co.valroro.handlers.ErrorToasts;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.helpers.DeleteCommentAction;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.RelativeTimeFormatter;
import uk.co.valroro.helpers.ReportCommentDialog;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Comment;
import uk.co.valroro.model.Comments;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.SubscriberOnly;
import uk.co.valroro.model.User;
import uk.co.valroro.model.UserContent;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.ui.SnackbarHelper;
import uk.co.valroro.ui.VerifiedImageHolder;
import uk.co.valroro.ui.article.ArticlePresenter;
import uk.co.valroro.ui.base.ActionBarSettings;
import uk.co.valroro.ui.base.IToolbared;
import uk.co.valroro.ui.post.PostLink;
import uk.co.valroro.ui.views.AspectRatioImageView;
import uk.co.valroro.ui.views.ListSwipeRefreshLayout;

/**
 * The host activity calls onNewCommentPosted through NewCommentListener after the user submits a
 * comment, which is how new comments reach this list.
 */
public class CommentFragment extends BaseFragment implements NewCommentListener {

    /**
     * Static, so every instance starts displayedComments from the same list, and contains checks
     * before the first load test against an empty list instead of null.
     */
    public static final Comments emptyComments = new Comments();
    /**
     * True until loadComments first runs; afterwards loadComments requests nothing, leaving later
     * reloads to refresh2 and to the delete and new-comment paths.
     */
    boolean firstLoad = true;
    @BindView(R.id.post_fan_avatar)
    VerifiedImageHolder avatarHolder;
    @BindView(R.id.verified_content_image)
    ImageView avatarImage;
    @BindView(R.id.statusitem_datetext)
    TextView dateText;
    @BindView(R.id.wall_post_dropdown_menu)
    ImageView postMenuButton;
    @BindView(R.id.play_image)
    ImageView playIcon;
    @BindView(R.id.gif_switcher)
    ViewSwitcher gifSwitcher;
    @BindView(R.id.content_image_container)
    View imageContainer;
    @BindView(R.id.premium_content)
    View premiumContent;
    @BindView(R.id.statusitem_to)
    TextView statusItemTo;
    @BindView(R.id.statusitem_group_name)
    TextView groupName;
    @BindView(R.id.post_link)
    PostLink postLink;
    @BindView(R.id.username)
    TextView fanName;
    @BindView(R.id.content_image)
    AspectRatioImageView postMedia;
    @BindView(R.id.like_comment_button)
    View likeButton;
    @BindView(R.id.like_comment_button_icon)
    AppCompatImageView likeButtonImage;
    @BindView(R.id.like_progress_bar)
    ProgressBar likeProgressBar;
    @BindView(R.id.comment_count)
    TextView numComments;
    @BindView(R.id.like_count)
    TextView numLikes;
    @BindView(R.id.comma2)
    TextView comma2;
    @BindView(R.id.share_count)
    TextView numShares;
    @BindView(R.id.view_previous_comments)
    View viewPreviousComments;
    @BindView(R.id.poll_container)
    ViewGroup pollContainer;
    @BindView(R.id.share_comment_button)
    View shareButton;
    @BindView(R.id.share_comment_button_icon)
    ImageView shareIcon;
    @BindView(R.id.share_comment_button_text)
    TextView shareText;
    @BindView(R.id.repost_text)
    TextView repostText;
    @BindView(R.id.repost_data_container)
    View repostDataContainer;
    @BindView(R.id.statusitem_sponsored)
    TextView sponsoredLabel;
    @BindView(R.id.statusitem_nametext_repost)
    TextView repostDisplayName;
    @BindView(R.id.content_image_container_repost)
    View repostImageContainer;
    /**
     * This class never assigns these service fields or the ones below, so they are expected to be
     * filled by the component injection in onCreate.
     */
    ShareLinkService shareLinkService;
    UiSectionManager sectionManager;
    ArticlePresenter quantityFormatter;
    TaplyticsTracker dataStore;
    private CommentAdapter.CommentActionListener commentActions;
    private ListView commentList;
    private View repostContainer;
    private VerifiedImageHolder repostAvatar;
    private ImageView repostAvatarImage;
    private View headerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Seeded from the same argument as scrollPending; drives a delayed jump to the last row after
     * the first comment result with more than one item, then is cleared.
     */
    private boolean scrollToCommentsOnLoad;
    /**
     * Set when a comment is posted or a child activity returns; the next comment result then
     * scrolls to the last comment and clears it.
     */
    private boolean pendingRefresh;
    /**
     * Makes the next comment result jump straight to the last comment; it is cleared together with
     * pendingRefresh.
     */
    private boolean scrollPending;
    /**
     * Null means the next comment result builds a fresh adapter from that result; non-null means
     * results are merged into it by prepending.
     */
    private ArrayAdapter<Comment> commentAdapter;
    private long postId;
    /**
     * Non-null while a refresh or page load is in flight; the previous-comments button ignores
     * taps until a comment result, a comment error or onResume sets it back to null.
     */
    private RefreshReason refreshReason;
    /**
     * The latest post delivered by postService, null until the first delivery; the like, share,
     * delete-comment and new-comment paths act on this field.
     */
    private Post post;
    /**
     * The list handed to the adapter when it was last built; showComments checks incoming comments
     * against it to skip ones already shown.
     */
    private Comments displayedComments = emptyComments;
    protected PostAnalytics trackingService;
    PostHelper postActions;
    protected NavigationHelper profileNavigator;
    UserHelper userSession;


    /**
     * Each service is subscribed in onResume and driven by update, refresh or nextPage calls;
     * results arrive on those subscriptions rather than as return values.
     */
    ListCommentsService listCommentsService;
    PostService postService;
    ReportPostService reportPostService;
    DeletePostService deletePostService;
    ReportCommentService reportCommentService;
    DeleteCommentService deleteCommentService;
    PostLikeService postLikeService;
    DisciplePollApi pollApi;
    PostPollService postPollService;
    VoteOnPollService voteOnPollService;
    protected CreateLikeService createLikeService;
    protected DeleteLikeService deleteLikeService;
    /**
     * Read once in onCreate; used for the self check when opening profiles, for media access, for
     * poll permission and for the menu button.
     */
    private User currentUser;

    /**
     * The keys must match what onCreate reads: "id" becomes postId, and "scrollToCommentsSection"
     * sets both scroll flags.
     */
    public static Bundle createArguments(long id, boolean scrollToCommentsSection) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putBoolean("scrollToCommentsSection", scrollToCommentsSection);
        return bundle;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DiscipleApplication.getAppComponent().inject(this);
        Bundle args = getArguments();
        // A missing id yields 0, which refresh2 skips.
        postId = args.getLong("id", 0);
        currentUser = userSession.getLatestUser();
        scrollToCommentsOnLoad = args.getBoolean("scrollToCommentsSection");
        scrollPending = args.getBoolean("scrollToCommentsSection");

        // track this visit to post detail view
        trackingService.trackPostDetailVisit(postId);
    }

    /**
     * Swaps the like icon for a spinner and disables the button, so a second tap cannot fire while
     * a request is pending; the current liked state picks delete or create. The button comes back
     * only when one of the like services reports success or error through the subscriptions made
     * in onResume.
     */
    private void requestLike(final Post post) {
        likeButtonImage.setVisibility(View.GONE);
        likeProgressBar.setVisibility(View.VISIBLE);
        likeButton.setClickable(false);

        if (post.isLiked()) {
            deleteLikeService.update(new LikeParams(uk.co.valroro.api.AssetType.posts, post.getId()));
        } else {
            createLikeService.update(new LikeParams(uk.co.valroro.api.AssetType.posts, post.getId()));
        }
    }

    /**
     * Runs on create-like success: it updates the post's count and flag locally, then restores the
     * button with the icon selected. With a null post, the button is still restored.
     */
    private void applyLikeAdded(Post post) {
        if (post != null) {
            post.addLike();
            post.setLiked(true);
        }
        likeButton.setClickable(true);
        likeButtonImage.setSelected(true);
        likeProgressBar.setVisibility(View.GONE);
        likeButtonImage.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of applyLikeAdded for a delete-like success: the count goes down, the flag is cleared
     * and the icon is deselected.
     */
    private void applyLikeRemoved(Post post) {
        if (post != null) {
            post.removeLike();
            post.setLiked(false);
        }
        likeButton.setClickable(true);
        likeButtonImage.setSelected(false);
        likeProgressBar.setVisibility(View.GONE);
        likeButtonImage.setVisibility(View.VISIBLE);
    }

    /**
     * Used on either like error: it restores the button without touching the selected state or the
     * post, so the icon keeps its previous liked look.
     */
    private void resetLikeButton() {
        likeButton.setClickable(true);
        likeProgressBar.setVisibility(View.GONE);
        likeButtonImage.setVisibility(View.VISIBLE);
    }

    /**
     * Handles each share-link response by counting the share on the post and opening the share
     * flow with the returned link. Nothing happens if the post has not loaded or the fragment has
     * no activity.
     */
    private void onShareLinkReceived(PostShareLinkResponse param) {
        FragmentActivity activity = getActivity();

        if (post != null && activity != null) {
            if (activity != null) {
                post.sharePost();

                new PostShareHelper().share(post, activity, param);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout holding the list is placed inside a ListSwipeRefreshLayout, and that
        // wrapper is what this method returns, so pull-to-refresh covers the whole screen.
        View postDetailEmptyView = inflater.inflate(R.layout.fragment_listview_wall_comments, container, false);
        commentList = (ListView) postDetailEmptyView.findViewById(R.id.listview);
        refreshLayout = new ListSwipeRefreshLayout(getActivity(), commentList);
        refreshLayout.addView(postDetailEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated with the list as parent but not attached, so it gets list layout params; it
        // then becomes the list's only header, which shifts list positions by one.
        headerView = inflater.inflate(R.layout.post_detail_media, commentList, false);

        // Repost views are looked up inside the repost container because the header reuses ids
        // such as verified_content_image and content_image for the main post.
        repostContainer = headerView.findViewById(R.id.repost_data_container);
        repostAvatar = (VerifiedImageHolder) repostContainer.findViewById(R.id.post_fan_avatar_repost);
        repostAvatarImage = (ImageView) repostContainer.findViewById(R.id.verified_content_image);

        commentList.addHeaderView(headerView);


        // Kept in a field because every adapter later rebuilt in showComments needs the same
        // listener.
        commentActions = new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(Comment comment) {
                postActions.showFullScreenMedia(comment, getActivity());
                // The post id argument is null and the comment id is filled, the reverse of the
                // post media call in bindGifSwitcher.
                trackingService.checkPostType(null, String.valueOf(comment.getId()), comment.getType(), false);
            }

            @Override
            public void onAuthorClick(Long authorId) {
                profileNavigator.openProfileIfNotSelf(getActivity(), authorId, currentUser.getId());
            }
        };

        // This first adapter starts empty so the list has something attached before any comments
        // arrive.
        commentAdapter = new CommentAdapter(getActivity(), new Comments(), commentActions);
        commentList.setAdapter(commentAdapter);

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header as 0, so subtracting one gives the adapter
                // index. For example, tapping the first comment gives position 1 and index 0,
                // while the header gives -1 and is ignored. The adapter field can be null between
                // a reset and the next result, and taps then do nothing.
                position--;
                if (position >= 0 && commentAdapter != null) {

                    Comment currentComment = commentAdapter.getItem(position);

                    PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                    popupMenu.getMenuInflater().inflate(R.menu.comment_menu, popupMenu.getMenu());
                    // configureMenu decides between delete and report by comparing display names.
                    configureMenu(popupMenu.getMenu(), currentComment.getAuthorDisplayName().toString());

                    DeleteCommentAction deleteAction = new DeleteCommentAction(deleteCommentService, currentComment.getId());
                    ReportCommentDialog reportAction = new ReportCommentDialog(getActivity(), R.string.report_comment_title, R.string.report_comment_msg, currentComment.getId(), reportCommentService);
                    PopupMenu.OnMenuItemClickListener menuClickListener = new FanPostMenuListener(deleteAction, reportAction, null);
                    popupMenu.setOnMenuItemClickListener(menuClickListener);

                    popupMenu.show();
                }
            }
        });

        // Clearing the field while the empty adapter stays attached to the list makes the first
        // comment result build a new adapter in showComments instead of prepending.
        commentAdapter = null;

        return refreshLayout;
    }

    /**
     * Either builds a new adapter around the incoming list or, when one exists, prepends the
     * comments not already in displayedComments and restores the first visible index and its pixel
     * offset. The merge branch leaves displayedComments as the list from the last rebuild. Each
     * missing comment is inserted at index 0 in iteration order, so a page of A then B appears as
     * B, A above the earlier rows.
     */
    private void showComments(Comments param) {


        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(getActivity(), param, commentActions);
            displayedComments = param;
            commentList.setAdapter(commentAdapter);
        } else {
            final int firstVisible = commentList.getFirstVisiblePosition();
            View firstView = commentList.getChildAt(0);

            // The first child's top relative to the list padding; with no child on screen the
            // offset is 0.
            final int scrollTop = firstView == null ? 0 : firstView.getTop() - commentList.getPaddingTop();
            for (Comment comment : param) {
                if (!displayedComments.contains(comment)) {
                    commentAdapter.insert(comment, 0);
                }
            }

            // Deferred with post so the selection is applied after the list has taken in the
            // adapter change.
            commentList.post(new Runnable() {
                @Override
                public void run() {
                    commentList.setSelectionFromTop(firstVisible, scrollTop);
                }
            });
        }
    }

    @Override
    public void onResume() {
        DebugLog.logEmpty();
        super.onResume();
        // Cleared on every resume so a load left pending while paused does not keep the
        // previous-comments button blocked.
        refreshReason = null;
        // For each comment result: show it, jump to the end if a posted comment or the caller
        // asked for it, and update the previous-comments button from the service's page state.
        subscribeService(listCommentsService, new Action1<Comments>() {
            @Override
            public void call(Comments param) {
                DebugLog.logError(param);
                showComments(param);
                if (scrollPending || pendingRefresh) {
                    scrollToLastComment();
                    pendingRefresh = false;
                    scrollPending = false;
                }
                updatePreviousCommentsButton();
                refreshReason = null;

                // A count above 1 means at least two comments; after 500 ms the list selects row
                // count minus one, and clearing the flag limits this to the first qualifying
                // result.
                if (scrollToCommentsOnLoad && commentAdapter.getCount() > 1) {

                    commentList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            commentList.setSelection(commentAdapter.getCount() - 1);
                        }
                    }, 500);

                    scrollToCommentsOnLoad = false;
                }
            }
        });
        subscribeService(deletePostService, new Action1<DeletePostCommentResponse>() {
            @Override
            public void call(DeletePostCommentResponse param) {
                DebugLog.logTag("Post deleted");
                // Reports -5 as this activity's result; onActivityResult here treats the same code
                // as a cue to refresh.
                getActivity().setResult(-5);
                getActivity().finish();
            }
        });
        subscribeService(deleteCommentService, new Action1<Response>() {
            @Override
            public void call(Response param) {
                DebugLog.logTag("Comment deleted");
                // Lowers the local comment count before reloading the post and comments; the post
                // field must already be set when this runs.
                post.removeComment();
                refresh2();
            }
        });
        // Reports only need a confirmation toast, so a ready-made toast callback is passed.
        subscribeService(reportPostService,
                new ErrorToasts.ToastCallback(getActivity(), R.string.report_post_confirmation));
        subscribeService(reportCommentService,
                new ErrorToasts.ToastCallback(getActivity(), R.string.report_comment_confirmation));
        DebugLog.logEmpty();
        // Any post load failure stops the refresh spinner and shows the no-connection message,
        // whatever the error was.
        subscribeObservable(postService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError param) {
                refreshLayout.setRefreshing(false);
                new SnackbarHelper(getActivity()).showText(getString(R.string.no_internet_connection));
            }
        });
        // Comment load failures only clear refreshReason so the previous-comments button works
        // again; the spinner is left to the post path.
        subscribeObservable(listCommentsService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError param) {
                refreshReason = null;
            }
        });
        // Binds the whole header each time a post arrives, including after every refresh2.
        subscribeService(postService, new Action1<Post>() {
            @Override
            public void call(final Post param) {
                DebugLog.logError(param);
                // Stored first because the like, share, delete-comment and count paths read the
                // field rather than the callback argument.
                post = param;

                likeButtonImage.setSelected(post.isLiked());

                avatarHolder.setVerified(post.getAuthor().isVerified());


                // A delivered post can still be followed by the no-connection warning when the
                // device reports no network.
                if (!NetworkChecker.isAnyNetworkConnected(getActivity())) {
                    new SnackbarHelper(getActivity()).showText(getString(R.string.no_internet_connection));
                }

                // Only posts that report comments start the comment load, and loadComments does
                // this just once per fragment; later reloads come from refresh2.
                if (post.hasComments()) {
                    loadComments();
                }

                refreshLayout.setRefreshing(false);
                // Found by id in the header rather than bound, and set to auto-detect every link
                // kind before the text is set.
                TextView contentView = (TextView) headerView.findViewById(R.id.post_text);
                contentView.setAutoLinkMask(Linkify.ALL);
                contentView.setText(param.getContent());

                postActions.setupMentions(param, contentView, getActivity(), null);

                postActions.setupPostDateAndGroupName(param, groupName, statusItemTo, getActivity(), true);

                if (dateText != null) {
                    String timeAgo = RelativeTimeFormatter.formatTimeAgo(getActivity(), param.getPublishedAt());
                    dateText.setText(timeAgo);
                }

                // Sponsored posts show a label in place of the date and are tracked on every
                // delivery, so a refresh tracks them again.
                if (post.isSponsored()) {
                    dateText.setVisibility(View.GONE);
                    sponsoredLabel.setVisibility(View.VISIBLE);

                    // track that here
                    trackingService.trackSponsoredDetailView(post.getId());
                } else {
                    dateText.setVisibility(View.VISIBLE);
                    sponsoredLabel.setVisibility(View.GONE);
                }

                if (postLink != null) {
                    postLink.bind(param, new PostLink.LinkClickListener() {
                        @Override
                        public void onLinkClick(String url, boolean isSponsored, boolean isExclusiveClick) {
                            postActions.showPostLinkContent(url, isSponsored, isExclusiveClick, getActivity(), param.isSponsored(), param.getId());
                        }
                    });
                }

                showCommentsCount(param.getCommentsCount());
                showLikesCount(param.getLikesCount());
                showSharesCount(param.getShareLinksCount());

                // From here the three count labels follow the post's observable properties; each
                // action checks its view for null.
                subscribeObservable(param.getLikesCountProperty(), likesCountAction());
                subscribeObservable(param.getSharesCountProperty(), sharesCountAction());
                subscribeObservable(param.getCommentsCountProperty(), commentsCountAction());

                // Repost views are filled only when the post carries a repost.
                if (post.hasRepost()) {
                    bindRepost(param.getRepostedFrom());
                }

                if (fanName != null) {
                    fanName.setText(param.getAuthorName());
                }

                // Whether the image loads is decided by the subscription manager's access check
                // for this post and the current user.
                if (param.hasMedia()) {
                    imageContainer.setVisibility(View.VISIBLE);
                    WallPostsAdapter.displayPostImage(currentUser, post, postMedia, subscriptionManager.hasAccess(post));

                }

                // bindRepost ran first and both calls bind the same gifSwitcher, so when the main
                // post has media its listener set here is the one that remains.
                bindGifSwitcher(param, postMedia);
                bindPlayIcon(param, playIcon);


                if (avatarImage != null) {
                    post.displayAvatar(avatarImage);

                    avatarImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the commenting bar before opening the author's profile.
                            profileNavigator.removeCommentingBar(getActivity());
                            profileNavigator.openProfileIfNotSelf(getActivity(), param.getAuthorId(), currentUser.getId());
                        }
                    });
                }

                if (likeButton != null) {
                    likeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the post captured by this delivery, while the success
                            // handlers update the post field.
                            requestLike(param);
                        }
                    });
                }

                // The premium overlay is INVISIBLE, so it still takes layout space, when the user
                // has access, and VISIBLE otherwise.
                if (premiumContent != null) {
                    premiumContent.setVisibility(
                            subscriptionManager.hasAccess(post) ? View.INVISIBLE : View.VISIBLE
                    );
                }

                // Non-shareable posts keep a tappable but dimmed button whose tap only explains
                // the restriction in a toast.
                if (!param.isShareable()) {
                    // Gray out share button
                    shareIcon.setAlpha(0.4f);
                    shareText.setTextColor(getActivity().getResources().getColor(R.color.ref_wall_post_share_text_disabled_color));
                    shareText.setText(R.string.exclusive_button);

                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getActivity(), R.string.exclusive_post_alert, Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    // Enable share button
                    shareIcon.setAlpha(1.0f);
                    shareText.setTextColor(getActivity().getResources().getColor(R.color.ref_wall_post_share_text_enabled_color));
                    shareText.setText(R.string.wall_post_share_button);

                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final PopupMenu sharePostMenu = new PopupMenu(getActivity(), v);
                            sharePostMenu.getMenuInflater().inflate(R.menu.artist_post_detail, sharePostMenu.getMenu());

                            // Any item in the share menu requests a share link for the post field;
                            // the response arrives on the shareLinkService subscription and ends
                            // in onShareLinkReceived.
                            sharePostMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    shareLinkService.update(new ShareLinkRequest(post.getId()));
                                    return true;
                                }
                            });

                            sharePostMenu.show();
                        }
                    });
                }

                // A new poll presenter is built and bound on each post delivery, with the
                // permission worked out from the post, the current user and the subscription
                // manager.
                Permission permission = Permission.Companion.premiumItem(param, currentUser, getActivity(), getSubscriptionManager(), subscriptionManager);
                PollPresenter2 poll = new PollPresenter2(pollContainer, voteOnPollService, postPollService, param, permission, trackingService);

                poll.bind();

                updateMenuButton(param);
            }
        });

        // Any non-negative id starts the post load here, including 0 from a missing argument. The
        // post subscription is already in place before this request.
        if (postId > -1) {
            postService.refresh(postId);
        }
        // Either like failure only restores the button, leaving the liked state as it was.
        subscribeObservable(deleteLikeService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError param) {
                resetLikeButton();
            }
        });
        subscribeObservable(createLikeService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError param) {
                resetLikeButton();
            }
        });
        // The success handlers act on the post field, not on the request, so they change whichever
        // post is current.
        subscribeObservable(createLikeService.asObservable(), new Action1<CreateLikeResponse>() {
            @Override
            public void call(CreateLikeResponse param) {
                applyLikeAdded(post);
            }
        });
        subscribeObservable(deleteLikeService.asObservable(), new Action1<LikeParams>() {
            @Override
            public void call(LikeParams param) {
                applyLikeRemoved(post);
            }
        });
        subscribeObservable(shareLinkService.asObservable(), new Action1<PostShareLinkResponse>() {
            @Override
            public void call(PostShareLinkResponse param) {
                onShareLinkReceived(param);
            }
        });

        // Only hosts implementing IToolbared get the post-detail action bar settings; other hosts
        // are left as they are.
        FragmentActivity activity = getActivity();
        if (activity instanceof IToolbared) {
            ((IToolbared) activity).setActionBarSettings(ActionBarSettings.ActionBarSettingsFactory.postDetail());
        }
    }

    /**
     * Selects the adapter's last index, so the adapter must be non-null; on the comment result
     * path showComments has just set one.
     */
    public void scrollToLastComment() {
        commentList.setSelection(commentAdapter.getCount() - 1);
    }

    /**
     * Requests the first comment page only on the first call; clearing the adapter first makes
     * that result replace the list rather than merge into it.
     */
    public void loadComments() {
        if (firstLoad) {
            commentAdapter = null;
            listCommentsService.update(new ListCommentsParams(postId, CommentType.posts));
        }
        firstLoad = false;
    }

    /**
     * Fills the header's repost section from the reposted post: avatar with a profile link, media
     * gated by access, name, text, link preview, gif tap and play icon. Views are looked up inside
     * repostContainer and repostImageContainer so they do not clash with the main post's views
     * that share ids.
     */
    private void bindRepost(final Post repost) {

        repostContainer.setVisibility(View.VISIBLE);

        repostAvatar.setVerified(repost.getAuthor().isVerified());

        if (repostAvatarImage != null) {
            repost.displayAvatar(repostAvatarImage);

            repostAvatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the main avatar, this opens the profile without passing the current
                    // user's id.
                    profileNavigator.openFmProfile(getActivity(), repost.getAuthorId());
                }
            });
        }

        final ImageView repostImage = (ImageView) repostImageContainer.findViewById(R.id.content_image);
        final ImageView playImage = (ImageView) repostImageContainer.findViewById(R.id.play_image);
        if (repost.hasMedia()) {
            repostImageContainer.setVisibility(View.VISIBLE);
            WallPostsAdapter.displayPostImage(currentUser, repost, repostImage, subscriptionManager.hasAccess(repost));
        }


        repostDisplayName.setText(repost.getAuthorName());
        repostText.setText(repost.getContent());

        PostLink postLink = (PostLink) repostContainer.findViewById(R.id.post_link_repost);
        if (postLink != null) {
            postLink.bind(repost, new PostLink.LinkClickListener() {
                @Override
                public void onLinkClick(String url, boolean isSponsored, boolean isExclusiveClick) {

                    postActions.showPostLinkContent(url, isSponsored, isExclusiveClick, getActivity(), repost.isSponsored(), repost.getId());

                }
            });
        }

        bindGifSwitcher(repost, repostImage);
        bindPlayIcon(repost, playImage);
    }

    /**
     * Shows a tappable play icon only for video posts; the tap casts the post to SubscriberOnly
     * and opens full-screen media only when canAccess allows. Non-video posts hide the icon, and a
     * null view is skipped.
     */
    private void bindPlayIcon(final Post post, ImageView playIcon) {
        if (playIcon != null) {
            if (post.getType() == UserContent.Type.VIDEO) {
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (canAccess((SubscriberOnly) post)) {
                            postActions.showFullScreenMedia(post, getActivity());
                        }
                    }
                });
            } else {
                playIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For posts with media, a tap on the switcher either follows the post's link through deep-link
     * handling or opens full-screen media; both need canAccess to pass and both are tracked. Posts
     * without a gif get the switcher reset to its first child.
     */
    private void bindGifSwitcher(final Post param, final ImageView imageView) {
        if (param.hasMedia()) {
            gifSwitcher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canAccess((SubscriberOnly) param)) {
                        if (param.hasLinkWithUrl()) {
                            profileNavigator.handleDeepLink(getActivity(), param.getLinkUrl(), param.getLinkIsShareable());

                            trackingService.trackPostImageLinkButtonTap(String.valueOf(param.getId()), param.isSponsored(), param.getLinkUrl());
                        } else {
                            postActions.showFullScreenMedia(param, getActivity());
                            trackingService.checkPostType(String.valueOf(param.getId()), null, param.getType(), false);
                        }
                    }
                }
            });
        }

        if (gifSwitcher != null && !param.hasGif()) {
            gifSwitcher.setDisplayedChild(0);
        }
    }

    /**
     * The author sees delete and not report, and everyone else sees report and not delete. The
     * match compares display-name strings: a comment by "Sam" shows delete only when the latest
     * user's display name is exactly "Sam".
     */
    protected void configureMenu(Menu menu, String authorName) {
        if (authorName.equals(userSession.getLatestUser().getDisplayName().toString())) {
            menu.findItem(R.id.fan_post_detail_delete).setVisible(true);
            menu.findItem(R.id.fan_post_detail_report).setVisible(false);
        } else {
            menu.findItem(R.id.fan_post_detail_delete).setVisible(false);
            menu.findItem(R.id.fan_post_detail_report).setVisible(true);
        }
    }

    /**
     * Returns a new action each time, so it can be subscribed to each newly delivered post; the
     * null check skips updates when the label is not bound.
     */
    public Action1<Integer> likesCountAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (numLikes != null) {
                    showLikesCount(integer);
                }
            }
        };
    }

    public Action1<Integer> sharesCountAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (numShares != null) {
                    showSharesCount(integer);
                }
            }
        };
    }

    public Action1<Integer> commentsCountAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (numComments != null) {
                    showCommentsCount(integer);
                }
            }
        };
    }

    /**
     * Likes always show, even at zero, and fade in through animateTextColor.
     */
    protected void showLikesCount(Integer likesCount) {
        numLikes.setText(quantityFormatter.formatQuantity(R.plurals.likes, likesCount));

        animateTextColor(getResources(), numLikes, R.color.ref_wall_post_likes_shares_comments_count_text_color);
    }

    /**
     * Shares and the separator before them are hidden at zero or below. For example, 0 hides both,
     * while 3 shows both with the plural shares text.
     */
    protected void showSharesCount(Integer sharesCount) {
        if (sharesCount > 0) {
            numShares.setVisibility(View.VISIBLE);
            comma2.setVisibility(View.VISIBLE);
            numShares.setText(quantityFormatter.formatQuantity(R.plurals.shares, sharesCount));

            animateTextColor(getResources(), numShares, R.color.ref_wall_post_likes_shares_comments_count_text_color);

        } else {
            numShares.setVisibility(View.GONE);
            comma2.setVisibility(View.GONE);

        }
    }

    /**
     * Comments always show, even at zero, with the same fade-in as likes.
     */
    protected void showCommentsCount(Integer commentsCount) {
        numComments.setText(quantityFormatter.formatQuantity(R.plurals.comments, commentsCount));

        animateTextColor(getResources(), numComments, R.color.ref_wall_post_likes_shares_comments_count_text_color);
    }


    /**
     * Fades the text from transparent to the given color by interpolating ARGB values on each
     * frame, using the animator's default duration. Being static, it needs the resources passed
     * in, and each call starts its own animator.
     */
    public static void animateTextColor(final Resources resources, final TextView textView, int finalColorId) {
        Integer startColor = resources.getColor(android.R.color.transparent);
        Integer endColor = resources.getColor(finalColorId);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setTextColor((Integer) animator.getAnimatedValue());
            }
        });
        colorAnimator.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatarHolder.setVerified(false);
        // Two colors alternate across the spinner's four slots.
        refreshLayout.setColorSchemeResources(
                R.color.fixed_color_white_opacity_40,
                R.color.fixed_color_black_opacity_70,
                R.color.fixed_color_white_opacity_40,
                R.color.fixed_color_black_opacity_70
        );

        // A pull sets the reason and the spinner, then refresh2 sets both again and reloads the
        // post and comments.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshReason = RefreshReason.PULL_TO_REFRESH;
                refreshLayout.setRefreshing(true);
                refresh2();
            }
        });

        // Runs once the view exists so the button matches the comment service's current page state
        // before any new result.
        updatePreviousCommentsButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result marks pendingRefresh, so the next comment result scrolls to the end even
        // for codes not handled below.
        super.onActivityResult(requestCode, resultCode, data);
        pendingRefresh = true;
        // -6 only shows the uploading toast, -5 schedules a refresh in 500 ms, and any other code
        // does nothing more.
        switch (resultCode) {
            case -6:
                showUploadingToast();
                break;

            case -5:
                scheduleRefresh(500);
                break;
        }
    }

    public void showUploadingToast() {
        Toast.makeText(getActivity(), getString(R.string.comment_uploading_shortly), Toast.LENGTH_LONG).show();
    }

    /**
     * The button shows whenever the comment service reports a next page; it is updated after each
     * comment result and when the view is created.
     */
    private void updatePreviousCommentsButton() {

        if (listCommentsService.hasNextPage()) {
            showPreviousComments();
        } else {
            hidePreviousComments();
        }
    }

    private void hidePreviousComments() {
        viewPreviousComments.setVisibility(View.GONE);
    }

    private void showPreviousComments() {
        viewPreviousComments.setVisibility(View.VISIBLE);
        // The listener is set again on every show; the refreshReason guard lets only one page
        // request run until a result or an error clears it.
        viewPreviousComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshReason == null) {
                    refreshReason = RefreshReason.LOAD_MORE;
                    listCommentsService.nextPage();
                }
            }
        });
    }

    @Override
    protected void refresh2() {
        DebugLog.logEmpty();
        if (postId != 0) {
            commentAdapter = null;
            refreshReason = RefreshReason.PULL_TO_REFRESH;
            refreshLayout.setRefreshing(true);
            postService.refresh(postId);
            listCommentsService.refresh(new ListCommentsParams(postId, CommentType.posts));
        }
    }

    @Override
    public void onNewCommentPosted(boolean result) {
        DebugLog.logEmpty();
        if (post != null) {
            post.addComment();
        }
        if (result) {
            pendingRefresh = true;
            scheduleRefresh(500);
        } else {
            showUploadingToast();
        }
    }


    /**
     * The button is hidden when the current user cannot post on the post's wall type, but the
     * popup menu is set up for it either way.
     */
    private void updateMenuButton(Post post) {
        if (!currentUser.canPostOnGroup(post.getWallType())) {
            postMenuButton.setVisibility(View.GONE);
        } else {
            postMenuButton.setVisibility(View.VISIBLE);
        }
        postActions.setupPopupMenu(post, postMenuButton, getActivity(), userSession.getLatestUser());


    }

    /**
     * Only compared with null in this class, so which value is set does not change behaviour here.
     */
    private enum RefreshReason {
        PULL_TO_REFRESH, LOAD_MORE
    }

}
