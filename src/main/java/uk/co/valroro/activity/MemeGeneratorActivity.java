/*
 * Lets the user caption an image and saves the result to the device gallery. Both intent factories
 * put an image Uri under "MEME_IMAGE". onCreate loads that bitmap, sets the caption fonts and the
 * signature text. The save button then copies the image view's drawing cache into MediaStore and
 * returns the stored path to the caller before finishing.
 */
package uk.co.valroro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import uk.co.valroro.helpers.BitmapLoader;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.MemeEditText;
import uk.co.valroro.ui.views.MemeImageView;

public class MemeGeneratorActivity extends BaseActivity {

    @BindView(R.id.meme_image)
    MemeImageView memeImage;
    @BindView(R.id.meme_upper_line)
    MemeEditText upperLine;
    @BindView(R.id.meme_lower_line)
    MemeEditText lowerLine;
    @BindView(R.id.saveMemeButton)
    TextView saveMemeButton;
    @BindView(R.id.meme_app_signature)
    MemeEditText memeAppSignature;

    /**
     * The Uri points at a fixed file name in the external storage root, and onCreate loads from
     * it, so that file must hold the image when this activity starts.
     */
    public static Intent createCaptureIntent(Context context) {
        Intent intent = new Intent();
        File f = new File(Environment.getExternalStorageDirectory(), "meme_captured_image.jpg");
        Uri imageUri = Uri.fromFile(f);
        intent.setClass(context, MemeGeneratorActivity.class);
        intent.putExtra("MEME_IMAGE", imageUri);
        return intent;
    }

    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, MemeGeneratorActivity.class);
        intent.putExtra("MEME_IMAGE", uri);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.meme_generator);
        ButterKnife.bind(this);

        // Assumes extras with a "MEME_IMAGE" Uri, as both factories set them.
        Uri imageUri = this.getIntent().getExtras().getParcelable("MEME_IMAGE");

        this.memeImage.setImageBitmap(BitmapLoader.loadBitmap(this, imageUri));
        // The cache is enabled here so the save handler can read getDrawingCache() for the
        // composed image.
        this.memeImage.setDrawingCacheEnabled(true);

        Typeface memeFont = Typeface.createFromAsset(this.getAssets(), "Anton.ttf");
        Typeface signatureFont = Typeface.createFromAsset(this.getAssets(), this.getString(R.string.base_font_regular));
        upperLine.setTypeface(memeFont);
        lowerLine.setTypeface(memeFont);
        memeAppSignature.setTypeface(signatureFont);
        memeAppSignature.setText(this.getString(R.string.meme_logo_text, this.getString(R.string.app_name)));

        this.saveMemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts go to the image view before its cache is read, so the copy reflects
                // whatever setTexts applies.
                memeImage.setTexts(MemeGeneratorActivity.this.upperLine, lowerLine, MemeGeneratorActivity.this.memeAppSignature);
                // The copy is taken so it can be recycled after insertion without touching the
                // view's own cache.
                Bitmap memeBitmap = MemeGeneratorActivity.this.memeImage.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                // insertImage returns the new image's content URI string, or null if the insert
                // fails; either value is passed back as is.
                String memePath = MediaStore.Images.Media.insertImage(MemeGeneratorActivity.this.getContentResolver(), memeBitmap, "meme", "");
                memeBitmap.recycle();
                Intent resultData = new Intent();
                resultData.putExtra("meme_bitmap", memePath);
                // The caller reads the path from the "meme_bitmap" extra.
                MemeGeneratorActivity.this.setResult(Activity.RESULT_OK, resultData);
                MemeGeneratorActivity.this.finish();
            }
        });
    }
}
