/*
 * The two tiles are made in onCreateView with the walls that uiSectionManager gives, and both
 * start hidden. Each onResume subscribes to the magazine service and then asks it to update, and
 * the subscription's result binds the artist and fan posts into the tiles. onPause drops the
 * subscription, so results arrive only while the fragment is resumed.
 */
package uk.co.valroro.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.adapter.MagazineViewHolder;
import uk.co.valroro.api.response.MagazineResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.MagazineService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.navmenu.UiSection;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.ui.base.ActionBarSettings;
import uk.co.valroro.ui.base.IToolbared;

/**
 * The landing page: the latest post of the artist's wall and of the fans' wall, each as a tile
 * that opens its wall. A wall with no post hides its tile.
 */
public class MagazineFragment extends SubscriptionFragment {

    /**
     * Keys under which MagazineResponse.getPosts looks up each wall's posts.
     */
    static final String ARTIST_WALL = "artist";
    static final String FAN_WALL = "fans";

    @Inject MagazineService magazineService;
    @Inject SocialNavigationProvider socialNavigationProvider;
    @Inject ConfigurationServiceUncached configurationService;
    @Inject UiSectionManager uiSectionManager;

    private MagazineViewHolder artistTile;
    private MagazineViewHolder fanTile;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Injection must come before onCreateView, which reads uiSectionManager.
        DiscipleApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        // The artist tile is laid out with alignLeft true and the fan tile with false.
        artistTile = tile(view, R.id.magazine_artist_tile, true, uiSectionManager.getArtistWall());
        fanTile = tile(view, R.id.magazine_fan_tile, false, uiSectionManager.getFanWall());
        return view;
    }

    private MagazineViewHolder tile(View root, int id, boolean alignLeft, final UiSection wall) {
        ViewGroup container = (ViewGroup) root.findViewById(id);
        // Each tile starts hidden; after that, bind with the wall's posts decides what it shows.
        container.setVisibility(View.GONE);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the section manager has no such wall or when the
                // fragment has left its activity.
                if (wall != null && getActivity() != null) {
                    wall.launch(getActivity());
                }
            }
        });
        return new MagazineViewHolder(getActivity(), container, alignLeft);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof IToolbared) {
            ((IToolbared) getActivity()).setActionBarSettings(ActionBarSettings.create(false));
        }
        // The subscription is made before update is called, so the result of that update reaches
        // this handler.
        subscribe(magazineService.asObservable(), new Action1<MagazineResponse>() {
            @Override
            public void call(MagazineResponse response) {
                artistTile.bind(response.getPosts(ARTIST_WALL));
                fanTile.bind(response.getPosts(FAN_WALL));
            }
        });
        // Each resume asks for fresh posts, so the tiles are refreshed every time the screen comes
        // back.
        magazineService.update();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends what onResume subscribed, so the tiles are not bound while the screen is paused.
        unsubscribe();
    }
}
