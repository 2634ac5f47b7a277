/*
 * Shows archive items from a backend in a grid or list, choosing the layout, column count and
 * backing service from a view mode read from the fragment arguments. onCreate reads the mode,
 * parent folder, archive section and search query; loadContent and reloadItems build a request
 * from those plus the current type filter and pass it to the service that getService picks for the
 * mode. Loaded pages reach bindAdapter, which first fetches the user's owned products and only
 * then builds the ArchiveAdapter and hands it to the base class callback. Item clicks go to a
 * purchase dialog, a subscription dialog, openFolder or openItem, depending on product name,
 * access, subscription and item type. viewMode, filterType, folderItem and the inherited adapter
 * are shared by all these paths; each reload drops the adapter so the next load builds a new one.
 */
package uk.co.valroro.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;

import retrofit.RetrofitError;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import uk.co.valroro.activity.ArchiveFolderActivity;
import uk.co.valroro.activity.ArchiveHostActivity;
import uk.co.valroro.activity.NavigationActivity;
import uk.co.valroro.adapter.ArchiveAdapter;
import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.dialog.BuyArchiveDialogFragment;
import uk.co.valroro.dialog.PurchaseDialog;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.helpers.FileDownloader;
import uk.co.valroro.helpers.MusicServiceLauncher;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PdfUrlLoader;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.navmenu.UiSectionArchive;
import uk.co.valroro.helpers.navmenu.UiSectionArticle;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.model.ArchiveItems;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.model.SubscriberOnly;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.ListDividerDecoration;
import uk.co.valroro.ui.base.ActionBarSettings;
import uk.co.valroro.ui.base.IToolbared;
import uk.co.valroro.ui.base.RequestCode;

/**
 * Subclasses supply the four services for folders, folder items, all items and search, and this
 * base class chooses among them through getService according to viewMode.
 */
public abstract class BaseArchiveItemsFragment extends BaseListFragment<ArchiveItem> {

    /**
     * ARG_ARCHIVE_VIEW_KEY holds an ArchiveSection ordinal, so the meaning of stored arguments
     * depends on the order of that enum's constants.
     */
    public static String ARG_ARCHIVE_VIEW_KEY = "ARG_ARCHIVE_VIEW";
    public static String ARG_ARCHIVE_FOLDER_KEY = "ARG_ARCHIVE_FOLDER";
    public static String ARG_ARCHIVE_OBJECT_KEY = "ARG_ARCHIVE_OBJECT";
    public static String ARG_ARCHIVE_SEARCH_QUERY_KEY = "ARG_ARCHIVE_SEARCH_QUERY";
    public static String ARG_SHOW_ACTION_BAR_KEY = "ARG_SHOW_ACTION_BAR";

