/*
 * Builds and drives the app's side navigation drawer: a list of menu sections with a user header
 * on top, count badges on some sections, and open/close behaviour tied to the toolbar's menu
 * button. The hosting activity must call setUp after the view exists, passing the DrawerLayout and
 * Toolbar; until then drawerLayout and drawerContainer are null, so openDrawer, closeDrawer and
 * the header click depend on it. Item clicks pass an access check, may reset a wall's unread
 * count, and then go through selectItem, which records the position, closes the drawer and reports
 * the choice to the activity through NavigationDrawerCallbacks. While resumed, counts from
 * NotificationCountHolder are turned into badge text on the adapter.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;
import uk.co.valroro.adapter.NavDrawerAdapter;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.UserSessionTracker;
import uk.co.valroro.deeplink.DeepLinkHandler;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionFriends;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.helpers.navmenu.UiSectionProfile;
import uk.co.valroro.helpers.navmenu.UiSectionWall;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.NavigationDrawerElement;
import uk.co.valroro.model.NotificationCountData;
import uk.co.valroro.model.User;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.realtime.NotificationCountHolder;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

	/**
	 * Implemented by the hosting activity; onAttach picks it up with instanceof, and if the
	 * activity does not implement it, selections are simply not reported.
	 */
	public interface NavigationDrawerCallbacks {
		void onItemSelected(int position, NavigationDrawerElement item);
	}

	@Inject UserHelper userSession;
	@Inject NotificationCountHolder notificationCountService;
	@Inject SocialNavigationProvider navigationMenuSource;
	@Inject UiSectionManager uiSectionManager;
	@Inject UserSessionTracker analyticsTracker;
	@Inject NetworkChecker connectivityHelper;
	@Inject DeepLinkHandler deepLinkHandler;
    @Inject StartupService startupService;

	/**
	 * Built once per view creation from the menu source and the user at that moment, so later user
	 * changes need a new view to change the sections.
	 */
	private List<NavigationDrawerElement> menuElements;
	private NavDrawerAdapter menuAdapter;
	private View drawerContainer;
	private ListView listView;
	private View headerView;
	private DrawerLayout drawerLayout;
	public ActionBarDrawerToggle drawerToggle;
	private NavigationDrawerCallbacks callbacks;

	/**
	 * Set when the fragment is recreated from saved state, so setUp does not open the drawer again
	 * after, for example, a rotation.
	 */
	private boolean restoredFromState;

	/**
	 * Saved in onSaveInstanceState and read back in onCreate under the key
	 * selected_navigation_drawer_position; 0 on a fresh start.
	 */
	private int selectedPosition = 0;

	/**
	 * Static, so every instance in the process shares it; loaded from preferences in onCreate and
	 * set to true by the first openDrawer call.
	 */
	private static boolean drawerLearned;

	private Typeface menuTypeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DiscipleApplication.getAppComponent().inject(this);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The default of false means a user with no stored flag has the drawer opened
		// automatically by setUp.
		drawerLearned = preferences.getBoolean("navigation_drawer_learned", false);

		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			restoredFromState = true;
		}

		// A missing or unreadable font asset throws a RuntimeException, which is logged;
		// menuTypeface then stays null and updateHeader keeps the default typeface.
		try {
			Activity activity = getActivity();
			if (activity != null) {
				AssetManager assMan = activity.getAssets();
				menuTypeface = Typeface.createFromAsset(assMan, getString(R.string.drawer_menu_font));
			}
		} catch (RuntimeException e) {
			DebugLog.logTag("RuntimeException when trying to open font file for menu drawer.");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Hands the notification counts from a startup response already held to the count holder;
		// when no response exists yet, nothing is passed.
		if (startupService.getStartupResponse() != null) {
            notificationCountService.updateCount(startupService.getStartupResponse().getNotificationCountData());
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		listView = (ListView) view.findViewById(R.id.nav_listview);

		// Inflated with no parent and added as a ListView header, so it scrolls with the menu
		// instead of being an adapter row.
		headerView = inflater.inflate(R.layout.navbar_header, null, false);
		// Read once per view creation; the click listener below checks access against this
		// captured user, not a later one.
		final User user = userSession.getLatestUser();
		setupHeaderClick();

		listView.addHeaderView(headerView);

		menuElements = uiSectionManager.getListForMenu(navigationMenuSource, user);
		NavDrawerAdapter.NavDrawerClickListener clickListener =
				new NavDrawerAdapter.NavDrawerClickListener() {
                    @Override
                    public void onClick(NavigationDrawerElement navigationDrawerElement, int position) {
                        if(null==navigationDrawerElement) {
                            return;
                        }

                        // When the access check fails the click ends here: nothing is selected and
                        // the drawer stays open.
                        if(!navigationDrawerElement.checkAccess(getActivity(),
                                                                configService.getLatestConfiguration(),

                                                                user)) {
                            return;
                        }

                        //only count for groups with network
                        if (navigationDrawerElement.getUiSection().isWall() && connectivityHelper.isOnline()) {
                            // isWall() is checked first, so the section is expected to be a
                            // UiSectionWall, whose group key identifies the counts to reset.
                            UiSectionWall wall = (UiSectionWall) navigationDrawerElement.getUiSection();
                            notificationCountService.resetUnreadPostCounts(wall.getGroupKey());
                        }

                        selectItem(position, navigationDrawerElement);
                    }
                };

		//item clicks are delivered through the adapter's click listener
		listView.setOnItemClickListener(null);

		menuAdapter = new NavDrawerAdapter(getActivity(),
				android.R.layout.simple_list_item_1,
				menuElements, clickListener);

		listView.setAdapter(menuAdapter);
		// Marks the restored position, or position 0 on a fresh start, before the user has clicked
		// anything.
		listView.setItemChecked(selectedPosition, true);

		updateHeader();
		setBackground(view);
		return view;
	}

	/**
	 * Redraws the header from the current user, as the host asks after the user has changed.
	 */
	@Override
	public void refresh() {
		updateHeader();
	}

	/**
	 * Fills the header from the latest user; a null display name or image leaves that part of the
	 * header as the layout shows it.
	 */
	private void updateHeader() {
		User user = userSession.getLatestUser();
		if (user.getDisplayName() != null) {
			TextView nameTextView = (TextView) headerView.findViewById(R.id.nav_bar_user_name);
			if (null != menuTypeface) {
				nameTextView.setTypeface(menuTypeface, Typeface.BOLD);
			}
			nameTextView.setText(user.getDisplayName());
		}
		if (user.getImage() != null) {
			ImageView imageView = (ImageView) headerView.findViewById(R.id.nav_bar_user_avatar);
			user.display(imageView);
		}
	}


	/**
	 * A plain colour drawable is shown directly; any other drawable is decoded again as a
	 * downsampled bitmap to keep memory lower.
	 */
	private void setBackground(View view) {
		ImageView background = (ImageView) view.findViewById(R.id.nav_drawer_background);
		Drawable navDrawerBackground = getResources().getDrawable(R.drawable.ref_drawer_background);
		if (navDrawerBackground instanceof ColorDrawable) {
			background.setImageDrawable(navDrawerBackground);
		} else {
			setSampledBackground(background, R.drawable.ref_drawer_background);
		}
	}

	/**
	 * inSampleSize comes from an integer resource; for example, a value of 2 decodes a 1080x1920
	 * image as 540x960, a quarter of the pixels.
	 */
	public static void setSampledBackground(ImageView v, int bg) {
		final BitmapFactory.Options o = new BitmapFactory.Options();
		Resources res = v.getResources();
		o.inSampleSize = res.getInteger(R.integer.backgrounds_sample_size);
		Bitmap background = BitmapFactory.decodeResource(res, bg, o);
		v.setImageBitmap(background);
	}

    @Override
	public void onResume() {
		super.onResume();

        // A new subscription is made on every resume, and onPause calls cancelRequests, so each
        // resumed period gets its own stream of counts.
        subscribeObservable(
                notificationCountService.observeCount(),
                new Action1<NotificationCountData>() {
                    @Override
                    public void call(NotificationCountData notificationCountData) {
                        onNotificationCount(notificationCountData);
                    }

                    public void onNotificationCount(NotificationCountData data) {
                        updateBadges(data);
                    }
                }
        );

        // Counts carried in by a deep link are applied at once, without waiting for the live
        // stream.
        NotificationCountData notificationCountData = deepLinkHandler.getNotificationCountData();
		if(null!=notificationCountData) {
			updateBadges(notificationCountData);
		}
	}

	private void updateBadges(NotificationCountData data) {
		if(null==data) {
			return;
		}

		// Messages and friend requests share one badge, for example 3 unread messages and 2
		// pending requests give the text "5"; a total of 0 gives null text.
		int friendsCount = data.getUnreadMessages() + data.getmPendingFriendRequests();
		String friendsText;

		if(0==friendsCount) {
			friendsText = null;
		} else {
			friendsText = "" + friendsCount;
		}

		menuAdapter.setExtraAlertForFeature(new UiSectionFriends(), friendsText);

		Map<String, Integer> unreadPostsData = data.getUnreadPostsData();
		for (Map.Entry<String, Integer> entry : unreadPostsData.entrySet()) {
			String groupKey = entry.getKey();
			int unreadPostCount = entry.getValue();
			// A UiSectionWall is built from just the group key to tell the adapter which wall
			// section the count belongs to.
			UiSectionWall m = new UiSectionWall(groupKey, false, false, "", false);
			menuAdapter.setExtraAlertForFeature(m, String.valueOf(unreadPostCount));
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		cancelRequests();
	}

	/**
	 * fragmentId is the id of the drawer container in the activity layout; every later open and
	 * close targets that view.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		drawerContainer = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		drawerToggle = new ActionBarDrawerToggle(getActivity(),
						this.drawerLayout,
                        toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_closed)
		{
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				// After the fragment is removed, getActivity() may be null, so the options menu is
				// only invalidated while the fragment is added.
				if (!isAdded()) {
					return;
				}
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				if (!isAdded()) {
					return;
				}
				getActivity().supportInvalidateOptionsMenu();
			}
		};

		this.drawerLayout.setDrawerListener(drawerToggle);

		// If the user hasn't 'learned' about the drawer, open it.
		if (!drawerLearned && !restoredFromState) {
			// openDrawer stores the learned flag, so this automatic opening stops once the flag
			// has been saved.
			openDrawer();
		}

		//sync the toggle and tint the menu icon once the layout has been posted
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Running this after the layout is posted lets the toggle read the drawer's
				// current state; the tinted icon then replaces the toggle's navigation icon.
				drawerToggle.syncState();
                Drawable drawerIcon = AppCompatResources.getDrawable(getActivity(), R.drawable.icon_menu_black);
                DrawableCompat.setTint(drawerIcon, ContextCompat.getColor(getActivity(), R.color.ref_actionbar_menu_icon_tint));
                toolbar.setNavigationIcon(drawerIcon);
			}
		});
	}

	/**
	 * The profile is not a list entry, so a header click unchecks the current item instead of
	 * moving the selection; it relies on setUp having set drawerLayout.
	 */
	private void setupHeaderClick() {
		headerView.setOnClickListener(
				new View.OnClickListener() {
					@Override
                    public void onClick(View view) {
						UiSectionProfile sectionProfile = new UiSectionProfile();
						sectionProfile.launch(getActivity());
						drawerLayout.closeDrawer(drawerContainer);
						listView.setItemChecked(selectedPosition, false);
						analyticsTracker.notifyFeature("PROFILE PAGE");
					}
				}
		);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(drawerContainer);
		// Hides the soft keyboard using the decor view's window token, so the drawer is not left
		// behind an open keyboard.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

	public void openDrawer() {
		// The preference is written only on the first open, and apply() writes it asynchronously.
		if (!drawerLearned) {
			drawerLearned = true;
			SharedPreferences setPreferences =
					PreferenceManager.getDefaultSharedPreferences(getActivity());
			setPreferences.edit().putBoolean("navigation_drawer_learned", true).apply();
		}
		drawerLayout.openDrawer(drawerContainer);

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The null checks let this run before setUp has set the drawer and while no callbacks are
	 * attached.
	 */
	private void selectItem(int position, NavigationDrawerElement navigationDrawerElement) {
		selectedPosition = position;
		if (listView != null) {
			listView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerContainer);
		}
		if (callbacks != null) {
			callbacks.onItemSelected(position, navigationDrawerElement);
		}
	}

	/**
	 * Only the check mark is removed; selectedPosition is kept, so a later save and restore still
	 * checks that position.
	 */
	public void clearSelection() {
		if(null!=listView) {
			listView.setItemChecked(selectedPosition, false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof NavigationDrawerCallbacks) {
			callbacks = (NavigationDrawerCallbacks) activity;
		} else {
			DebugLog.logTag("Activity does not implement NavigationDrawerCallbacks");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so later clicks are not forwarded to an activity the fragment has left.
		callbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selected_navigation_drawer_position", selectedPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Relies on setUp having created drawerToggle before any configuration change arrives.
		drawerToggle.onConfigurationChanged(newConfig);
	}

}
