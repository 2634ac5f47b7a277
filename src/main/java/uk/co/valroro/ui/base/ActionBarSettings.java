/*
 * Describes the toolbar state as a plain value. The static builders start from create(boolean),
 * which picks menu mode with the settings button or back mode without it, and then change a few
 * fields such as the title, the info indicator or the background. The nested Factory, Companion,
 * ActionBarSettingsFactory and SettingsFactory classes mostly forward to create(boolean);
 * immersive and withTitle also change fields. setTitle swaps the header from logo image to text,
 * and setupThreeDots applies the threeDotsVisible flag to a view. equals and hashCode both read
 * the array from fields(), so any field added must also go into fields().
 */
package uk.co.valroro.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import uk.co.valroro.joyundiluted.R;

/**
 * What the toolbar of an {@link IToolbared} host shows: title, navigation icon, search and follow
 * controls, and which of its views are visible. Two settings are equal when every field is, so a
 * host can skip redrawing an unchanged toolbar.
 */
public class ActionBarSettings {

    /** The factory reached as a value, for callers that hold on to it. */
    public static final SettingsFactory factory = new SettingsFactory();

    /**
     * Null until setTitle. Arrays.equals treats two null titles as equal.
     */
    private String title;
    private NavIconMode navIconMode = NavIconMode.MENU;
    private SearchIndicatorMode searchMode = SearchIndicatorMode.NONE;
    /**
     * Type none with no hashtag. FollowAction is a data class, so two defaults compare equal in
     * equals.
     */
    private FollowAction followAction = new FollowAction(FollowAction.FollowType.none, null);
    private boolean appBarVisible = true;
    private boolean settingsVisible;
    private boolean profileSaveVisible;
    private boolean infoIndicatorVisible;
    private boolean threeDotsVisible;
    private int spacerVisibility = View.VISIBLE;
    /**
     * These hold View visibility constants: the image shows and the text hides until setTitle
     * swaps them.
     */
    private int imageVisibility = View.VISIBLE;
    private int textVisibility = View.GONE;
    /**
     * Both start as the same header background. Only immersive changes backgroundResource, and
     * nothing in this class changes headerDrawable.
     */
    private int backgroundResource = R.drawable.actionbar_header_background;
    private int headerDrawable = R.drawable.actionbar_header_background;

    /**
     * Menu mode with the settings button, or a back arrow without it.
     */
    public static ActionBarSettings create(boolean showBack) {
        ActionBarSettings settings = new ActionBarSettings();
        // For example, create(true) gives BACK with the settings button hidden, and create(false)
        // gives MENU with it shown.
        settings.navIconMode = showBack ? NavIconMode.BACK : NavIconMode.MENU;
        settings.settingsVisible = !showBack;
        return settings;
    }

    /**
     * A titled toolbar whose navigation icon closes or goes back.
     */
    public static ActionBarSettings create(String title, boolean useCloseButton) {
        // Starts from back mode, so the settings button stays hidden; CLOSE only replaces the
        // icon.
        ActionBarSettings settings = create(true);
        settings.setTitle(title);
        if (useCloseButton) {
            settings.navIconMode = NavIconMode.CLOSE;
        }
        return settings;
    }

    public static ActionBarSettings invisible() {
        ActionBarSettings settings = create(true);
        settings.appBarVisible = false;
        // Hides the spacer as well as the bar; every other field keeps create(true)'s values.
        settings.spacerVisibility = View.GONE;
        return settings;
    }

    public static ActionBarSettings forHashtag(String hashtag) {
        ActionBarSettings settings = create(true);
        settings.setTitle(hashtag);
        return settings;
    }

    public static ActionBarSettings forGroup(String name, Boolean canShowGroupInfo) {
        ActionBarSettings settings = create(true);
        settings.setTitle(name);
        // Boolean.TRUE.equals treats null as false, so a null flag hides the info indicator
        // instead of throwing on unboxing.
        settings.infoIndicatorVisible = Boolean.TRUE.equals(canShowGroupInfo);
        return settings;
    }

    public static ActionBarSettings buildTitle(String hashtag) {
        return forHashtag(hashtag);
    }

    public static ActionBarSettings buildTitle(String name, Boolean canShowGroupInfo) {
        return forGroup(name, canShowGroupInfo);
    }

    public static class Factory {
        /**
         * Menu mode with the settings button, the same as create(false).
         */
        public static ActionBarSettings create() {
            return ActionBarSettings.create(false);
        }

        public static ActionBarSettings create(boolean showBack) {
            return ActionBarSettings.create(showBack);
        }

        public static ActionBarSettings createWithBack() {
            return ActionBarSettings.create(true);
        }
    }

