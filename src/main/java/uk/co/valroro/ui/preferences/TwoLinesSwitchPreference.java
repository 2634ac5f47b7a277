/*
 * SwitchPreference whose row gets a ripple background each time the row view is passed to a, and
 * whose title may use up to two lines in the post text colour. The constructors only forward to
 * the superclass. All styling happens in a, after the superclass has handled the holder.
 */
package uk.co.valroro.ui.preferences;

import android.content.Context;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import uk.co.valroro.joyundiluted.R;

public class TwoLinesSwitchPreference extends SwitchPreference {

    public TwoLinesSwitchPreference(Context context) {
        super(context);
    }

    public TwoLinesSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLinesSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Binds the row and lets the title wrap onto a second line.
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // The superclass call comes first, so the settings below are applied after it and take
        // effect on top of it.
        super.onBindViewHolder(holder);
        View container = holder.itemView;
        holder.setDividerAllowedAbove(true);
        holder.setDividerAllowedBelow(true);
        // This replaces the row's background on every call, so a recycled row always ends up with
        // the same ripple.
        container.setBackgroundDrawable(container.getContext().getResources().getDrawable(R.drawable.post_background_ripple));

        TextView title = (TextView)container.findViewById(android.R.id.title);
        // The title view is looked up by the framework title id and may be absent from the row
        // layout; without this check the calls below would throw.
        if(title != null){
            title.setTextColor(container.getContext().getResources().getColor(R.color.post_text));
            title.setSingleLine(false);
            title.setMaxLines(2);
        }
    }
}
