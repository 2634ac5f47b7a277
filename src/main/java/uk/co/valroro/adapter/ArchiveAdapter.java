/*
 * Shows the items of a ModelList of ArchiveItem as RecyclerView rows. getItemViewType turns each
 * item's ArchiveItemType into its ordinal, createItemViewHolder turns that ordinal back into a
 * type and picks a layout, and bindItem fills whichever views that layout has, checking each for
 * null because layouts differ. Locking is decided per row from the subscription manager and the
 * owned products: locked rows get a dimmed card image and a visible premium indicator. Clicks
 * reach the listener set through setItemClickListener, which is read at click time, so it may be
 * set or replaced after rows exist.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.helpers.RelativeTimeFormatter;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.MediaPlayerView;

public class ArchiveAdapter extends ModelListAdapter<RecyclerView.ViewHolder, ArchiveItem> {
    private final OwnedProducts ownedProducts;
    private final DurationFormatter durationFormatter = new DurationFormatter();
    private ArchiveAdapter.ItemClickListener itemClickListener;
    private final ArchiveItem.ViewType viewType;
    /**
     * Written by createItemViewHolder on each call, so it holds the type of the most recently
     * created holder.
     */
    private ArchiveItemType itemType;
    /**
     * Height passed to ArchiveItem.display; taken from a dimension resource, or 0 when no context
     * is given.
     */
    private float imageHeight;
    private final Context context;
    private SubscriptionStatusManager subscription;

    public ArchiveAdapter(ModelList<? extends ArchiveItem> items, Context context, ArchiveItem.ViewType viewType, OwnedProducts ownedProducts, SubscriptionStatusManager subscription) {
        super(items);
        this.context = context;
        this.ownedProducts = ownedProducts;
        this.imageHeight = context != null ? context.getResources().getDimension(R.dimen.archive_item_image_height) : 0;
        this.viewType = viewType;
        this.subscription = subscription;
    }

    @Override
    public int getItemViewType(int position) {
        // A nonzero value from the superclass is returned unchanged; only 0 falls through to the
        // item's type ordinal, and a null item or null type also yields 0.
        int viewType = super.getItemViewType(position);
        if (viewType != 0) {
            return viewType;
        }
        ArchiveItem item = items.get(position);
        if (item != null && item.getArchiveItemType() != null) {
            return item.getArchiveItemType().ordinal();
        }
        return viewType;
    }

    /**
     * Rebuilds the ArchiveItemType from the ordinal produced by getItemViewType, so any viewType
     * other than -1000 must be a valid ordinal or the array lookup throws.
     */
    public ViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        // -1000 gets the footer layout with no view binding and no click handler, so all of its
        // holder fields stay null.
        if (viewType == -1000) {
            ViewGroup viewGroup = (ViewGroup) inflateItemView(parent, R.layout.list_footer);
            return new ViewHolder(viewGroup, false);
        }

        // the view type is the ordinal of the item's ArchiveItemType
        itemType = ArchiveItemType.values()[viewType];
        ViewGroup viewGroup = (ViewGroup) inflateItemView(parent, layoutFor(itemType));
        return new ViewHolder(viewGroup, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is its own ViewHolder, so the cast holds.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected int layoutFor(ArchiveItemType itemType) {
        // In LIST mode every item type shares one layout, and the switch below is never reached.
        if (viewType == ArchiveItem.ViewType.LIST) {
            return R.layout.item_archive_folder_list_item;
        }
        // VIDEO and LIVE_STREAM share the video layout, IMAGE and AUDIO share the plain item
        // layout, and any constant not listed falls to the plain layout after the switch.
        switch (itemType) {
            case IMAGE:
                return R.layout.item_archive_item;
            case VIDEO:
                return R.layout.item_archive_video_item;
            case LIVE_STREAM:
                return R.layout.item_archive_video_item;
            case AUDIO:
                return R.layout.item_archive_item;
            case FOLDER:
                return R.layout.item_archive_folder;
            case DOCUMENT:
                return R.layout.item_archive_document_item;
            case ARTICLE:
                return R.layout.item_archive_article_item;
        }

        return R.layout.item_archive_item;
    }

    public void bindItem(ViewHolder holder, int position) {
        // Positions the superclass reports as loading are skipped before items.get is called.
        if (isLoadingItem(position)) return;
        ArchiveItem item = items.get(position);
        DebugLog.logPair(position, item);

        // Each view is optional in the binding, so a null field just means this row's layout lacks
        // it.
        if (holder.name != null) {
            holder.name.setText(item.getName());
        }

        if (holder.cardImage != null) {
            item.display(holder.cardImage, holder.iconImage, imageHeight);
            // An article whose file has no image hides the card image after display has run.
            if (item.getArchiveItemType() == ArchiveItemType.ARTICLE &&
                    item.getFile() != null &&
                    item.getFile().getImage() == null) {
                holder.cardImage.setVisibility(View.GONE);
            }
        }

        if (holder.length != null) {
            holder.length.setText(MediaPlayerView.formatTime(item.getDuration()));
        }

        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not shift
        // between live and other items.
        if (holder.liveIndicator != null) {
            holder.liveIndicator.setVisibility((item.getArchiveItemType() == ArchiveItemType.LIVE_STREAM) ? View.VISIBLE : View.INVISIBLE);
        }

        if (holder.playIcon != null) {
            holder.playIcon.setVisibility((item.getArchiveItemType() == ArchiveItemType.VIDEO) ? View.VISIBLE : View.INVISIBLE);
        }


        if (holder.duration != null) {
            // With no duration the view is hidden and its text is reset to the formatting of 0, so
            // a reused row does not carry an earlier item's value.
            if (item.hasDuration()) {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(durationFormatter.formatDuration(item.getDuration().intValue()));
            } else {
                holder.duration.setVisibility(View.GONE);
                holder.duration.setText(durationFormatter.formatDuration(0));
            }
        }

        // The time is shown only when both views exist and the file has a publish date that is not
        // marked hidden; in every other case the container is hidden if it exists.
        if (holder.articleTimeContainer != null &&
                holder.articleTime != null &&
                item.getFile() != null &&
                item.getFile().getPublishedAt() != null &&
                !item.getFile().getHidePublishedDate()) {
            holder.articleTime.setText(RelativeTimeFormatter.formatTimeAgo(context, item.getFile().getPublishedAt().getMillis()));
            holder.articleTimeContainer.setVisibility(View.VISIBLE);
        } else if (holder.articleTimeContainer != null) {
            holder.articleTimeContainer.setVisibility(View.GONE);
        }

        // Folders ignore product ownership: a subscriber sees every folder unlocked, and a
        // non-subscriber sees a folder dimmed to 0.4 alpha, with the indicator and premium content
        // shown, only when it is subscriber-only. archivePremiumIndicator and cardImage are used
        // without null checks, so any layout used for folders must contain both.
        if (item.getArchiveItemType() == ArchiveItemType.FOLDER) {
            if (subscription.isSubscribed()) {
                holder.archivePremiumIndicator.setVisibility(View.GONE);
                holder.cardImage.setAlpha(1.0f);
                if (holder.premiumContent != null) {
                    holder.premiumContent.setVisibility(View.GONE);
                }
            } else if (item.isSubscriberOnly()) {
                holder.archivePremiumIndicator.setVisibility(View.VISIBLE);
                holder.cardImage.setAlpha(0.4f);
                if (holder.premiumContent != null) {
                    holder.premiumContent.setVisibility(View.VISIBLE);
                }
            } else {
                holder.archivePremiumIndicator.setVisibility(View.GONE);
                holder.cardImage.setAlpha(1.0f);
                if (holder.premiumContent != null) {
                    holder.premiumContent.setVisibility(View.GONE);
                }
            }
        } else {
            // A row is locked when the item is subscriber-only and the user is not subscribed, or
            // when it names a product that ownedProducts does not allow. For example, a
            // non-subscriber who owns the product is still locked out of a subscriber-only item.
            if ((item.isSubscriberOnly() && !subscription.isSubscribed()) ||
                    (item.getProductName() != null && !ownedProducts.canUse(item))) {
                //locked
                if (holder.archivePremiumIndicator != null) {
                    holder.archivePremiumIndicator.setVisibility(View.VISIBLE);
                }

                if (holder.cardImage != null) {
                    holder.cardImage.setAlpha(0.4f);
                }

                if (holder.name != null) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.ref_archive_item_name_locked_color));
                }
                // Non-folder rows hide premiumContent whether they are locked or not.
                if (holder.premiumContent != null) {
                    holder.premiumContent.setVisibility(View.GONE);
                }

            } else {
                //unlocked
                if (holder.archivePremiumIndicator != null) {
                    holder.archivePremiumIndicator.setVisibility(View.GONE);
                }

                if (holder.cardImage != null) {
                    holder.cardImage.setAlpha(1.0f);
                }

                if (holder.name != null) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.ref_archive_folder_title_description_text_color));
                }
                if (holder.premiumContent != null) {
                    holder.premiumContent.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setItemClickListener(ArchiveAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * The full list is passed along with the clicked position and item.
         */
        void onItemClick(int position, ArchiveItem item, ModelList<ArchiveItem> items);
    }

    /**
     * Inner, not static, so the click handler can read the adapter's current itemClickListener and
     * items.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.length)
        TextView length;

        @BindView(R.id.live_indicator)
        View liveIndicator;

        @BindView(R.id.card_image)
        ImageView cardImage;

        @BindView(R.id.icon_image)
        ImageView iconImage;

        @BindView(R.id.ic_play)
        ImageView playIcon;

        @BindView(R.id.duration)
        TextView duration;

        @BindView(R.id.premium_content)
        View premiumContent;

        @BindView(R.id.archive_premium_indicator)
        View archivePremiumIndicator;

        @BindView(R.id.article_time)
        TextView articleTime;

        @BindView(R.id.article_time_container)
        LinearLayout articleTimeContainer;

        public ViewHolder(ViewGroup itemView, boolean withListener) {
            super(itemView);

            // Footer holders skip both binding and click handling.
            if (!withListener) {
                return;
            }

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // NO_POSITION occurs when the holder is no longer tied to an adapter
                        // position, for example while it is being removed; the click is then
                        // dropped rather than indexing items with -1.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        ArchiveItem item = items.get(position);
                        itemClickListener.onItemClick(position, item, items);
                    }
                }
            });
        }
    }
}
