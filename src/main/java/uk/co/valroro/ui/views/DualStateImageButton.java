/*
 * Image button that switches between two drawables when clicked, but only while a network is
 * connected. It then runs the action registered for the state it has just entered. The drawables,
 * tint lists and starting state come from the DualStateImageButton styleable attributes. Offline
 * clicks change nothing and can show a no-internet snackbar.
 */
package uk.co.valroro.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.SnackbarHelper;

public class DualStateImageButton extends AppCompatImageView implements View.OnClickListener {

    public interface StateChangeAction {
        void onStateChange();
    }

    public enum ButtonState {
        STATE_ONE,
        STATE_TWO
    }

    private ButtonState activeState = ButtonState.STATE_ONE;
    /**
     * Both arrays have two slots, indexed by ButtonState ordinal.
     */
    private Drawable[] stateDrawables;
    /**
     * Slot 1 runs when the button enters STATE_TWO and slot 0 when it enters STATE_ONE.
     */
    private StateChangeAction[] stateChangeActions;

    private boolean snackbarsEnabled = false;

    public DualStateImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public DualStateImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DualStateImageButton, 0, 0);
        stateDrawables = new Drawable[2];
        stateChangeActions = new StateChangeAction[2];
        try {
            Drawable drawableOne = null;
            Drawable drawableTwo = null;
            ColorStateList colorOne = null;
            ColorStateList colorTwo = null;

            // Styleable indices as read here: 0 is the start state, 1 and 3 are the drawables, and
            // 2 and 4 are the tint lists.
            int idOne = a.getResourceId(1, 0);
            int idTwo = a.getResourceId(3, 0);
            drawableOne = AppCompatResources.getDrawable(context, idOne);
            drawableTwo = AppCompatResources.getDrawable(context, idTwo);

            colorOne = a.getColorStateList(2);
            colorTwo = a.getColorStateList(4);

            // The stored integer indexes values() directly, so any value other than 0 or 1 throws
            // ArrayIndexOutOfBoundsException.
            activeState = ButtonState.values()[a.getInteger(0, ButtonState.STATE_ONE.ordinal())];

            Drawable wrappedDrawableOne = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawableOne);
            Drawable wrappedDrawableTwo = android.support.v4.graphics.drawable.DrawableCompat.wrap(drawableTwo);

            android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrappedDrawableOne, colorOne);
            android.support.v4.graphics.drawable.DrawableCompat.setTintList(wrappedDrawableTwo, colorTwo);

            setStateDrawables(wrappedDrawableOne, wrappedDrawableTwo);

        } finally {
            // The TypedArray is recycled in finally so it is released even if a drawable or tint
            // lookup throws.
            a.recycle();
        }

        // The button registers itself as its own click listener; a later setOnClickListener call
        // would replace the toggle.
        setOnClickListener(this);
    }

    public void setStateDrawables(Drawable first, Drawable second) {
        stateDrawables[ButtonState.STATE_ONE.ordinal()] = first;
        stateDrawables[ButtonState.STATE_TWO.ordinal()] = second;

        // Shows the drawable for the current state straight away, so replacing the drawables
        // updates the image without a click.
        setImageDrawable(stateDrawables[activeState.ordinal()]);
    }

    public void setSnackbarsEnabled(boolean enabled) {
        snackbarsEnabled = enabled;
    }

    @Override
    public void onClick(View view) {
        if (!NetworkChecker.isActiveNetworkConnected(view.getContext())) {
            if (snackbarsEnabled) {
                SnackbarHelper snackbarHelper = new SnackbarHelper(this);
                snackbarHelper.showNoInternet();
            }

            // Returning here leaves the state and image unchanged when there is no connection.
            return;
        }

        // 1 - ordinal flips 0 to 1 and 1 to 0.
        activeState = ButtonState.values()[1 - activeState.ordinal()];
        setImageDrawable(stateDrawables[activeState.ordinal()]);

        // The action is looked up by the new state. A click from STATE_ONE to STATE_TWO therefore
        // runs slot 1; an empty slot is skipped.
        if (stateChangeActions[activeState.ordinal()] != null) {
            stateChangeActions[activeState.ordinal()].onStateChange();
        }
    }

    public void setStateChangeActionOneToTwo(StateChangeAction stateChangeAction) {
        stateChangeActions[1] = stateChangeAction;
    }

    public void setStateChangeActionTwoToOne(StateChangeAction stateChangeAction) {
        stateChangeActions[0] = stateChangeAction;
    }

    /**
     * Changes the state and image without running any state-change action.
     */
    public void setActiveState(ButtonState state) {
        activeState = state;
        setImageDrawable(stateDrawables[activeState.ordinal()]);
    }
}
