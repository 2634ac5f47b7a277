/*
 * Hosts an event pager: onCreate inflates the main layout, then puts a new EventPagerFragment into
 * the container with the launching intent's extras as its arguments.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.EventPagerFragment;
import uk.co.valroro.joyundiluted.R;

public class EventsActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new EventPagerFragment();

        fragment.setArguments(getIntent().getExtras());
        // replace removes any fragment already in the container, including one restored on
        // recreation, before adding this one.
        fragmentManager.beginTransaction().replace(android.support.design.R.id.container, fragment).commit();
    }
}
