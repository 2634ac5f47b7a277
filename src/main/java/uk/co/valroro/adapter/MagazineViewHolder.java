/*
 * Shows the first post of a Posts list in a magazine-style item that is inflated left- or
 * right-aligned into the given parent. bind hides the parent when there is no post.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.Posts;
import uk.co.valroro.model.UserContent;

public class MagazineViewHolder {
    private View itemView;
    private ViewGroup parent;
    ImageView image;
    TextView title, subtitle;
    public MagazineViewHolder(Context context, ViewGroup parent, boolean alignLeft) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (alignLeft) {
            // The two-argument inflate attaches the layout to parent and returns parent itself, so
            // itemView is the parent and the lookups below search all of its children.
            itemView = inflater.inflate(R.layout.item_magazine_left, parent);
        } else {
            itemView = inflater.inflate(R.layout.item_magazine_right, parent);
        }
        this.parent = parent;
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
    }

    public void bind(Posts posts) {
        // Only the first post is shown; an empty list leaves archiveItem null, and the hide branch
        // runs.
        Post archiveItem = posts.isEmpty() ? null : posts.get(0);
        if (archiveItem != null) {
            parent.setVisibility(View.VISIBLE);

            UserContent.Type type = archiveItem.getType();
            String content = archiveItem.getContent();
            // Content that is null, empty or the literal "[]" becomes a label for image, video and
            // audio posts; for any other type it keeps its original value.
            if (content == null || content.length() == 0 || content.equals("[]")) {
                switch (type) {
                    case IMAGE:
                        content = "Posted an Image";
                        break;
                    case VIDEO:
                        content = "Posted a Video";
                        break;
                    case AUDIO:
                        content = "Posted Audio";
                        break;
                    default:
                        break;
                }
            }

            title.setText(archiveItem.getAuthorName());
            subtitle.setText(content);

            // The avatar is made visible only when an avatar URL exists; without one its
            // visibility stays as it was.
            if (archiveItem.getPreferredAvatarUrl() != null) {
                image.setVisibility(View.VISIBLE);
                archiveItem.displayAvatar(image);
            }
        } else {
            parent.setVisibility(View.GONE);
        }
    }
}
