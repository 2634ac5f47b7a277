/*
 * Binds MemeGeneratorActivity's five view fields to the views with matching ids under the given
 * root, and unbind clears them again. Each lookup goes through findRequiredViewAsType, which fails
 * when the id is missing or the view has another class, and names the field in its message.
 */
package uk.co.valroro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.MemeEditText;
import uk.co.valroro.ui.views.MemeImageView;

public class MemeGeneratorActivity_ViewBinding implements Unbinder {
    private MemeGeneratorActivity target;

    public MemeGeneratorActivity_ViewBinding(MemeGeneratorActivity target, View source) {
        this.target = target;

        target.memeImage = Utils.findRequiredViewAsType(source, R.id.meme_image, "field 'memeImage'", MemeImageView.class);
        target.upperLine = Utils.findRequiredViewAsType(source, R.id.meme_upper_line, "field 'upperLine'", MemeEditText.class);
        target.lowerLine = Utils.findRequiredViewAsType(source, R.id.meme_lower_line, "field 'lowerLine'", MemeEditText.class);
        target.saveMemeButton = Utils.findRequiredViewAsType(source, R.id.saveMemeButton, "field 'saveMemeButton'", TextView.class);
        target.memeAppSignature = Utils.findRequiredViewAsType(source, R.id.meme_app_signature, "field 'memeAppSignature'", MemeEditText.class);
    }

    @Override
    public void unbind() {
        MemeGeneratorActivity target = this.target;
        // A second unbind throws because the first set target to null; the reference is cleared
        // before the fields, so the binding holds nothing afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.memeImage = null;
        target.upperLine = null;
        target.lowerLine = null;
        target.saveMemeButton = null;
        target.memeAppSignature = null;
    }
}
