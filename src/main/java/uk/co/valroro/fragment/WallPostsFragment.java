/*
 * Shared base for fragments that show a paged list of posts, with like, delete and report actions.
 * onCreate injects the services and builds the adapter; onCreateView attaches the subclass's
 * header and background, subscribes to the services and asks for the first page. Results come back
 * through observables. The page listener replaces or appends adapter items depending on whether
 * the loading footer is shown, then asks the like service about the new posts, and its answer
 * marks matching posts as liked. Subclasses choose the layout, paging service, header, user and
 * compact mode.
 */
package uk.co.valroro.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

import uk.co.valroro.adapter.WallPostsAdapter;
import uk.co.valroro.api.LikeableType;
import uk.co.valroro.api.request.GetLikesRequest;
import uk.co.valroro.api.request.RecentPostsParams;
import uk.co.valroro.api.response.DeletePostCommentResponse;
import uk.co.valroro.api.response.GetLikesResponse;
import uk.co.valroro.api.response.Likeable;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.PostLikeService;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.handlers.ErrorToasts;
import uk.co.valroro.handlers.PostActionHandler;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ErrorResponse;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.Post;
import uk.co.valroro.ui.profile.BaseProfileView;

public abstract class WallPostsFragment extends BaseRefreshFragment implements Dismissible {

    PostsService postsService;
    /**
     * These service fields are filled by field injection during onCreate and are null before it,
     * so nothing may use them earlier.
     */
    PostLikeService postLikeService;
    DeletePostService deletePostService;
    ReportPostService reportPostService;

    /**
     * Built in onCreate rather than onCreateView, so the same adapter and its items survive when
     * the view is destroyed and recreated.
     */
    private WallPostsAdapter wallPostsAdapter;

    // Posts whose like state is still to be applied from the shared like stream.
    private final List<Post> likePosts = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the adapter is built and before any service is used.
        DiscipleApplication.getAppComponent().inject(this);
        // isCompactMode() is read only here, so the subclass's answer is fixed for the adapter's
        // lifetime.
        wallPostsAdapter = new WallPostsAdapter(getActivity(), new PostActionHandler(getActivity(), getSubscriptionManager()), isCompactMode());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Called on every view creation, so a recreated view gets a fresh header from the
        // subclass.
        BaseProfileView baseProfileView = getHeaderView();
        wallPostsAdapter.setHeaderView(baseProfileView);

        v.setBackground(getBackground());

        recyclerView.setAdapter(wallPostsAdapter);

        // Subscribing before the first request puts the listeners in place before update() can
        // emit; unsubscribeAll in onDestroyView undoes this, so subscriptions last as long as the
        // view.
        subscribeToServices();

        loadInitialPosts();

