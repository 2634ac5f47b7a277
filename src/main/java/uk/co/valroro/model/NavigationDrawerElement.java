/*
 * Adapts a UiSection into an entry for the navigation drawer. The title is copied at construction,
 * the icon is looked up by name among drawable resources, alert text is optional, and text size
 * and access rules depend on the section's type and flags.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import uk.co.valroro.adapter.poll.Permission;
import uk.co.valroro.helpers.navmenu.UiSection;
import uk.co.valroro.helpers.navmenu.UiSectionWall;
import uk.co.valroro.joyundiluted.R;

public class NavigationDrawerElement {

    private final String title;
    private String iconString;
    private String textAlert;
    private UiSection uiSection;

    public NavigationDrawerElement(UiSection uiSection) {
        this.uiSection = uiSection;
        this.title = uiSection.getTitle();
    }

    public String getTitle() {
        return title;
    }

    /**
     * getIdentifier returns 0 for an unknown name, and any exception leaves the id at -1, so both
     * cases end in a null icon.
     */
    public Drawable getIcon(Context context) {
        int resourceId = -1;

        try {
            resourceId = context.getResources().getIdentifier(iconString, "drawable", context.getPackageName());
        } catch (Exception e) {
            //nothing to do
        }

        if (resourceId > 0)
            return context.getResources().getDrawable(resourceId);
        else return null;
    }

    public void setTextAlert(String textAlert) {
        this.textAlert = textAlert;
    }

    public boolean hasTextAlert() {
        return textAlert != null;
    }

    public String getTextAlert() {
        return textAlert;
    }

    public boolean isSocial() {
        return uiSection != null && uiSection.isSocial();
    }

    public UiSection getUiSection() {
        return uiSection;
    }

    public float getTextSize(Resources resources){
        // The cast relies on every section whose isWall is true being a UiSectionWall; the
        // artist-default wall gets its own dimension.
        if (uiSection.isWall() && ((UiSectionWall) uiSection).isArtistDefault()) {
            return resources.getDimension(R.dimen.navbar_artist_item);
        } else {
            return resources.getDimension(R.dimen.navbar_item);
        }
    }

    @Override
    public String toString() {
        return "NavigationDrawerElement{" + "featureId=" + uiSection.getUiSectionType() +
                "isSocial=" + uiSection.isSocial() + "isWall=" + uiSection.isWall() + '}';
    }

    public boolean checkAccess(FragmentActivity activity, Configuration configuration, User user) {
        // Only the friends section depends on the permission check; every other section type is
        // allowed.
        Permission permission = Permission.Companion.confirmed(user, configuration, activity);

        return uiSection.getUiSectionType() != UiSection.UiSectionType.friends || permission.check();
    }


}
