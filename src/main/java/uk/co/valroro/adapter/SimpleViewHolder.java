package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for a list row that binds nothing, such as a header or the loading footer.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
