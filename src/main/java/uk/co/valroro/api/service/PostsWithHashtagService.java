package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetPostsParams;
import uk.co.valroro.model.Posts;

/**
 * Fetches the posts that carry the hashtag named by the params' key, and stores them in
 * PostDatabase.
 */
public class PostsWithHashtagService extends BaseService<Posts, GetPostsParams> {

  protected DiscipleApi discipleApi;
  protected PostDatabase postDatabase;

  @Override
  protected Posts doWork(GetPostsParams params) {
    Posts posts = discipleApi.getPostsWithHashtag(params.getKey());
    posts.removeNulls();
    postDatabase.putAll(posts);
    return posts;
  }
}
