/*
 * Routes the app's screen changes: drawer taps and profile requests become UiSection launches that
 * are reported to analytics, assets and archive items become viewer fragments or a media activity,
 * and fragment swaps are committed into the main and bottom containers. replaceFragments and
 * replaceWithDetailFragment share one transaction flow: set the animations, replace the main
 * container, fill or clear the bottom container, then let popBackStackIfNeeded decide whether the
 * transaction joins the back stack. Deep links are resolved through the injected PnManager, and
 * back presses are offered to the last BaseFragment in the fragment list. The collaborator fields
 * are filled by NavigationHelper_MembersInjector after construction, so openSection and
 * handleDeepLink need an injected instance.
 */
package uk.co.valroro.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import uk.co.valroro.joyundiluted.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import uk.co.valroro.activity.MediaViewActivity;
import uk.co.valroro.api.OwnedProducts;
import uk.co.valroro.api.service.ArchiveFolderService;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.ScreenTracker;
import uk.co.valroro.application.analytics.UserSessionTracker;
import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.fragment.ArchiveItemsFragment;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.fragment.ExoPlayerVODFragment;
import uk.co.valroro.fragment.FmAddFriendFragment;
import uk.co.valroro.fragment.ImageViewerFragment;
import uk.co.valroro.fragment.MagazineFragment;
import uk.co.valroro.fragment.MediaPlayerFragment;
import uk.co.valroro.fragment.MediaViewerPagerFragment;
import uk.co.valroro.fragment.MusicTracksFragment;
import uk.co.valroro.fragment.ProfileFragment;
import uk.co.valroro.fragment.VideoViewerFragment;
import uk.co.valroro.fragment.auth.DetailFragment;
import uk.co.valroro.helpers.navmenu.UiSection;
import uk.co.valroro.helpers.navmenu.UiSectionFmProfile;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.helpers.navmenu.UiSectionProfile;
import uk.co.valroro.helpers.navmenu.UiSectionWall;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.AssetTypeInternal;
import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.NavigationDrawerElement;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * Helpers to manipulate transition
 */
public class NavigationHelper {

    /**
     * Package-private, like the fields below, so NavigationHelper_MembersInjector in the same
     * package can assign it; each stays null until injectMembers runs.
     */
    SubscriptionStatusManager subscriptionManager;

    UserHelper sessionHelper;

    UserSessionTracker analytics;

    SocialNavigationProvider userManager;

    ArchiveFolderService archiveFolderService;

    AppAnalytics settings;

    PnManager deepLinkRouter;

    ScreenTracker appConfiguration;

    UiSectionManager uiSectionManager;

    /**
     * Index of the last drawer element passed in, stored even for index 0, which opens nothing.
     */
    private int drawerPosition;

    public NavigationHelper() {
    }

    public void openDrawerElement(FragmentActivity activity, NavigationDrawerElement drawerElement, int index) {
        drawerPosition = index;
        // Index 0 is only recorded; every other index logs and launches the element's section.
        if (index != 0) {
            DebugLog.logTag(index + " --> " + drawerElement.getUiSection());
            openSection(activity, drawerElement.getUiSection());
        }
    }

    public void openSection(FragmentActivity activity, final UiSection uiSection) {
        // Opening the wall first removes the commenting bar and pops the entire back stack, so the
        // wall starts from an empty stack.
        if (uiSection instanceof UiSectionWall) {
            clearCommentingBar(activity);
        }
        uiSection.launch(activity);
        // The section type's enum name is reported after launch returns, so a launch that throws
        // is not reported.
        analytics.notifyFeature(uiSection.getUiSectionType().name());
    }

    public void openProfileIfNotSelf(FragmentActivity activity , Long userId,  Long ownerId) {
        // Long.equals compares values, so two separate Long objects holding 5 count as the same
        // user; userId itself must not be null because equals is called on it.
        if (userId.equals(ownerId)) {
            openSection(activity, new UiSectionProfile());
        } else {
            // userId is unboxed here to match the long parameter of openFmProfile.
            openFmProfile(activity, userId);
        }
    }

    public void openFmProfile(FragmentActivity activity, long userId) {
        openSection(activity, new UiSectionFmProfile(userId));
    }

