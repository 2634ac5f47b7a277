/*
 * Shows a ResetPasswordFragment in the reset-password layout, with the intent extras as its
 * arguments.
 */
package uk.co.valroro.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import uk.co.valroro.fragment.ResetPasswordFragment;
import uk.co.valroro.joyundiluted.R;

public class PasswordresetActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // Only a fresh start adds the fragment; on recreation the fragment manager restores the
        // existing one together with its arguments.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new ResetPasswordFragment();
            fragment.setArguments(getIntent().getExtras());
            fragment.setArguments(getIntent().getExtras());
            fragmentManager.beginTransaction().replace(android.support.design.R.id.container, fragment).commit();
        }
    }
}
