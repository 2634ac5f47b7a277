package uk.co.valroro.application.di;

/**
 * Lists every class that receives dependency injection from the application component.
 */
public interface ApplicationInjector {
    /**
     * Java picks among these overloads by the argument's compile-time type, not its runtime class.
     * If a listed class is passed through a reference typed as one of its supertypes, the
     * supertype's overload runs instead of its own.
     */
    void inject(uk.co.valroro.activity.ArtistBroadcastActivity target);

    void inject(uk.co.valroro.activity.ArtistMainActivity target);

    void inject(uk.co.valroro.activity.CommentsActivity target);

    void inject(uk.co.valroro.activity.ConversationDetailActivity target);

    void inject(uk.co.valroro.activity.LoggedInMainActivity target);

    void inject(uk.co.valroro.activity.PostOnWallActivity target);

    void inject(uk.co.valroro.activity.StartupActivity target);

    void inject(uk.co.valroro.activity.UpdateUserActivity target);

    void inject(uk.co.valroro.activity.VideoPlayerActivity target);

    void inject(uk.co.valroro.activity.ViewLiveStreamActivity target);

    void inject(uk.co.valroro.activity.WelcomeActivity target);

    void inject(uk.co.valroro.activity.NavigationActivity target);

    void inject(uk.co.valroro.activity.diagnostics.ItemListActivity target);

    /**
     * A subclass of BaseActivity that has no overload of its own still compiles against this one.
     * It then gets only what this overload covers, not the subclass's own members. Give such a
     * subclass its own entry if it has its own injected members.
     */
    void inject(uk.co.valroro.activity.BaseActivity target);

    void inject(uk.co.valroro.adapter.ConversationAdapter target);

    void inject(uk.co.valroro.adapter.EventAdapter target);

    void inject(uk.co.valroro.adapter.MusicTrackAdapter target);

    void inject(uk.co.valroro.adapter.ParticipantAdapter target);

    void inject(uk.co.valroro.adapter.WallPostsAdapter target);

    void inject(uk.co.valroro.adapter.SimpleExoPlayerViewHolder target);

    void inject(uk.co.valroro.adapter.PostElementWebHolder target);

    void inject(uk.co.valroro.adapter.NavDrawerAdapter target);

    void inject(uk.co.valroro.adapter.SubscriptionPaywallHolder target);

    /**
     * Permission in the poll package is listed like any other target. Its argument must have that
     * exact type, or a subtype with no closer overload, for this entry to apply.
     */
    void inject(uk.co.valroro.adapter.poll.Permission target);

    void inject(uk.co.valroro.adapter.CommentAdapter target);

    void inject(uk.co.valroro.api.service.ArchiveSearchService target);

    void inject(uk.co.valroro.api.service.ArticleAssetService target);

    void inject(uk.co.valroro.api.service.AvatarUploadService target);

    void inject(uk.co.valroro.api.service.CustomUserValuesService target);

    void inject(uk.co.valroro.api.service.DiscipleAnalyticsService target);

    void inject(uk.co.valroro.api.service.EventsService target);

    void inject(uk.co.valroro.api.service.GetMailingListService target);

    void inject(uk.co.valroro.api.service.GoogleRegisterService target);

    void inject(uk.co.valroro.api.service.GoogleSignInService target);

    void inject(uk.co.valroro.api.service.GroupCancelJoinRequestService target);

    void inject(uk.co.valroro.api.service.GroupJoinService target);

    void inject(uk.co.valroro.api.service.GroupLeaveService target);

    void inject(uk.co.valroro.api.service.GroupMembersService target);

    void inject(uk.co.valroro.api.service.GroupService target);

    void inject(uk.co.valroro.api.service.GroupsService target);

    void inject(uk.co.valroro.api.service.LegalDocumentsService target);

    void inject(uk.co.valroro.api.service.MusicAlbumsService target);

    void inject(uk.co.valroro.api.service.RegisterAnonymousUserService target);

    void inject(uk.co.valroro.api.service.StickersService target);

    /**
     * The application object is itself a target, so its injected fields are filled only after it
     * calls this method. Nothing it injects is available before that call.
     */
    void inject(uk.co.valroro.application.DiscipleApplication target);