    public static BaseFragment createAssetFragment(final AssetTypeInternal assetType, PostImage postAssets) {
        // Audio and any other asset type fall through to null, so callers must handle a missing
        // fragment.
        switch (assetType) {
            case IMAGE_ASSET:
                // Images use the version URL chosen for 500.0f, which is logged before the
                // fragment is built.
                String url = postAssets.getPreferredVersionUrl(500.0f);
                DebugLog.logTag(url);
                return ImageViewerFragment.newInstance(url);

            case VIDEO_ASSET:
                DebugLog.logError(postAssets.getVersions());
                ImageVersions versions = postAssets.getVersions();
                // Videos always use the "low_quality" version's thumbnail URL, together with the
                // asset id and its ad flag.
                String size = "low_quality";
                ImageVersion versionData = versions.get(size);
                return VideoViewerFragment.newInstance(
                        versionData.getThumbnailUrl(),
                        postAssets.getId(),
                        postAssets.getCheckForAd());
            case AUDIO_ASSET: {
                return null;
            }
            default:
                return null;

        }
    }

    public static BaseFragment createArchiveItemFragment(ArchiveItem archiveItem) {
        // Delegates with the item's media type and file, so an audio archive item also yields
        // null.
        return createAssetFragment(archiveItem.getMediaType(), archiveItem.getFile());
    }

    public static void startMediaViewActivity(Context context, List<ArchiveItem> archiveItems, OwnedProducts ownedProducts, int index) {
        Intent intent = new Intent(context, MediaViewActivity.class);
        // The whole list, the owned products and the starting index travel in one Bundle built by
        // MediaViewerPagerFragment, which the launched MediaViewActivity receives as its intent
        // extras.
        Bundle bundle = MediaViewerPagerFragment.createArguments(archiveItems, ownedProducts, index);

        intent.putExtras(bundle);
        DebugLog.logError(bundle);
        context.startActivity(intent);
    }

