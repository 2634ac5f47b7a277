/*
 * Binds nine views of PostOnWallActivity by id from the given root and clears them in unbind. The
 * three buttons are found with findRequiredView and kept as plain views. The rest go through
 * findRequiredViewAsType, which also checks the view class. Either call fails when an id is
 * missing, and its message names the field.
 */
package uk.co.valroro.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.valroro.joyundiluted.R;

public class PostOnWallActivity_ViewBinding implements Unbinder {
    private PostOnWallActivity target;

    public PostOnWallActivity_ViewBinding(PostOnWallActivity target, View source) {
        this.target = target;

        // No class is given for these three, so the fields receive whatever view the ids resolve
        // to.
        target.addMemeButton = Utils.findRequiredView(source, R.id.add_meme_button, "field 'addMemeButton'");
        target.addGifButton = Utils.findRequiredView(source, R.id.add_gif_button, "field 'addGifButton'");
        target.postSettingsButton = Utils.findRequiredView(source, R.id.post_settings_button, "field 'postSettingsButton'");
        target.postImageView = Utils.findRequiredViewAsType(source, R.id.newPostImageView, "field 'postImageView'", ImageView.class);
        target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", RelativeLayout.class);
        target.postButton = Utils.findRequiredViewAsType(source, R.id.post, "field 'postButton'", Button.class);
        target.postMessageText = Utils.findRequiredViewAsType(source, R.id.newPostText, "field 'postMessageText'", EditText.class);
        target.addMediaView = Utils.findRequiredViewAsType(source, R.id.addMedia, "field 'addMediaView'", ImageView.class);
        target.gifImage = Utils.findRequiredViewAsType(source, R.id.gif_image, "field 'gifImage'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        PostOnWallActivity target = this.target;
        // target is nulled before its fields, so a repeated unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addMemeButton = null;
        target.addGifButton = null;
        target.postSettingsButton = null;
        target.postImageView = null;
        target.loader = null;
        target.postButton = null;
        target.postMessageText = null;
        target.addMediaView = null;
        target.gifImage = null;
    }
}