    void inject(uk.co.valroro.application.FacebookEventLogger target);

    void inject(uk.co.valroro.atmention.SuggestionResult target);

    /**
     * A class that extends or implements InjectedComponent and also another listed type makes
     * inject(this) ambiguous unless the more specific overload exists. In that case the call fails
     * to compile.
     */
    void inject(uk.co.valroro.components.InjectedComponent target);

    void inject(uk.co.valroro.deeplink.DeepLinkHandler target);

    /**
     * The receiver is listed alongside activities and services. Like every other entry, its fields
     * stay unset until it calls inject on itself.
     */
    void inject(uk.co.valroro.deeplink.push.GcmReceiverNew target);

    void inject(uk.co.valroro.dialog.BandwidthDialogFragment target);

    void inject(uk.co.valroro.dialog.FMBlockUserDialogFragment target);

    void inject(uk.co.valroro.dialog.BuyArchiveDialogFragment target);

    void inject(uk.co.valroro.dialog.EmailConfirmationDialog target);

    void inject(uk.co.valroro.dialog.SubscriptionDialog target);

    void inject(uk.co.valroro.dialog.PostSettingsDialog target);

    void inject(uk.co.valroro.dialog.StickerPackDetailsDialog target);

    /**
     * BaseArchiveItemsFragment and ArchiveItemsFragment are both listed. Which one runs depends on
     * how the caller's reference is typed.
     */
    void inject(uk.co.valroro.fragment.BaseArchiveItemsFragment target);

    void inject(uk.co.valroro.fragment.EventViewFragment target);

    void inject(uk.co.valroro.fragment.ExoPlayerFragment target);

    void inject(uk.co.valroro.fragment.ExoPlayerVODFragment target);

    void inject(uk.co.valroro.fragment.FmAddFriendFragment target);

    void inject(uk.co.valroro.fragment.FmChatFragment target);

    void inject(uk.co.valroro.fragment.FmFriendRequestsFragment target);

    void inject(uk.co.valroro.fragment.FmFriendsFragment target);

    void inject(uk.co.valroro.fragment.FmMessagesFragment target);

    void inject(uk.co.valroro.fragment.FmNewMessageFragment target);

    void inject(uk.co.valroro.fragment.LiveStreamChatFragment target);

    void inject(uk.co.valroro.fragment.MagazineFragment target);

    void inject(uk.co.valroro.fragment.MusicTracksFragment target);

    void inject(uk.co.valroro.fragment.NavigationDrawerFragment target);

    void inject(uk.co.valroro.fragment.PayWallFragment target);

    void inject(uk.co.valroro.fragment.auth.DetailFragment target);

    void inject(uk.co.valroro.fragment.AddCommentFragment target);

    void inject(uk.co.valroro.fragment.ContentFragment target);

    void inject(uk.co.valroro.fragment.FmPagerFragment target);

    void inject(uk.co.valroro.fragment.ImmersiveWallFragment target);

    void inject(uk.co.valroro.fragment.MagicLinkCodeFragment target);

    void inject(uk.co.valroro.fragment.MagicLinkEmailFragment target);

    void inject(uk.co.valroro.fragment.MediaBarFragment target);

    void inject(uk.co.valroro.fragment.MusicAlbumsFragment target);

    void inject(uk.co.valroro.fragment.NotificationSettingsFragment target);

    void inject(uk.co.valroro.fragment.OnboardingWebFragment target);

    void inject(uk.co.valroro.fragment.ResetPasswordFragment target);

    void inject(uk.co.valroro.fragment.PostDialogFragment target);

    void inject(uk.co.valroro.fragment.ProfileFragment target);

    void inject(uk.co.valroro.fragment.RegisterUserFragment target);

    void inject(uk.co.valroro.fragment.StickerPackFragment target);

    void inject(uk.co.valroro.fragment.StickersPagerFragment target);

    void inject(uk.co.valroro.fragment.LegalFragment target);

    void inject(uk.co.valroro.fragment.WallFragment target);

