/*
 * Loads a list of posts and acts on it. callService turns GetPostsParams into a DiscipleApi
 * request. doWork then drops null entries, records the pagination meta, stores the posts in
 * PostDatabase and offers each non-exclusive post to Firebase App Indexing while the user is
 * signed in. doWork returns the posts without waiting for indexing to finish.
 */
package uk.co.valroro.api.service;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.FirebaseAppIndex;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetPostsParams;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.GoogleSignInHelper;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.Posts;

public class PostsService extends BaseService<Posts, GetPostsParams> {

  protected DiscipleApi discipleApi;
  protected PostDatabase postDatabase;
  GoogleSignInHelper googleSignInHelper;

  protected PostsService() {
  }

  @SuppressWarnings("DesignForExtension")
  @Override
  protected Posts doWork(GetPostsParams getPostsParams) {
    // callService is protected and not final, so a subclass can change the request while keeping
    // the storing and indexing steps below.
    Posts posts = callService(getPostsParams);
    posts.removeNulls();
    setMetaPagination(posts.getMeta());
    postDatabase.putAll(posts);

    // Non-exclusive posts are submitted to Firebase App Indexing while signed in
    for (Post post : posts) {
      if (post != null) {
        // The sign-in check is repeated for each non-exclusive post. Exclusive posts are skipped
        // without the check.
        if (!post.isExclusive() && googleSignInHelper.isSignedIn(DiscipleApplication.getInstance())) {
          // update returns a Task that completes asynchronously; the two listeners below only log
          // whether it succeeded.
          Task<Void> task = FirebaseAppIndex.getInstance().update(post.getIndexable(DiscipleApplication.getInstance().getIndexingContext()));
          task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
              DebugLog.logTag("added");
            }
          });
          task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
              DebugLog.logTag("failed");
            }
          });
        }
      }
    }
    return posts;
  }

  @SuppressWarnings("DesignForExtension")
  protected Posts callService(GetPostsParams getPostsParams) {

    // A null argument is replaced with a default GetPostsParams, so the key, sort type and asset
    // type can still be read.
    if (getPostsParams == null) {
      getPostsParams = new GetPostsParams();
    }

    return discipleApi.getPosts(getPostsParams.getKey(),
            getPostsParams.getSortType().getValue(),
            getPostsParams.getAssetType().getPostTypeString());
  }
}
