/*
 * Opens either one chat or a pager. When the intent carries an "ID" extra, onCreate hands that id
 * to AppNavigator.showFmChat. Otherwise it puts a new FmPagerFragment into the container with the
 * intent extras as its arguments. In both cases the action bar then gets the default settings from
 * ActionBarSettings.Factory.create().
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.FmPagerFragment;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.base.ActionBarSettings;

public class FmActivity extends NavigationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle extras = getIntent().getExtras();

        // The null check comes first because getExtras() returns null for an intent started
        // without extras.
        if (extras != null && extras.containsKey("ID")) {
            Long chatId = extras.getLong("ID");
            AppNavigator navigator = new AppNavigator(this);
            navigator.showFmChat(chatId);
        } else {
            Fragment fragment = new FmPagerFragment();
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction().replace(android.support.design.R.id.container, fragment).commit();
        }

        setActionBarState(ActionBarSettings.Factory.create());
    }
}