    /**
     * Keep this entry alongside BaseArchiveItemsFragment. Without it, an ArchiveItemsFragment
     * reference would fall back to the base overload if ArchiveItemsFragment extends it.
     */
    void inject(uk.co.valroro.fragment.ArchiveItemsFragment target);

    /**
     * The same fallback applies to BaseFragment. Removing a fragment's entry from this list does
     * not cause a compile error if the fragment extends BaseFragment. Calls to inject(this)
     * quietly bind here instead.
     */
    void inject(uk.co.valroro.fragment.BaseFragment target);

    void inject(uk.co.valroro.fragment.SubscriptionFragment target);

    void inject(uk.co.valroro.fragment.settings.UserSettingsFragment target);

    void inject(uk.co.valroro.fragment.EventListFragment target);

    void inject(uk.co.valroro.fragment.welcome.WelcomeSubscribeFragment target);

    void inject(uk.co.valroro.fragment.welcome.WelcomeAssetsVideoFragment target);

    void inject(uk.co.valroro.fragment.welcome.WelcomeImageFragment target);

    void inject(uk.co.valroro.fragment.welcome.WelcomeUrlVideoFragment target);

    void inject(uk.co.valroro.handlers.PostActionHandler target);

    void inject(uk.co.valroro.helpers.PostShareHelper target);

    void inject(uk.co.valroro.helpers.GoogleSignInHelper target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionArchive target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionArchiveAllContent target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionArchiveFolder target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionEvent target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionLauncherFragment target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionManager target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionMusicAlbum target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionMusicAlbumActivity target);

    void inject(uk.co.valroro.helpers.navmenu.UiSectionPn target);

    void inject(uk.co.valroro.presenter.AddCommentPresenter target);

    void inject(uk.co.valroro.presenter.AttachMediaPresenter target);

    /**
     * This entry names a nested class. The argument must be typed as PubnubManager.PubnubHolder
     * itself for this overload to be chosen.
     */
    void inject(uk.co.valroro.streaming.PubnubManager.PubnubHolder target);

    void inject(uk.co.valroro.queue.TrackPlayAccountingTaskService target);

    /**
     * PlayAccountingTask and TrackPlayAccountingTaskService are separate entries. Injecting one
     * does not fill the other's fields.
     */
    void inject(uk.co.valroro.queue.PlayAccountingTask target);

    void inject(uk.co.valroro.network2.NetworkChecker target);

    void inject(uk.co.valroro.service.MediaPlayerService target);

    void inject(uk.co.valroro.service.ServiceHelper target);

    void inject(uk.co.valroro.subscription.SubscriptionManager target);

    void inject(uk.co.valroro.subscription.SubscriptionStatusManager target);

    void inject(uk.co.valroro.ui.article.comments.ArticleCommentsFragment target);

    /**
     * Presenters appear here as direct targets. They call inject themselves rather than receiving
     * their fields from the fragment that owns them.
     */
    void inject(uk.co.valroro.ui.article.comments.ArticleCommentsFragmentPresenter target);

    void inject(uk.co.valroro.ui.article.main.ArticleBarPresenter target);

    void inject(uk.co.valroro.ui.dialog.ChangeNameDialogFragment target);

    /**
     * The parameter type must match the class name exactly as declared, GroupsActvitity included.
     * Renaming the class means changing this line too.
     */
    void inject(uk.co.valroro.ui.groupdashboard.GroupsActvitity target);

    void inject(uk.co.valroro.ui.groupdashboard.GroupDashboardFragment target);

    void inject(uk.co.valroro.ui.hashtag.SearchActivityHashtag target);

    void inject(uk.co.valroro.ui.hashtag.HashtagFollowingView target);

    void inject(uk.co.valroro.ui.post.comments.CommentFragment target);

    void inject(uk.co.valroro.ui.profile.edit.EditProfileFragment target);

    void inject(uk.co.valroro.ui.wall.WallActivity target);

    void inject(uk.co.valroro.ui.wall.GroupInfoMainPresenter target);

    void inject(uk.co.valroro.ui.wall.GroupMembersFragment target);

    void inject(uk.co.valroro.ui.wall.GroupInfoMembersPresenter target);

    void inject(uk.co.valroro.ui.wall.WallActivityPresenter target);
}
