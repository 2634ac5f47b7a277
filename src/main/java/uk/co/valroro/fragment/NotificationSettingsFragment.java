/*
 * Shows seven notification switches, each checked when the server reports that kind of
 * notification as not blocked, and sends the full set of block flags back whenever one changes.
 * onCreate injects the two services, inflates the preference XML, caches each SwitchPreference by
 * its string-resource key, subscribes to the retrieve service and then asks it to fetch. The
 * response sets every switch to the inverse of its block flag. Between onResume and onPause the
 * fragment listens to shared-preference changes, and each change builds a fresh NotificationBlocks
 * from all seven switches and passes it to the update service.
 */
package uk.co.valroro.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v14.preference.PreferenceFragment;
import android.support.v14.preference.SwitchPreference;
import android.view.View;

import javax.inject.Inject;

import rx.functions.Action1;

import uk.co.valroro.api.request.NotificationBlocksRequest;
import uk.co.valroro.api.response.NotificationBlocksResponse;
import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.NotificationBlocks;

/**
 * Acts as its own SharedPreferences listener, so the registration in onResume and the removal in
 * onPause must stay paired.
 */
public class NotificationSettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {


    @Inject
    RetrieveNotificationsBlocksService retrieveBlocksService;

    @Inject
    UpdateNotificationBlocksService updateBlocksService;

    /**
     * The seven switch fields are set by bindPreferences during onCreate and stay null before
     * that; findPreference yields null for any key the XML does not contain.
     */
    private SwitchPreference officialPostsPref;
    private SwitchPreference livestreamPref;
    private SwitchPreference newMessagesPref;
    private SwitchPreference friendRequestsPref;
    private SwitchPreference onYourPostsPref;
    private SwitchPreference friendPostsPref;
    private SwitchPreference mentionsPref;

    public static NotificationSettingsFragment newInstance() {
        return new NotificationSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because the subscribe call below reads
        // retrieveBlocksService.
        DiscipleApplication.getAppComponent().inject(this);
        addPreferencesFromResource(R.xml.notifications_settings_preferences);
        // Must follow addPreferencesFromResource, since findPreference only searches the hierarchy
        // that call inflated.
        bindPreferences();
        // The subscriber is attached before the update() call below starts the fetch.
        this.retrieveBlocksService.asObservable().subscribe(
                new Action1<NotificationBlocksResponse>() {

                    @Override
                    public void call(NotificationBlocksResponse response) {
                        // Each switch is the negation of its flag; for example,
                        // isLivestreamStartBlocked() returning true leaves the livestream switch
                        // off. setChecked stores the value in shared preferences, so if this runs
                        // while the listener is registered, each switch whose value changes also
                        // fires onSharedPreferenceChanged.
                        NotificationBlocks notificationBlocks = response.getNotificationBlocks();
                        officialPostsPref.setChecked(!notificationBlocks.isNewArtistPostBlocked());
                        livestreamPref.setChecked(!notificationBlocks.isLivestreamStartBlocked());
                        newMessagesPref.setChecked(!notificationBlocks.isNewMessageInConversationBlocked());
                        friendRequestsPref.setChecked(!notificationBlocks.isNewFriendshipRequestBlocked());
                        onYourPostsPref.setChecked(!notificationBlocks.isNewCommentInUserPostBlocked());
                        friendPostsPref.setChecked(!notificationBlocks.isNewFriendCommentInUserPostBlocked());
                        mentionsPref.setChecked(!notificationBlocks.isNewMentionBlocked());
                    }
                }
        );
        this.retrieveBlocksService.update();

    }

    /**
     * Left empty because the preferences are loaded in onCreate through
     * addPreferencesFromResource.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dividers use the post_detail colour at a height of 1 pixel.
        setDivider(new ColorDrawable(getActivity().getResources().getColor(R.color.post_detail)));
        setDividerHeight(1);
        view.setBackgroundColor(getActivity().getResources().getColor(R.color.post_background));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Changes are only reported while the fragment is resumed; onPause removes this
        // registration.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    private void bindPreferences() {
        this.officialPostsPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_offcial_posts)));
        this.livestreamPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_live_streams)));
        this.newMessagesPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_new_messages)));
        this.friendRequestsPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_friend_requests)));
        this.onYourPostsPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_on_your_posts)));
        this.friendPostsPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_by_friends)));
        this.mentionsPref = ((SwitchPreference)
                this.getPreferenceManager().findPreference((CharSequence) this.getString(R.string.pn_settings_mentions)));
    }

    /**
     * Sends every flag on every change, not only the one that changed. For the changed key s, the
     * flag is read from the stored value, with a default of true meaning not blocked. Every other
     * flag comes from its switch's current checked state. Example: turning mentions off gives s
     * equal to the mentions key and getBoolean returns false, so NewMentionBlocked becomes true. A
     * livestream switch that is still on gives LivestreamStartBlocked false.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s)
    {
        NotificationBlocks blocks = new NotificationBlocks();
        blocks.setNewArtistPostBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_offcial_posts)) ?
                        !sharedPreferences.getBoolean(s, true) : !officialPostsPref.isChecked());
        blocks.setLivestreamStartBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_live_streams)) ?
                        !sharedPreferences.getBoolean(s, true) : !livestreamPref.isChecked());
        blocks.setNewMessageInConversationBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_new_messages)) ?
                        !sharedPreferences.getBoolean(s, true) : !newMessagesPref.isChecked());
        blocks.setNewFriendshipRequestBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_friend_requests)) ?
                        !sharedPreferences.getBoolean(s, true) : !friendRequestsPref.isChecked());
        blocks.setNewCommentInUserPostBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_on_your_posts)) ?
                        !sharedPreferences.getBoolean(s, true) : !onYourPostsPref.isChecked());
        blocks.setNewFriendCommentInUserPostBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_by_friends)) ?
                        !sharedPreferences.getBoolean(s, true) : !friendPostsPref.isChecked());
        blocks.setNewMentionBlocked(
                s.equals(this.getActivity().getString(R.string.pn_settings_mentions)) ?
                        !sharedPreferences.getBoolean(s, true) : !mentionsPref.isChecked());
        // The request carries all seven flags built above.
        this.updateBlocksService.update(new NotificationBlocksRequest(blocks));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means preference changes made while paused are not sent.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