    public static class Companion {
        public static ActionBarSettings defaultSettings() {
            return ActionBarSettings.create(false);
        }

        public static ActionBarSettings forUserSettings() {
            return ActionBarSettings.create(true);
        }
    }

    public static class ActionBarSettingsFactory {
        public static ActionBarSettings create() {
            return ActionBarSettings.create(false);
        }

        public static ActionBarSettings create(boolean showBack) {
            return ActionBarSettings.create(showBack);
        }

        /**
         * A transparent toolbar over the content, with no spacer under it.
         */
        public static ActionBarSettings immersive() {
            // Back mode with the spacer hidden and a transparent background. headerDrawable keeps
            // its default, so equals tells this apart from plain create(true) only by those two
            // fields.
            ActionBarSettings settings = ActionBarSettings.create(true);
            settings.spacerVisibility = View.GONE;
            settings.backgroundResource = R.drawable.actionbar_header_transparent;
            return settings;
        }

        public static ActionBarSettings postDetail() {
            return ActionBarSettings.create(true);
        }
    }

    public static class SettingsFactory {
        public ActionBarSettings create(boolean showBack) {
            return ActionBarSettings.create(showBack);
        }

        /**
         * Gives back mode, unlike the menu mode of the no-argument create methods in the other
         * nested classes.
         */
        public ActionBarSettings get() {
            return ActionBarSettings.create(true);
        }

        /**
         * Its one caller, the profile edit screen, saves from the toolbar's save button.
         */
        public ActionBarSettings withTitle(String title) {
            ActionBarSettings settings = ActionBarSettings.create(true);
            settings.setTitle(title);
            // Only this builder turns the save button on; setProfileSaveVisible can also change it
            // later.
            settings.profileSaveVisible = true;
            return settings;
        }
    }

    /**
     * A title replaces the logo image with the text.
     */
    public void setTitle(String title) {
        // The visibilities flip even for a null title, so the logo is hidden either way.
        this.title = title;
        imageVisibility = View.GONE;
        textVisibility = View.VISIBLE;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Same value as getTitle.
     */
    public String getHeaderText() {
        return title;
    }

    public NavIconMode getNavIconMode() {
        return navIconMode;
    }

    public void setNavIconMode(NavIconMode navIconMode) {
        this.navIconMode = navIconMode;
    }

    public SearchIndicatorMode getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(SearchIndicatorMode searchMode) {
        this.searchMode = searchMode;
    }

    public FollowAction getFollowAction() {
        return followAction;
    }

    public void setFollowAction(FollowAction followAction) {
        this.followAction = followAction;
    }

    public boolean isAppBarVisible() {
        return appBarVisible;
    }

    public boolean isSettingsVisible() {
        return settingsVisible;
    }

    public boolean isProfileSaveVisible() {
        return profileSaveVisible;
    }

    public void setProfileSaveVisible(boolean profileSaveVisible) {
        this.profileSaveVisible = profileSaveVisible;
    }

    public boolean isInfoIndicatorVisible() {
        return infoIndicatorVisible;
    }

    public void setThreeDotsVisible(boolean threeDotsVisible) {
        this.threeDotsVisible = threeDotsVisible;
    }

    public int getSpacerVisibility() {
        return spacerVisibility;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public int getTextVisibility() {
        return textVisibility;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public int getHeaderDrawable() {
        return headerDrawable;
    }

    /**
     * Shows the three dots and routes their clicks to the listener, or hides them.
     */
    public void setupThreeDots(ImageView threeDots, final ActionBarListener listener, Activity activity) {
        // A host with no three dots view skips this. The listener is only read when a click
        // happens.
        if (threeDots == null) {
            return;
        }
        if (threeDotsVisible) {
            threeDots.setVisibility(View.VISIBLE);
            threeDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onThreeDotsClicked(v);
                }
            });
        } else {
            threeDots.setVisibility(View.GONE);
            // Clearing the click listener stops one set by an earlier call from firing while the
            // dots are hidden.
            threeDots.setOnClickListener(null);
        }
    }

    /**
     * Booleans and ints are boxed here, so Arrays.equals compares them by value, and followAction
     * through its data class equals.
     */
    private Object[] fields() {
        return new Object[]{title, navIconMode, searchMode, followAction, appBarVisible, settingsVisible,
                profileSaveVisible, infoIndicatorVisible, threeDotsVisible, spacerVisibility, imageVisibility,
                textVisibility, backgroundResource, headerDrawable};
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance with the same fields also counts as equal.
        return o instanceof ActionBarSettings && Arrays.equals(fields(), ((ActionBarSettings) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }
}