    /**
     * Each of these views exists only in some of the layouts that getLayoutResId can choose, so
     * any of them can be null and every use below checks for that.
     */
    @BindView(R.id.archive_filter_all) TextView allFilter;
    @BindView(R.id.archive_filter_photo) TextView photoFilter;
    @BindView(R.id.archive_filter_video) TextView videoFilter;
    @BindView(R.id.archive_filter_live) TextView liveFilter;
    @BindView(R.id.secondary_image) ImageView secondaryImage;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.description) TextView description;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.loading) View loading;
    @BindView(R.id.error_description) TextView errorDescription;

    /**
     * The filter button currently drawn as selected; selectFilterView reverts it to the border
     * style before highlighting a new one.
     */
    private TextView selectedFilterView;
    /**
     * Set by openItem for a DOCUMENT item just before storage permissions are requested, and read
     * later by downloadPdf.
     */
    private ArchiveItem pendingDocument;
    private ArchiveItem folderItem;
    private String searchQuery;

    @Inject PurserApi purserApi;
    @Inject SubscriptionStatusManager subscriptionState;
    @Inject UiSectionManager sectionManager;
    @Inject AppAnalytics analyticsTracker;
    private MusicServiceLauncher linkHandler;
    /**
     * Null means no type filter: buildRequest then sends a null asset type and the "all" button is
     * shown as selected.
     */
    private ArchiveItemType filterType;
    /**
     * Layout-manager scroll state, captured in onSaveInstanceState or read back in
     * onActivityCreated, and reapplied after each load in onItemsLoaded.
     */
    private Parcelable recyclerState;
    private UiSectionArchive archiveSection;
    /**
     * Replaced in onCreate by the mode from the arguments; getService, getLayoutResId and
     * buildRequest all branch on it.
     */
    private ArchiveSection viewMode = ArchiveSection.FOLDERS;

    /**
     * Only the mode is stored, so onCreate sees no folder or query and takes the archive section
     * from the section manager.
     */
    public static Bundle newAllItemsArguments() {
        Bundle args = new Bundle();
        args.putInt(ARG_ARCHIVE_VIEW_KEY, ArchiveSection.ALL_ITEMS.ordinal());
        return args;
    }

    public static Bundle newSearchArguments() {
        Bundle args = new Bundle();
        args.putInt(ARG_ARCHIVE_VIEW_KEY, ArchiveSection.SEARCH.ordinal());
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DiscipleApplication.appComponent.inject(this);
        linkHandler = new MusicServiceLauncher(getActivity());

        // Bundle.getInt returns 0 for a missing key, so arguments without a mode select the first
        // ArchiveSection constant.
        viewMode = ArchiveSection.values()[getArguments().getInt(ARG_ARCHIVE_VIEW_KEY)];
        folderItem = getArguments().getParcelable(ARG_ARCHIVE_FOLDER_KEY);

        archiveSection = getArguments().getParcelable(ARG_ARCHIVE_OBJECT_KEY);
        // Arguments without an archive section fall back to the manager's archive, so
        // archiveSection is set after onCreate and getJsonKeyName can read from it.
        if (archiveSection == null) {
            archiveSection = sectionManager.getArchive();
        }

        // Null unless a query was passed; a non-null value makes onViewCreated show progress or an
        // error and lets onItemsLoaded report "no results".
        searchQuery = getArguments().getString(ARG_ARCHIVE_SEARCH_QUERY_KEY);
        DebugLog.logError(viewMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        DebugLog.logEmpty();
        super.onSaveInstanceState(outState);

        // The filter is written only when one is set, so an unfiltered state reads back as the -1
        // default in onActivityCreated.
        if (filterType != null) {
            outState.putInt("filterType", filterType.ordinal());
        }
        // Any exception while capturing the list state is printed and swallowed, so the rest of
        // state saving is not interrupted.
        try {
            recyclerState = recyclerView.getLayoutManager().onSaveInstanceState();
            outState.putParcelable("BUNDLE_RECYCLER_LAYOUT", recyclerState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        DebugLog.logEmpty();
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            int filterOrdinal = savedInstanceState.getInt("filterType", -1);
            // Only ordinals above 0 are restored; the -1 default and ordinal 0 both leave
            // filterType as it was.
            if (filterOrdinal > 0) {
                filterType = ArchiveItemType.values()[filterOrdinal];
            }
        }
        if (savedInstanceState != null) {
            recyclerState = savedInstanceState.getParcelable("BUNDLE_RECYCLER_LAYOUT");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, getLayoutResId());
    }

    /**
     * The checks run in order and the first match wins. For example, ARTICLE_LIST with a folder
     * returns the subfolders layout through hasSubfolders, while ARTICLE_LIST without a folder
     * returns the folders layout even though isListView would also be true.
     */
    protected int getLayoutResId() {
        if (viewMode == ArchiveSection.SEARCH) {
            return R.layout.fragment_archive_search;
        } else if (hasSubfolders()) {
            return R.layout.fragment_archive_subfolders;
        } else if (isFolderMode()) {
            return R.layout.fragment_archive_folders;
        } else if (isListView()) {
            return R.layout.fragment_archive_subfolders;
        } else {
            return R.layout.fragment_archive_items;
        }
    }

    /**
     * List views get a divider, except article lists.
     */
    private boolean shouldShowDivider() {
        return isListView() && viewMode != ArchiveSection.ARTICLE_LIST;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Connectivity matters here only when a search query is present; other modes load without
        // this check.
        boolean connected = NetworkChecker.isActiveNetworkConnected(getActivity());
        if (searchQuery != null && connected) {
            showProgressDialog();
        } else if (searchQuery != null && !connected) {
            // The cast picks the RetrofitError overload, which ignores its argument and shows the
            // generic network error text.
            showError((RetrofitError) null);
        }

        // allFilter stands in for the whole filter row: when it is bound, the other three filter
        // views are bound too, and bindFilterButton still checks each one.
        if (allFilter != null) {
            bindFilterButton(allFilter, null);
            bindFilterButton(photoFilter, ArchiveItemType.IMAGE);
            bindFilterButton(videoFilter, ArchiveItemType.VIDEO);
            bindFilterButton(liveFilter, ArchiveItemType.LIVE_STREAM);

            // Highlights the button for a filter restored from saved state; a null filter
            // highlights the "all" button.
            selectFilterButton(filterType);
        }
        if (shouldShowDivider()) {
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(), 1, android.R.attr.listDivider, false));
        }
        if (folderItem != null && description != null) {
            description.setText(folderItem.getDescription());
            // The text is set first and the view is hidden only when the description is empty, so
            // a blank gap never shows.
            if (TextUtils.isEmpty(folderItem.getDescription())) {
                description.setVisibility(View.GONE);
            }
        }
        // A folder without a header image leaves the toolbar invisible but still taking up its
        // space.
        if (toolbar != null && folderItem != null && folderItem.getSecondaryImage() == null) {
            toolbar.setVisibility(View.INVISIBLE);
        }
        if (folderItem != null && folderItem.getSecondaryImage() != null && secondaryImage != null) {
            int heightLimit = (int) getActivity().getResources()
                    .getDimension(R.dimen.archive_folder_header_image_height_limit);
            folderItem.getMeta().getSecondaryImage().displayFullWidth(secondaryImage, true);
            // Caps the header image height at the dimension limit; for example, a 900 px height
            // with a 600 px limit is cut to 600, while 400 px is left unchanged.
            if (secondaryImage.getLayoutParams().height > heightLimit) {
                secondaryImage.getLayoutParams().height = heightLimit;
            }
        }
        if (title != null) {
            title.setText(folderItem == null ? "" : folderItem.getName());
        }
        if (collapsingToolbarLayout != null) {
            // The expanded title is made transparent, so the title text is visible only in black
            // once the toolbar collapses.
            collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
            collapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        }

        final Activity activity = getActivity();
        if (activity != null) {
            // The up arrow is tinted black and wired to the activity's back handling, but only
            // when a toolbar exists in this layout.
            Drawable upArrow = AppCompatDrawableManager.get().getDrawable(activity, R.drawable.up_arrow);
            upArrow.setColorFilter(ContextCompat.getColor(activity, R.color.fixed_color_black), PorterDuff.Mode.SRC_ATOP);
            if (toolbar != null) {
                toolbar.setNavigationIcon(upArrow);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Types other than the three handled here leave the current highlight unchanged.
     */
    private void selectFilterButton(ArchiveItemType filterType) {
        if (filterType == null) {
            selectFilterView(allFilter);
        } else {
            switch (filterType) {
                case IMAGE:
                    selectFilterView(photoFilter);
                    break;
                case VIDEO:
                    selectFilterView(videoFilter);
                    break;
                case LIVE_STREAM:
                    selectFilterView(liveFilter);
                    break;
            }
        }
    }

    /**
     * Optional lets binding succeed in layouts that have no all_content view. The click opens the
     * all-items mode in a new activity for the same archive section, but only if canAccess allows
     * it.
     */
    @Optional @OnClick(R.id.all_content)
    protected void allContent() {
        if (canAccess()) {
            Intent intent = ArchiveFolderActivity.newIntent(getActivity(), ArchiveSection.ALL_ITEMS.ordinal(), null, archiveSection, false);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Clicks are ignored while a refresh is pending, so repeated taps cannot start overlapping
     * reloads; a null type means the "all" button.
     */
    protected void bindFilterButton(final TextView filterView, final ArchiveItemType type) {
        if (filterView != null) {
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isRefreshPending()) {
                        setFilterType(type);
                        selectFilterView(filterView);
                    }
                }
            });
        }
    }

    /**
     * The adapter is dropped before the reload so that bindAdapter builds a new one for the
     * filtered results.
     */
    protected void setFilterType(ArchiveItemType type) {
        adapter = null;
        filterType = type;
        reloadItems();
    }

    /**
     * Resets the previously selected button to its border style and unselected text color before
     * styling the new one as selected.
     */
    protected void selectFilterView(TextView view) {
        if (selectedFilterView != null) {
            selectedFilterView.setBackgroundResource(R.drawable.wall_filter_button_border);
            selectedFilterView.setTextColor(getResources().getColor(R.color.ref_filter_text_unselected_color));
        }
        view.setBackgroundResource(R.drawable.wall_filter_button_solid);
        view.setTextColor(getResources().getColor(R.color.ref_filter_text_selected_color));
        selectedFilterView = view;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        // The grid has the resource column count times the mode factor as its span count, and each
        // ordinary item takes one span. For example, 2 resource columns in a grid of items gives 2
        // × 4 = 8 items per row, and a list view gives 2 × 1 = 2.
        final int spanCount = getResources().getInteger(R.integer.wall_grid_columns) * getSpanCount();
        GridLayoutManager lm = new GridLayoutManager(getActivity(), spanCount);
        lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the loading row spans the full width
                if (adapter != null && isPagingEnabled()
                        && adapter.getItemViewType(position) == -1000) {
                    // With paging on, the row whose view type is -1000 takes every span, so it
                    // sits alone on its row.
                    return spanCount;
                }
                return 1;
            }
        });
        return lm;
    }

    /**
     * Returning null makes the base class rely on bindAdapter, which delivers the adapter through
     * its callback.
     */
    @Override
    protected ModelListAdapter createAdapter(ModelList<ArchiveItem> items) {
        // the adapter is built asynchronously in bindAdapter
        return null;
    }

    /**
     * True only for folder modes opened inside a parent folder.
     */
    private boolean hasSubfolders() {
        return isFolderMode() && folderItem != null;
    }

    /**
     * ARTICLE_LIST counts as a folder mode here and as a list view in isListView.
     */
    private boolean isFolderMode() {
        return viewMode == ArchiveSection.FOLDERS || viewMode == ArchiveSection.ARTICLE_LIST;
    }

    /**
     * A folder flagged as a list view forces list mode whatever viewMode is.
     */
    private boolean isListView() {
        return (folderItem != null && folderItem.isListView()) || viewMode == ArchiveSection.SEARCH
                || viewMode == ArchiveSection.ARTICLE_LIST;
    }

    /**
     * Column multiplier for createLayoutManager: 1 for list views, 2 for folder grids, 4 for item
     * grids; list view is checked first, so ARTICLE_LIST gets 1.
     */
    private int getSpanCount() {
        if (isListView()) {
            return 1;
        } else if (isFolderMode()) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * The error details are not used; each network error shows the same localized description.
     */
    @Override
    protected void showError(RetrofitError error) {
        showError(getString(R.string.error_message_network_desc));
    }

    /**
     * getService maps each mode to one of these services; the three single-folder and article-list
     * modes all use folderItemsService.
     */
    protected abstract BaseService<ArchiveItems, ArchiveRequest> foldersService();
    protected abstract BaseService<ArchiveItems, ArchiveRequest> folderItemsService();
    protected abstract BaseService<ArchiveItems, ArchiveRequest> allItemsService();
    /**
     * Declared with a raw type because in search mode buildRequest passes the query string rather
     * than an ArchiveRequest.
     */
    protected abstract BaseService searchService();

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected boolean isPagingEnabled() {
        // Paging is on in every mode, so the full-width -1000 row in createLayoutManager can
        // apply.
        return true;
    }

    @Override
    protected void observeService(BaseService service) {
        super.observeService(service);
        subscribeObservable(getService().errorObservable(), new Action1() {
            @Override
            public void call(Object o) {
                onError((RetrofitError) o);
            }

            public void onError(RetrofitError error) {
                DebugLog.countCalls("Error: " + error);
            }
        });
    }

    /**
     * Does nothing unless openItem has stored a document. The loader resolves a viewable URL in
     * the background; when that URL is non-null, FileDownloader saves it under the item name with
     * ".pdf" added, so an item named "Guide" is saved as "Guide.pdf".
     */
    public void downloadPdf() {
        if (pendingDocument != null) {
            analyticsTracker.trackOpenDocument(pendingDocument.getName(), archiveSection.getTitle());
            new PdfUrlLoader(getActivity(), pendingDocument.getFileUrl()) {
                @Override
                protected void onPostExecute(String result) {
                    onUrlLoaded(result);
                }

                protected void onUrlLoaded(String viewableUrl) {
                    if (viewableUrl != null) {
                        new FileDownloader(BaseArchiveItemsFragment.this.getActivity())
                                .download(viewableUrl, pendingDocument.getName().concat(".pdf"));
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void bindAdapter(final ModelList<ArchiveItem> items, final Action1<ModelListAdapter<?, ArchiveItem>> callback) {
        // If the fragment is not attached, the callback is never called and no adapter is built
        // for this page.
        if (!isAdded()) return;
        // The adapter needs the owned products, so it is built only once they arrive; the same
        // observable is reused on each paid-item click.
        final Observable<OwnedProducts> productsObservable = purserApi.getOwnedProducts().observeOn(AndroidSchedulers.mainThread());
        productsObservable.subscribe(new Action1<OwnedProducts>() {
            @Override
            public void call(OwnedProducts ownedProducts) {
                onProductsLoaded(ownedProducts);
            }

            public void onProductsLoaded(final OwnedProducts ownedProducts) {
                // If the activity is gone by the time products arrive, the callback is skipped.
                if (getActivity() != null) {
                    // The folder decides grid or list item views; without a folder, items use the
                    // LIST view type.
                    ArchiveAdapter adapter = new ArchiveAdapter(items, getActivity(),
                            folderItem != null ? folderItem.getViewType() : ArchiveItem.ViewType.LIST, ownedProducts, subscriptionState);
                    adapter.setItemClickListener(new ArchiveAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position, final ArchiveItem item, final ModelList<ArchiveItem> items) {
                            // Items with a product name are paid: the product observable is
                            // subscribed again at click time, and the item opens only if the owned
                            // products can use it, otherwise a purchase dialog is shown.
                            if (!TextUtils.isEmpty(item.getProductName())) {
                                productsObservable.subscribe(new Action1<OwnedProducts>() {
                                    @Override
                                    public void call(OwnedProducts ownedProducts) {
                                        onProductsLoaded(ownedProducts);
                                    }

                                    public void onProductsLoaded(OwnedProducts ownedProducts) {
                                        if (!ownedProducts.canUse(item)) {
                                            showPurchaseDialog(item);
                                        } else {
                                            openItem(getActivity(), item, folderItem, items.asList(), ownedProducts);
                                        }
                                    }
                                });
                            } else {
                                // Free items first pass the subscriber-only access check. A folder
                                // opens for subscribers; for others, a subscriber-only folder
                                // shows the subscription dialog and any other folder opens.
                                if (canAccess((SubscriberOnly) item)) {
                                    if (item.isFolder()) {
                                        if (subscriptionState.isSubscribed()) {
                                            openFolder(item);
                                        } else if (item.isSubscriberOnly()) {
                                            // Assumes the host activity is a NavigationActivity;
                                            // any other host fails this cast.
                                            NavigationActivity activity = (NavigationActivity)BaseArchiveItemsFragment.this.getActivity();
                                            SubscriptionDialog.show(BaseArchiveItemsFragment.this.getActivity(), activity.getSubscription());
                                        } else {
                                            openFolder(item);
                                        }
                                    } else {
                                        openItem(getActivity(), item, folderItem, items.asList(), ownedProducts);
                                    }
                                }
                            }
                        }
                    });

                    // Passes the new adapter back to the base class, which installs it.
                    callback.call(adapter);
                }
            }
        });
    }

    /**
     * The item's position comes from indexOf, which gives -1 if the item is not in the list.
     * Images and videos open the media viewer over the whole list at that position. Documents
     * store pendingDocument and request storage permissions with ACCESS_PDF_REQUEST, and the
     * download itself happens later in downloadPdf. Articles launch by file id and title, and any
     * other type does nothing.
     */
    public void openItem(FragmentActivity activity, ArchiveItem item, ArchiveItem parentFolder, List<ArchiveItem> itemList, OwnedProducts ownedProducts) {
        int openItemPosition = itemList.indexOf(item);
        switch (item.getArchiveItemType()) {
            case IMAGE:
            case VIDEO:
                NavigationHelper.startMediaViewActivity(activity, itemList, ownedProducts, openItemPosition);
                break;
            case AUDIO:
                openAudioItem(activity, parentFolder, item);
                break;
            case DOCUMENT:
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                pendingDocument = item;
                new PermissionHelper2().requestPermissions(activity, permissions, RequestCode.ACCESS_PDF_REQUEST);

                break;
            case ARTICLE:
                UiSectionArticle article = new UiSectionArticle(item.getFile().getId(), item.getTitle());
                article.launch(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The player gets the parent folder along with the track and replaces the current fragment in
     * the given activity.
     */
    public void openAudioItem(FragmentActivity activity, ArchiveItem parentFolder, ArchiveItem item) {
        MediaPlayerFragment fragment = MediaPlayerFragment.newInstanceForTrack(parentFolder, item, false);
        dataHelper.replaceFragment(activity, fragment);
    }

    /**
     * A link starting with "/" is handled as an in-app deep link. Any other link is first offered
     * to the link handler, and only if that returns false does it open in a detail fragment. A
     * folder without a link opens as a nested archive section that keeps the current section as
     * its parent.
     */
    private void openFolder(ArchiveItem item) {
        if (item.getMeta().getAndroidLinkUrl() != null) {
            // a relative link
            if (item.getMeta().getAndroidLinkUrl().startsWith("/")) {
                dataHelper.handleDeepLink(getActivity(), item.getMeta().getAndroidLinkUrl(), false);
            } else {
                if (!linkHandler.openSpotifyUri(item.getMeta().getAndroidLinkUrl())) {
                    // Links not marked to appear native count as external: that value goes in as
                    // the external flag and its negation as the native flag.
                    boolean externalUri = !item.getMeta().getLinksAppearnative();
                    dataHelper.replaceWithDetailFragment(getActivity(), item.getMeta().getAndroidLinkUrl(), !item.getMeta().getLinksAppearnative(),
                            false, item.getMeta().getLinksShareable(), !externalUri
                            , externalUri,
                            "");
                }
            }
        } else {
            UiSectionArchive archive = new UiSectionArchive(item.getArchiveView(), item, archiveSection);
            archive.launch(getActivity());
        }
    }

    @Override
    protected void loadContent() {
        reloadItems();
    }

    /**
     * The order matters: mark the refresh pending, which blocks filter taps, drop the adapter,
     * reset paging to the first page, and only then send the new request.
     */
    private void reloadItems() {
        markRefreshPending();
        adapter = null;
        getService().firstPage();
        getService().update(buildRequest());
    }

    /**
     * Search sends the raw query. Otherwise it builds an ArchiveRequest; for example, FOLDERS mode
     * with no folder and a VIDEO filter gives a null folder id, the video asset type, a folders
     * flag of true, and the section's JSON key.
     */
    protected Object buildRequest() {
        if (viewMode == ArchiveSection.SEARCH) {
            return searchQuery;
        } else {
            // The request uses the current mode field, so after setViewMode switches modes the
            // request reflects the new mode.
            ArchiveSection viewMode = this.viewMode;
            String assetType = null;
            if (filterType != null) {
                assetType = filterType.getServerAssetType();
            }
            return new ArchiveRequest(folderItem == null ? null : folderItem.getId(), assetType,
                    viewMode == ArchiveSection.FOLDERS, getJsonKeyName());
        }
    }

    /**
     * The mode must be assigned before subscribing and building the request, because getService
     * and buildRequest both read viewMode; any old items are cleared so they do not remain while
     * the new mode loads.
     */
    protected void setViewMode(ArchiveSection viewModePos) {
        DebugLog.logEmpty();
        if (adapter != null) {
            adapter.clearItems();
        }
        viewMode = viewModePos;
        subscribeToService();
        getService().refresh(buildRequest());
    }

    /**
     * Like reloadItems but without marking a refresh pending, and it calls refresh instead of
     * update on the service.
     */
    @Override
    protected void refresh2() {
        getService().firstPage();
        adapter = null;
        getService().refresh(buildRequest());
    }

    /**
     * Returns null for any mode not listed, so callers that use the result right away would fail
     * on such a mode.
     */
    @Override
    protected BaseService getService() {
        DebugLog.logError(viewMode);
        switch (viewMode) {
            case FOLDERS: return foldersService();
            case ALL_ITEMS: return allItemsService();
            case SINGLE_FOLDER:
            case SINGLE_FOLDER_LISTVIEW:
            case ARTICLE_LIST:
                return folderItemsService();
            case SEARCH: return searchService();
            default: return null;
        }
    }

    /**
     * Despite the name, moves the view to the parent of the current mode when there is one and
     * reports true; at a mode with no parent it returns false and changes nothing.
     */
    @Override
    public boolean isLoading() {
        DebugLog.logEmpty();
        ArchiveSection newMode = viewMode.getParent();
        if (newMode != null) {
            setViewMode(newMode);
            return true;
        }
        return false;
    }

    /**
     * When the dialog reports a purchase, refresh2 reloads the items, so the adapter is rebuilt
     * with the updated owned products.
     */
    private void showPurchaseDialog(ArchiveItem item) {
        BuyArchiveDialogFragment fragment = BuyArchiveDialogFragment.Companion.create(item);
        fragment.show(getFragmentManager(), PurchaseDialog.Companion.getPURCHASE_DIALOG_TAG());
        fragment.getPurchased().toObservable().subscribe(new Action1<Unit>() {
            @Override
            public void call(Unit unit) {
                onPurchaseComplete(unit);
            }

            public void onPurchaseComplete(Unit unit) {
                refresh2();
            }
        });
    }

    /**
     * Reads from archiveSection, which onCreate sets from the arguments or from the section
     * manager.
     */
    protected String getJsonKeyName() {
        return archiveSection.getJsonKeyName();
    }

    /**
     * The saved scroll position is applied after the base class has handled the items.
     */
    @Override
    protected void onItemsLoaded(ModelList<ArchiveItem> items) {
        super.onItemsLoaded(items);
        // restore position of the list
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);

        // Null items show the "no results" message. Empty items show it only for a non-empty
        // query, so an empty list with a null or "" query just hides the loading view.
        if (items == null ||
                (items.isEmpty() && !(searchQuery == null || searchQuery.isEmpty()))) {
            showError(getString(R.string.searchNoResults));
        } else {
            hideLoading();
        }
    }

    /**
     * Hides both the error text and the spinner, leaving the list visible.
     */
    private void hideLoading() {
        if (errorDescription != null) {
            errorDescription.setVisibility(View.INVISIBLE);
        }
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the spinner and hides any earlier error text.
     */
    @Override
    protected void showProgressDialog() {
        if (errorDescription != null) {
            errorDescription.setVisibility(View.INVISIBLE);
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the spinner with the given message; a layout without these views shows nothing.
     */
    private void showError(String errorMessage) {
        if (loading != null) {
            loading.setVisibility(View.INVISIBLE);
        }

        if (errorDescription != null) {
            errorDescription.setText(errorMessage);
            errorDescription.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hosts that take toolbar settings get the default action bar, except ArchiveHostActivity,
        // which keeps its own.
        if (!(getActivity() instanceof ArchiveHostActivity) && getActivity() instanceof IToolbared) {
            ((IToolbared)getActivity()).setActionBarSettings(ActionBarSettings.ActionBarSettingsFactory.create());
        }
        // Reattaches the current adapter if the recycler view lost it, for example when the view
        // was recreated.
        if (recyclerView.getAdapter()  == null) {
            recyclerView.setAdapter(adapter);
        }
    }
}
