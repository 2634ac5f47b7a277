/*
 * Puts a PurchaseFragment, given the intent extras, into the container of the reset-password
 * layout.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.PurchaseFragment;
import uk.co.valroro.joyundiluted.R;

public class PurchaseActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new PurchaseFragment();
        fragment.setArguments(getIntent().getExtras());
        // Runs on every onCreate with no saved-state check, so recreation replaces any restored
        // fragment with a new one.
        fragmentManager.beginTransaction().replace(android.support.design.R.id.container, fragment).commit();
    }
}