        return v;
    }

    @Override
    protected abstract int getLayoutResId();

    /**
     * Supplies the paging source: update, refresh, nextPage and hasNextPage are called on it, and
     * its observables feed the post list.
     */
    protected abstract BaseService getService();

    protected abstract Drawable getBackground();

    protected abstract BaseProfileView getHeaderView();

    /**
     * Sent as the RecentPostsParams value on every first load and refresh.
     */
    public abstract long getUserId();

    protected abstract boolean isCompactMode();


    @Override
    protected void onLoadMore() {
        // With no next page, nothing happens and the loading flags stay as they are.
        if (!getService().hasNextPage()) {
            return;
        }
        setLoading(true);
        // The footer must be shown before nextPage(), because the page listener treats a visible
        // footer as the sign that the incoming list should be appended.
        setAdapterLoading(true);
        DebugLog.logEmpty();
        getService().nextPage();
    }

    protected void updateLikes(final List<Post> posts) {
        // The single listener on the shared like stream is made in subscribeToServices; it applies
        // results to the posts collected here.
        likePosts.addAll(posts);

        // Null entries stay in likePosts but are left out of the request; for example, posts with
        // ids 5, null and 9 give the request ids [5, 9].
        List<Long> ids = new ArrayList<>();
        for (Post post : posts) {
            if (post != null) {
                ids.add(post.getId());
            }
        }

        // An empty or all-null page sends no request, so the like listener is not triggered for
        // it.
        if (!ids.isEmpty()) {
            GetLikesRequest getLikesRequestParams = new GetLikesRequest(LikeableType.Post, ids);
            postLikeService.update(getLikesRequestParams);
        }
    }

    protected void subscribeToServices() {
        subscribeObservable(postLikeService.asObservable(), new Action1<GetLikesResponse>() {
            @Override
            public void call(GetLikesResponse getLikesResponse) {
                // Collects the liked ids first, then checks each remembered post against them.
                // With likes for id 9 and likePosts holding ids 5 and 9, only post 9 is marked and
                // refreshed. Posts missing from the response are not reset, because this code only
                // calls setLiked(true).
                List<Long> postIds = new ArrayList<>();
                for (Likeable likeable : getLikesResponse.getLikes()) {
                    postIds.add(likeable.getLikeableId());
                }
                for (Post post : likePosts) {
                    if (post != null && postIds.contains(post.getId())) {
                        post.setLiked(true);
                        wallPostsAdapter.refreshItem(post);
                    }
                }
            }
        });

        // A successful delete reloads the list from the start instead of removing the single post
        // from the adapter.
        subscribeObservable(deletePostService.asObservable(), new Action1<DeletePostCommentResponse>() {
            @Override
            public void call(DeletePostCommentResponse response) {
                onRefreshRequested();
            }
        });

        subscribeObservable(deletePostService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                // A post that has been reposted cannot be deleted; show a specific message for that error
                // instead of the generic one.
                String errorText = getString(R.string.error_generic);
                if (error != null) {
                    ErrorResponse errorResponse = null;
                    try {
                        errorResponse = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                    } catch (RuntimeException e) {
                        // Body doesn't parse; keep the generic message.
                    }
                    if (errorResponse != null) {
                        com.google.gson.internal.LinkedTreeMap<String, String> errorMap = errorResponse.getErrors();
                        // containsValue looks at the error messages, not the field keys, so the
                        // code matches whichever field carries that message.
                        if (errorMap != null &&
                                errorMap.containsValue("cannot_delete_reposted_post")) {
                            errorText = getString(R.string.delete_post_error);
                        }
                    }
                }
                Toast.makeText(getActivity(), errorText, Toast.LENGTH_LONG).show();
            }
        });

        // Report results go to ErrorToasts.ToastCallback with the confirmation string; unlike a
        // delete, a report does not trigger a list reload.
        subscribeObservable(reportPostService.asObservable(), new ErrorToasts.ToastCallback(getActivity(), R.string.report_post_confirmation));

        subscribeObservable(getService().asObservable(), new Action1<ModelList<Post>>() {
            @Override
            public void call(ModelList<Post> posts) {
                // A shown footer means this list answers onLoadMore, so it is appended and the
                // footer is hidden. Otherwise it is a first load or a refresh, which replaces the
                // items and forgets the posts remembered for likes.
                if (wallPostsAdapter.isLoadingFooterShown()) {
                    setAdapterLoading(false);
                    wallPostsAdapter.appendItems(posts.asList());
                } else {
                    likePosts.clear();
                    wallPostsAdapter.setItems(posts.asList());
                }
                // Runs in both branches, so likes are requested only for the posts in this page,
                // and those posts join likePosts.
                updateLikes(posts.asList());

                setLoading(false);
            }
        });

        subscribeObservable(getService().errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError e) {
                // A failed page clears both the loading state and the footer so another load can
                // start; the adapter keeps the items it already has.
                setLoading(false);
                setAdapterLoading(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the subscriptions made in subscribeToServices; onCreateView makes them again for a
        // new view, so listeners do not pile up across view recreations.
        unsubscribeAll();
    }

    protected void loadInitialPosts() {
        setLoading(true);
        // The user id is sent as a decimal string, so 42 becomes "42". The first load uses
        // update(), while onRefreshRequested uses refresh() with the same parameters.
        getService().update(new RecentPostsParams(Long.toString(getUserId())));
    }

    @Override
    protected void onRefreshRequested() {
        setLoading(true);
        getService().refresh(new RecentPostsParams(Long.toString(getUserId())));
    }

    private void setAdapterLoading(boolean loading) {
        // The footer state set here is what the page listener reads to choose between appending
        // and replacing.
        wallPostsAdapter.setLoadingFooter(loading);
    }

    @Override
    public void dismiss() {
        // Dismissing reloads the list from the start, the same path as a requested refresh and a
        // successful delete.
        onRefreshRequested();
    }
}
