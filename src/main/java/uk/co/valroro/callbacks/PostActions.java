/*
 * Operations on a post, including reporting with a reason and post id, plus menu handling.
 */
package uk.co.valroro.callbacks;

public interface PostActions {
    void deletePost();
    void reportPost(String reason, String postId);
    void blockUser();
    void dismissMenu();
    void hideMenu();
    void refreshPost();
}
