/*
 * Lists archive items as album cards, with a footer row while more items load. getItemViewType
 * returns the superclass's non-zero loading code when there is one, and otherwise the item's
 * ArchiveItemType ordinal. createAlbumViewHolder turns footer code -1000 into a footer holder and
 * any other code back into an ArchiveItemType to pick a layout. bindAlbum skips loading rows and
 * fills name, image, length and release date.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.ui.MediaPlayerView;

public class MusicAlbumAdapter extends ModelListAdapter<RecyclerView.ViewHolder, ArchiveItem> {

    /**
     * Read once from a dimension resource in the constructor and passed with each card's image
     * view to the item's display call.
     */
    private float imageHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbum((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        int loadingType = super.getItemViewType(position);
        // Zero from the superclass means a normal item; any other value is a loading code and is
        // returned unchanged.
        if(loadingType != 0) return loadingType;
        return items.get(position).getArchiveItemType().ordinal();
    }

    public ViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1000) {
            ViewGroup view = (ViewGroup) inflateItemView(parent, R.layout.list_footer);
            return new ViewHolder(view, false /* Footer doesn't have fields to bind */ );
        }
        // viewType here is an ordinal from getItemViewType, so values()[viewType] recovers the
        // type; for example, ordinal 2 gives the third ArchiveItemType.
        ViewGroup view = (ViewGroup) inflateItemView(parent, getLayoutResource(ArchiveItemType.values()[viewType]));
        ViewHolder viewHolder = new ViewHolder(view, true);
        attachItemClickListener(viewHolder);
        return viewHolder;
    }

    /**
     * Every type maps to the same layout here; because the method is protected, subclasses can
     * override it.
     */
    protected int getLayoutResource(ArchiveItemType archiveItemType) {
        return R.layout.item_album;
    }

    public void bindAlbum(ViewHolder holder, int position) {
        if (isLoadingItem(position)) {
            return;
        }

        ArchiveItem albumContent = items.get(position);

        // name is an optional binding, so it may be null; it is set only for items whose file type
        // is null.
        if (albumContent.getFileType() == null && holder.name != null) {
            holder.name.setText(albumContent.getName());
        }

        albumContent.display(holder.cardImage, imageHeight);

        // length is optional in the binding; when present, it shows the item's duration formatted
        // by MediaPlayerView.
        if (holder.length != null) {
            holder.length.setText(MediaPlayerView.formatTime(albumContent.getDuration()));
        }

        holder.albumDate.setText(albumContent.getReleaseDateFormatted());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_name) TextView name;
        @BindView(R.id.length) TextView length;
        @BindView(R.id.album_image) ImageView cardImage;
        @BindView(R.id.album_date) TextView albumDate;

        public ViewHolder(ViewGroup viewGroup, boolean shouldBind) {
            super(viewGroup);
            // With shouldBind false no fields are bound and all stay null; this is the footer
            // case, which bindAlbum never fills because it returns early for loading rows.
            if(!shouldBind) return;
            ButterKnife.bind(this, viewGroup);
        }
    }

    public MusicAlbumAdapter(ModelList<? extends ArchiveItem> items, Context context) {
        super(items);
        this.imageHeight = context.getResources().getDimension(R.dimen.archive_item_image_height);
    }
}
