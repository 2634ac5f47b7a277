package uk.co.valroro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import uk.co.valroro.joyundiluted.R;

/**
 * Tells the user that the music opens in a music service app, which is needed to listen.
 */
public class MusicServiceInfoFragment extends BaseDialogFragment<Void> {

    public static MusicServiceInfoFragment newInstance() {
        return new MusicServiceInfoFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_music_service_info;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        view.findViewById(R.id.music_service_info_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }
}
