/*
 * createArguments packs the folder's items, the owned products and the tapped index into a Bundle.
 * onCreateView reads them back, keeps only the pictures and videos the user may open, and builds a
 * pager over that shorter list. The tapped item is found again by its place in the filtered list,
 * so the index the caller passes refers to the full list.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.model.PostImage;

/**
 * Pages through an archive folder's pictures and videos, starting at the one that was tapped.
 * Items the user may not open are left out.
 */
public class MediaViewerPagerFragment extends Fragment {

    private static final String ITEMS_KEY = "items";
    private static final String OWNED_KEY = "ownedProducts";
    private static final String INDEX_KEY = "index";

    public static Bundle createArguments(List<ArchiveItem> archiveItems, OwnedProducts ownedProducts, int index) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because the Bundle stores only that type.
        bundle.putParcelableArrayList(ITEMS_KEY, new ArrayList<>(archiveItems));
        bundle.putParcelable(OWNED_KEY, ownedProducts);
        bundle.putInt(INDEX_KEY, index);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        Bundle args = getArguments();
        List<ArchiveItem> all = args.getParcelableArrayList(ITEMS_KEY);
        OwnedProducts ownedProducts = args.getParcelable(OWNED_KEY);
        // The index is clamped to the full list, for example 7 with 5 items gives 4 and -2 gives
        // 0. The list needs at least one item, because with none get(0) throws.
        ArchiveItem start = all.get(Math.max(0, Math.min(args.getInt(INDEX_KEY), all.size() - 1)));

        final List<ArchiveItem> items = new ArrayList<>();
        for (ArchiveItem item : all) {
            boolean media = item.getArchiveItemType() == ArchiveItemType.IMAGE || item.getArchiveItemType() == ArchiveItemType.VIDEO;
            // When no owned products were passed, every image and video is kept.
            if (media && (ownedProducts == null || ownedProducts.canUse(item))) {
                items.add(item);
            }
        }

        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager ties the pages to this fragment, and the state adapter makes
        // each page only when it is needed.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(items.get(position));
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        // If the tapped item was filtered out, indexOf gives -1, which the max turns into the
        // first page.
        pager.setCurrentItem(Math.max(0, items.indexOf(start)));
        return view;
    }

    private Fragment page(ArchiveItem item) {
        // A video page gets the cover image at its 1080 version, or null when the item has no
        // cover. Any other item is opened as an image from its file url.
        if (item.getArchiveItemType() == ArchiveItemType.VIDEO) {
            PostImage cover = item.getCoverImage();
            return VideoViewerFragment.newInstance(cover != null ? cover.getPreferredVersionUrl(1080f) : null, item.getId(), false);
        }
        return ImageViewerFragment.newInstance(item.getFileUrl());
    }
}