    public void replaceWithDetailFragment(FragmentActivity activity, String url, boolean isStory, boolean isVideo, boolean isAudio,
                                          boolean shouldStop, boolean isPostStory, String preTapUrl) {
        DebugLog.logTag(url);
        // Every input except the activity becomes a DetailFragment argument; the fragment gets
        // them only when createArguments returns a Bundle.
        Bundle args = DetailFragment.DetailFragmentArgs.createArguments(url,
                isStory, isVideo, isAudio, shouldStop, isPostStory, preTapUrl);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment newFragment = new DetailFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        if (null != args) {
            newFragment.setArguments(args);
        }
        // Tagging with the class name lets findFragmentByTag locate the fragment by that name
        // later.
        transaction.replace(R.id.container, newFragment, newFragment.getClass().getName());
        // The bottom removal is queued on the same transaction, so the detail screen and the
        // emptied bottom container appear in one step.
        removeBottomFragment(fragmentManager, transaction);
        // popBackStackIfNeeded runs before commit, so any pop it queues is executed before this
        // transaction.
        if (popBackStackIfNeeded(activity, fragmentManager, newFragment)) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void replaceFragment(FragmentActivity activity, Fragment mainFragment) {
        // No arguments, no bottom fragment and no animation; because bottomFragment is null the
        // bottom container is emptied as well.
        replaceFragments(activity, mainFragment, null, null, null, false);
    }

    public void replaceFragments(FragmentActivity activity, final Fragment mainFragment, final Bundle args, final Fragment bottomFragment, final Bundle bottomArgs, final boolean animateMain) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (animateMain) {
            // The slide animation is applied only when the caller asks for it; otherwise the swap
            // uses the transaction's default.
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        // A null mainFragment leaves the main container as it is but is still passed to
        // popBackStackIfNeeded, where null matches none of the listed types, so the back stack is
        // popped.
        if (mainFragment != null) {
            if (null != args) {
                mainFragment.setArguments(args);
            }
            transaction.replace(R.id.container, mainFragment, mainFragment.getClass().getName());
        }

        // After this commit the bottom container holds either bottomFragment or nothing, never the
        // previous screen's bottom fragment.
        if (null != bottomFragment) {
            if (null != bottomArgs) {
                bottomFragment.setArguments(bottomArgs);
            }
            transaction.replace(uk.co.valroro.joyundiluted.R.id.containerBottom, bottomFragment, bottomFragment.getClass().getName());
        } else {
            removeBottomFragment(fragmentManager, transaction);
        }
        if (popBackStackIfNeeded(activity, fragmentManager, mainFragment)) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /** Pops the back stack unless the shown or the new fragment should stay stacked; tells whether to add the transaction to the back stack. */
    private boolean popBackStackIfNeeded(FragmentActivity activity, FragmentManager fragmentManager, Fragment mainFragment) {
        // Reads what the main container shows now, before the pending transaction is committed.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // While a MagazineFragment or ExoPlayerVODFragment is shown, nothing is popped and the
        // transaction is stacked, so back returns to it.
        if (fragment instanceof MagazineFragment || fragment instanceof ExoPlayerVODFragment) {
            return true;
        } else if (!(mainFragment instanceof MusicTracksFragment || mainFragment instanceof MediaPlayerFragment
                || mainFragment instanceof ProfileFragment || mainFragment instanceof DetailFragment
                || mainFragment instanceof FmAddFriendFragment || mainFragment instanceof ArchiveItemsFragment)) {
            // A new fragment outside the six listed types first pops the previous back stack
            // entry, so such screens replace each other instead of piling up; for example a
            // ProfileFragment skips the pop and stacks over the current screen.
            try {
                fragmentManager.popBackStack();
            } catch (IllegalStateException e) {
                // popBackStack throws IllegalStateException once the activity has saved its state;
                // the exception is logged to Crashlytics and the navigation still goes ahead.
                Crashlytics.logException(e);
            }
            if (canActivityHandleBack((Activity) activity, mainFragment)) {
                return false;
            }
        }
        return true;
    }

    private boolean canActivityHandleBack(Activity activity, Fragment mainFragment) {
        return false;
    }

    private void removeBottomFragment(FragmentManager fragmentManager, FragmentTransaction transaction) {
        // Only queues the removal on the caller's transaction; nothing changes until that
        // transaction is committed.
        Fragment currentFragment = fragmentManager.findFragmentById(uk.co.valroro.joyundiluted.R.id.containerBottom);
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
    }

    public boolean handleDeepLink(FragmentActivity activity, String deepLinkUrl, boolean notification) {
        // A non-null BasePn means the URL and notification flag matched a handler, which opens
        // itself with the section and subscription managers; false means nothing was opened.
        BasePn basePn = deepLinkRouter.findPnObject(deepLinkUrl, notification);
        if (basePn != null) {
            basePn.open(activity, uiSectionManager, subscriptionManager);
            return true;
        }
        return false;
    }

    public void clearCommentingBar(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment bottomFragment = fragmentManager.findFragmentById(uk.co.valroro.joyundiluted.R.id.commenting_bar_container);
        if (bottomFragment != null) {
            // The bar is removed in its own transaction, committed before the pop so the removal
            // is queued first.
            fragmentManager.beginTransaction().remove(bottomFragment).commit();
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void removeCommentingBar(FragmentActivity activity) {
        // Unlike clearCommentingBar, leaves the back stack untouched and does nothing for a null
        // activity.
        if (activity != null) {
            Fragment bottomFragment = activity.getSupportFragmentManager().findFragmentById(uk.co.valroro.joyundiluted.R.id.commenting_bar_container);
            if (bottomFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(bottomFragment).commit();
            }
        }
    }

    public boolean handleBackPressed(FragmentManager fragmentManager) {
        boolean backPressHandled = false;
        fragmentManager.getBackStackEntryCount();
        List<Fragment> fragments = fragmentManager.getFragments();
        Fragment backFragment = findTopBackPressFragment(fragments);
        if (backFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) backFragment;
            // A loading fragment consumes the back press without onBackPressed being called,
            // because || stops at the first true.
            backPressHandled = baseFragment.isLoading() || baseFragment.onBackPressed();
            if (backPressHandled) {
                DebugLog.logTag("onBackPressed handled by: " + backFragment);
                return true;
            }
        }
        return backPressHandled;
    }

    private Fragment findTopBackPressFragment(List<Fragment> fragments) {
        // Scans from the end and returns the last BaseFragment in the list, skipping null entries
        // and other fragment types; an empty list gives null, and handleBackPressed then reports
        // false.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment currentFragment = fragments.get(i);
            if (currentFragment != null && currentFragment instanceof BaseFragment) {
                return currentFragment;
            }
        }
        return null;
    }
}
