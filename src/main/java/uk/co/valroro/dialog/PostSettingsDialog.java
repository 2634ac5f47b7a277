/*
 * Builds its view in code from the PostRequestOptions, canPush and isArtist values kept in its
 * arguments. It has a subscriber-only check box shown only to the artist, a notify check box shown
 * only when pushing is allowed, and a wall spinner shown only when the user has more than one
 * accessible group. OK builds new options from the controls and passes them to the host's
 * listener; cancel does nothing. Hidden check boxes still start from the passed options, so those
 * values carry over unchanged.
 */
package uk.co.valroro.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.valroro.api.request.PostRequestOptions;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Group;
import uk.co.valroro.model.User;

/**
 * The options of a new post: the wall it goes on, whether only subscribers see it (for the
 * artist) and whether a push notification goes out with it. OK hands the listener new options.
 */
public class PostSettingsDialog extends DialogFragment {

    /**
     * Called once per OK press with a new PostRequestOptions, not the one passed in.
     */
    public interface OnPostSettingsListener {
        void onPostSettings(PostRequestOptions options);
    }

    private static final String OPTIONS_KEY = "options";
    private static final String CAN_PUSH_KEY = "canPush";
    private static final String IS_ARTIST_KEY = "isArtist";

    /**
     * Supplies the latest user, whose accessible groups become the wall choices.
     */
    @Inject UserHelper userHelper;

    private OnPostSettingsListener listener;

    /**
     * options must not be null, because onCreateDialog calls its getters directly.
     */
    public static PostSettingsDialog newInstance(PostRequestOptions options, boolean canPush, boolean isArtist) {
        Bundle args = new Bundle();
        args.putParcelable(OPTIONS_KEY, options);
        args.putBoolean(CAN_PUSH_KEY, canPush);
        args.putBoolean(IS_ARTIST_KEY, isArtist);
        PostSettingsDialog dialog = new PostSettingsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Held only in a field, so a re-created fragment has no listener until the host sets it again.
     * Pressing OK with no listener sends nothing.
     */
    public void setOnPostSettingsListener(OnPostSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills userHelper before onCreateDialog reads the latest user.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PostRequestOptions options = getArguments().getParcelable(OPTIONS_KEY);
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels: at density 2.0 this is 32 px. The bottom padding stays 0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, 0);

        final CheckBox subscriberOnly = new CheckBox(getActivity());
        subscriberOnly.setText(R.string.post_settings_subscriber_only);
        subscriberOnly.setChecked(options.isSubscriberOnly());
        // The check box is built either way, so its checked state still feeds the result when it
        // is hidden.
        if (getArguments().getBoolean(IS_ARTIST_KEY)) {
            content.addView(subscriberOnly);
        }

        final CheckBox notify = new CheckBox(getActivity());
        notify.setText(R.string.post_settings_notify);
        notify.setChecked(options.isNotify());
        if (getArguments().getBoolean(CAN_PUSH_KEY)) {
            content.addView(notify);
        }

        User user = userHelper.getLatestUser();
        // No user, or no group list, gives an empty list. The spinner is then empty and hidden,
        // and OK keeps options.getWall().
        final List<Group> walls = user != null && user.getAccessibleGroups() != null ? user.getAccessibleGroups() : new ArrayList<Group>();
        final Spinner wallChooser = new Spinner(getActivity());
        List<String> names = new ArrayList<>();
        // Stays 0 when no group key equals the current wall, so the first group is preselected.
        int selected = 0;
        for (int i = 0; i < walls.size(); i++) {
            names.add(walls.get(i).getName());
            // The comparison is made from the group's key, so a null wall in options matches no
            // group.
            if (walls.get(i).getKey() != null && walls.get(i).getKey().equals(options.getWall())) {
                selected = i;
            }
        }
        wallChooser.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
        wallChooser.setSelection(selected);
        // With one group or none, the spinner is built but not added.
        if (walls.size() > 1) {
            content.addView(wallChooser);
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.post_settings_title)
                .setView(content)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the spinner only when it was shown. With walls [A, B] and B
                        // selected, the result is B's key. With a single wall, the original
                        // options.getWall() is kept even if it differs from that wall's key.
                        String wall = walls.size() > 1 ? walls.get(wallChooser.getSelectedItemPosition()).getKey() : options.getWall();
                        // The media type is copied from the incoming options, since the dialog has
                        // no control for it.
                        PostRequestOptions chosen = new PostRequestOptions(wall, subscriberOnly.isChecked(), notify.isChecked(), options.getMediaType());
                        if (listener != null) {
                            listener.onPostSettings(chosen);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel_button, null)
                .create();
    }
}
