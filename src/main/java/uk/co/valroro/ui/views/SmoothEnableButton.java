/*
 * Button whose setEnabled only fades it and blocks clicks, without changing the framework's
 * enabled state. Re-enabling animates the alpha back to full.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SmoothEnableButton extends Button {

    private boolean smoothEnabled = true;

    public SmoothEnableButton(Context context) {
        super(context);
    }

    public SmoothEnableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothEnableButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SmoothEnableButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean performClick() {
        // Clicks are ignored here while the flag is off; touches still reach the view, because the
        // view itself stays enabled.
        if (!smoothEnabled)
            return false;
        else
            return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is never called, so isEnabled() is not affected by this method.
        smoothEnabled = enabled;

        if (enabled) {
            // The fade back to full opacity takes 250 ms, while disabling sets half opacity at
            // once.
            animate().alpha(1f).setDuration(250);
        } else {
            setAlpha(.5f);
        }
    }
}
