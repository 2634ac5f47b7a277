package uk.co.valroro.model;

import android.widget.ImageView;

/**
 * Sets the model's image into the given ImageView.
 */
public interface Displayable {
    void display(ImageView imageView);
}
