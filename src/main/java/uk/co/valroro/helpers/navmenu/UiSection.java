package uk.co.valroro.helpers.navmenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * One entry of the navigation built from the JSON configuration: its type, its title, whether it
 * is the landing section, and how it opens. Subclasses write their own parcel.
 */
public abstract class UiSection implements Parcelable {

    /**
     * Parcels store the ordinal, so new values go at the end.
     */
    public enum UiSectionType {
        unknown, magazine, wall, live, events, event, music, friends, social, archive, archiveFolder,
        archiveSearch, merchStore, support, web, profile, noSubscription, pnSection, groups,
        fmProfile, article, articleComments, passwordReset, archiveAllContent
    }

    private final UiSectionType uiSectionType;
    private final String title;
    private final boolean landing;

    public UiSection(UiSectionType uiSectionType) {
        this(uiSectionType, "", false);
    }

    public UiSection(UiSectionType uiSectionType, String title, boolean isLanding) {
        this.uiSectionType = uiSectionType;
        this.title = title;
        this.landing = isLanding;
    }

    public UiSectionType getUiSectionType() {
        return uiSectionType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLanding() {
        return landing;
    }

    public boolean isWall() {
        return uiSectionType == UiSectionType.wall;
    }

    public boolean isSocial() {
        return uiSectionType == UiSectionType.social;
    }

    /**
     * Arguments handed to the screen the section opens; none by default.
     */
    public Bundle getBundle() {
        return null;
    }

    public abstract void launch(Activity activity);

    /**
     * Sections that start an activity add the flags to its intent; the others just launch.
     */
    public void launchWithFlags(Activity activity, Integer... flags) {
        launch(activity);
    }

    /**
     * Opens the section and closes the current screen without a transition.
     */
    public void launchAndFinish(Activity activity) {
        launch(activity);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + uiSectionType + ", title=" + title + ", landing=" + landing + "}";
    }
}
