/*
 * Shows the albums of one AlbumType as a grid list. The type travels in the arguments as an enum
 * ordinal. onCreate injects dependencies through the application component, and onViewCreated
 * narrows the injected MusicAlbumsService to that type and keeps the result in albumsService,
 * which getService hands to the list base class. Tapping an item opens it either in an external
 * music service or in the app.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.valroro.adapter.ModelListAdapter;
import uk.co.valroro.adapter.MusicAlbumAdapter;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.api.service.MusicAlbumsService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.MusicServiceLauncher;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.UiSectionMusicAlbum;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.AlbumType;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ModelList;

public class MusicAlbumsFragment extends BaseListFragment<ArchiveItem> {

  MusicServiceLauncher navigationHelper;

  protected MusicAlbumsService musicAlbumsService;
  private MusicAlbumsService albumsService;
  protected NavigationHelper helpersProvider;

  public static MusicAlbumsFragment newInstance(AlbumType albumType) {
    MusicAlbumsFragment fragment = new MusicAlbumsFragment();

    Bundle bundle = new Bundle();
    // Stored as an ordinal and turned back with AlbumType.values() in onViewCreated, so both ends
    // depend on the same enum order.
    bundle.putInt("ALBUM_TYPE", albumType.ordinal());
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before onViewCreated, which calls isolate on the injected musicAlbumsService.
    DiscipleApplication.getAppComponent().inject(this);

  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     return setupViews(inflater.inflate(getLayoutResId(), container, false));
  }

  protected int getLayoutResId() {
    return R.layout.fragment_albums;
  }

  @Override protected LinearLayoutManager createLayoutManager() {
    // The span count is twice the configured column count; for example, 3 columns give 6 spans.
    // Returning a GridLayoutManager is allowed because it extends LinearLayoutManager.
    return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.wall_grid_columns) * 2);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AlbumType type = AlbumType.values()[getArguments().getInt("ALBUM_TYPE")];
    // Until this runs, getService returns null.
    albumsService = musicAlbumsService.isolate(getActivity(), type);
  }

  @Override protected ModelListAdapter createAdapter(ModelList<ArchiveItem> items) {
    MusicAlbumAdapter adapter =  new MusicAlbumAdapter(items, getActivity());
    adapter.setItemClickListener(adapter.new ItemClickListener<ArchiveItem>() {
      @Override public void onItemClick(int idx, ArchiveItem item) {
        DebugLog.logError(item);

        // Items with deeplinks open in an external music service. Other items open in-app only
        // when canAccess allows it.
        if (item.hasDeeplinks()) {
          // A new launcher is built on each click, bound to the current activity.
          navigationHelper = new MusicServiceLauncher(getActivity());
          navigationHelper.openInMusicService(item);
        } else if (canAccess(item)) {
          new UiSectionMusicAlbum(item, false).launch(getActivity());
        }
      }
    });

    return adapter;
  }

  @Override protected String getTitle() {
    return "";
  }

  @Override protected BaseService getService() {
    return albumsService;
  }
}
