package uk.co.valroro.ui.base;

/**
 * A host whose toolbar is drawn from {@link ActionBarSettings}.
 */
public interface IToolbared {

    ActionBarSettings getCurrentActionBar();

    void setActionBarState(ActionBarSettings actionBarSettings);

    /**
     * Shows the share button for the url; a null url hides it.
     */
    void showShareButton(String url, String title);

    default ActionBarSettings getActionBarSettings() {
        return getCurrentActionBar();
    }

    default void setActionBarSettings(ActionBarSettings actionBarSettings) {
        setActionBarState(actionBarSettings);
    }

    /**
     * The title comes with its settings, as built by {@link ActionBarSettings#buildTitle}.
     */
    default void setToolbarTitle(ActionBarSettings actionBarSettings) {
        setActionBarState(actionBarSettings);
    }
}
