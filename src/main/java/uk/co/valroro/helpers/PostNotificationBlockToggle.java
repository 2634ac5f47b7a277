/*
 * Sends a request in the background that flips the notification block on one post, using the state
 * passed in. When blocked is true the existing block is deleted; otherwise a new block is created
 * with an empty second argument. Every error is swallowed and nothing is reported back to the
 * caller, so the UI must update itself.
 */
package uk.co.valroro.helpers;

import android.app.Activity;
import android.os.AsyncTask;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Post;

public class PostNotificationBlockToggle {
    private final DiscipleApi api;
    private final Post post;
    private final Activity activity;
    private final boolean blocked;

    public PostNotificationBlockToggle(Activity activity, Post post, DiscipleApi api, boolean blocked) {
        this.activity = activity;
        this.post = post;
        this.api = api;
        this.blocked = blocked;
    }

    public void toggleBlock() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (blocked) {
                        // The post id is sent as its decimal string form.
                        api.deletePostNotificationBlock(String.valueOf(post.getId()));
                    } else {
                        api.createPostNotificationBlock(String.valueOf(post.getId()), "");
                    }
                } catch (Throwable e) { }
                return null;
            }
        }.execute();
    }
}
