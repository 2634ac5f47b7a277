/*
 * Decides whether onboarding should be shown, combining the subscription setting, the user's trial
 * status and a flag kept in private SharedPreferences named after this class. The flag is set by
 * setContiueAsFreeChosen and cleared by reset, and both write with commit, which saves
 * synchronously.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.valroro.application.DiscipleApplication;

public class UserState {

    private final Configuration configuration;
    private final User user;

    public UserState(Configuration configuration, User user) {
        this.configuration = configuration;
        this.user = user;
    }

    /**
     * Onboarding appears only while subscriptions are enabled, the trial has not been taken and
     * the user has not chosen to continue free.
     */
    public boolean shouldShowOnboarding() {
        return configuration.getSubscriptionsEnabled() && !user.isTrialTaken() && !UserState.isContinueAsFreeChosen();
    }

    public static boolean isContinueAsFreeChosen() {
        return getSprefs().getBoolean("CONTINUE_AS_FREE_CHOSEN", false);
    }

    public static void setContiueAsFreeChosen() {
        getSprefs().edit().putBoolean("CONTINUE_AS_FREE_CHOSEN", true).commit();
    }

    private static SharedPreferences getSprefs() {
        return DiscipleApplication.getInstance().getSharedPreferences(UserState.class.getName(), Context.MODE_PRIVATE);
    }

    public static void reset() {
        getSprefs().edit().putBoolean("CONTINUE_AS_FREE_CHOSEN", false).commit();
    }
}
