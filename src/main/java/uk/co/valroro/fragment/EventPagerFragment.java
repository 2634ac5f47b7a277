/*
 * Pager of event tabs whose titles come from the event_tabs array; each tab holds an
 * EventListFragment for the EventDirection at the same position.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.EventDirection;
import uk.co.valroro.ui.base.ActionBarSettings;
import uk.co.valroro.ui.base.IToolbared;

public class EventPagerFragment extends PagerFragment {

    @Override
    protected int getTitlesResId() {
        return R.array.event_tabs;
    }

    @Override
    protected Fragment createTabFragment(int position) {
        // Position indexes EventDirection.values(), so there can be no more tabs than directions.
        return EventListFragment.newInstance(EventDirection.values()[position]);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Toolbar settings apply only when the host activity implements IToolbared.
        if (getActivity() instanceof IToolbared) {
            ((IToolbared) getActivity()).setActionBarSettings(ActionBarSettings.ActionBarSettingsFactory.create(false));
        }
    }
}
