/*
 * Archive item subclass for folders: display draws the metadata image into the main view and hides
 * the secondary one, and CREATOR rebuilds folders from a Parcel through the parent's parcel
 * constructor.
 */
package uk.co.valroro.model;

import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import uk.co.valroro.logging.DebugLog;

public class ArchiveFolder extends ArchiveItem {

    public ArchiveFolder() {
    }

    @Override
    public void display(ImageView mainImageView, ImageView secondaryImageView, float scale) {
        DebugLog.logErrorObject(this);
        // With no metadata neither view is touched, so both keep whatever visibility they had.
        if (meta != null) {
            meta.display(mainImageView, scale);
            mainImageView.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the secondary view's layout space, unlike GONE.
            if (secondaryImageView != null)
                secondaryImageView.setVisibility(View.INVISIBLE);
        }
    }

    protected ArchiveFolder(Parcel in) {
        super(in);
    }

    @Override
    public String toString() {
        return "ArchiveFolder{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", fileType='" + fileType + '\'' +
                ", file=" + file +
                "meta=" + meta +
                '}';
    }

    public static final Creator<ArchiveFolder> CREATOR = new Creator<ArchiveFolder>() {
        @Override
        public ArchiveFolder createFromParcel(Parcel source) {
            return new ArchiveFolder(source);
        }

        @Override
        public ArchiveFolder[] newArray(int size) {
            return new ArchiveFolder[size];
        }
    };

}
