/*
 * The dialog lists every MusicService by name in the enum's order. A tap hands the matching
 * service to the callback set through setOnServiceChosenListener, and then the dialog closes.
 */
package uk.co.valroro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.MusicService;

/**
 * Asks which music service opens the app's music; the choice goes to the listener.
 */
public class MusicServiceChooserFragment extends BaseDialogFragment<MusicService> {

    public static MusicServiceChooserFragment newInstance() {
        return new MusicServiceChooserFragment();
    }

    public void setOnServiceChosenListener(Action1<MusicService> listener) {
        // The listener is stored through the base class's setCallback and later receives whatever
        // deliver passes on.
        setCallback(listener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_music_service_chooser;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The names are built from this same array in the same order, so a list position maps
        // straight back to services[position].
        final MusicService[] services = MusicService.values();
        List<String> names = new ArrayList<>();
        for (MusicService service : services) {
            names.add(service.getName());
        }
        ListView list = (ListView) view.findViewById(R.id.music_service_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // The choice is delivered before dismiss, so the callback runs while the dialog is
                // still attached.
                deliver(services[position]);
                dismiss();
            }
        });
        return dialog;
    }
}
