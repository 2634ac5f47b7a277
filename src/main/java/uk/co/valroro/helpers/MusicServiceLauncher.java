/*
 * Opens an archive item in a music service, asking for a choice when none is saved and remembering
 * it. The choice is stored as an enum ordinal in a private preferences file named after this
 * class. resolveService either calls back at once with the saved service or shows a chooser
 * fragment and calls back when a choice arrives, so results can come asynchronously.
 * openInMusicService builds on this: a null choice records OTHER and shows an info fragment, and
 * any other choice launches the item's deep link, falling back to the service's store page.
 */
package uk.co.valroro.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import rx.functions.Action1;

import uk.co.valroro.fragment.MusicServiceChooserFragment;
import uk.co.valroro.fragment.MusicServiceInfoFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.MusicService;

public class MusicServiceLauncher {

    private final FragmentActivity activity;

    public MusicServiceLauncher(
            FragmentActivity activity) {
        this.activity = activity;
    }

    private SharedPreferences getPreferences() {
        return getPreferences(activity);
    }

    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(MusicServiceLauncher.class.getName(), Context.MODE_PRIVATE);
    }

    private MusicService getPreferredService() {
        // -1 means no choice is saved yet. The stored ordinal indexes MusicService.values(), so
        // reordering or removing enum constants changes what a saved value means.
        int value = getPreferences().getInt("PREFERRED", -1);
        return value == -1 ? null : MusicService.values()[value];
    }

    public void setPreferredService(MusicService service) {
        // Reads ordinal on the service, so a null service throws a NullPointerException.
        getPreferences().edit().putInt("PREFERRED", service.ordinal()).commit();
    }

    public void resolveService(final Action1<MusicService> onChosen) {
        MusicService alreadyChosen = getPreferredService();
        // OTHER is stored but treated like no choice, so the chooser appears again whenever OTHER
        // is saved.
        if (alreadyChosen == null || alreadyChosen == MusicService.OTHER) {
            showServiceChooser(onChosen);
        } else {
            onChosen.call(alreadyChosen);
        }
    }

    private void showServiceChooser(final Action1<MusicService> onChosen) {
        MusicServiceChooserFragment frag = MusicServiceChooserFragment.newInstance();
        frag.setOnServiceChosenListener(new Action1<MusicService>() {
            @Override
            public void call(final MusicService musicService) {
                // Only a non-null choice is saved, but a null choice is still passed on to the
                // callback.
                if (musicService != null) {
                    setPreferredService(musicService);
                }
                onChosen.call(musicService);
            }
        });
        frag.show(activity);
    }

    public void openInMusicService(final ArchiveItem archiveItem) {
        resolveService(new Action1<MusicService>() {
            @Override
            public void call(final MusicService musicService) {
                if (musicService == null) {
                    // OTHER is saved, which resolveService treats like no choice, and an info
                    // fragment is shown instead of a link.
                    setPreferredService(MusicService.OTHER);
                    MusicServiceInfoFragment.newInstance().show(activity);
                } else {
                    launchDeepLink(musicService, archiveItem);
                }
            }
        });
    }

    private void launchDeepLink(MusicService service, ArchiveItem archiveItem) {
        String link = archiveItem.getDeepLink(service);
        // An item with no link for this service is ignored without feedback.
        if (link == null) return;

        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You must first install " + service.getName(), Toast.LENGTH_LONG).show();
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(service.getMarketUrl())));
        }
    }

    /**
     * Returns false only for null URIs or ones not starting with spotify:. For spotify: URIs it
     * returns true whether the app opened or a dialog said that Spotify is required.
     */
    public boolean openSpotifyUri(String uri) {
        if ((uri == null) || (!uri.startsWith("spotify:"))) {
            return false;
        }
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(DialogHelper.Views.createDialogView(activity, R.string.spotify_required, R.string.spotify_required_desc));
            builder.setPositiveButton(R.string.ok_button, null);
            builder.show();
        }
        return true;
    }
}
