/*
 * Dagger members injector for ConversationDetailActivity, built by create from the BaseActivity
 * injector and four providers. injectMembers casts its argument and passes it to injectFields.
 * That method first lets the BaseActivity injector fill the inherited fields, then assigns the
 * navigation helper and the conversation-create, friend-request and leave-conversation services
 * from their providers.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.LeaveConversationService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.helpers.NavigationHelper;

public final class ConversationDetailActivityMembersInjector implements MembersInjector {
  private final MembersInjector<BaseActivity> parentInjector;
  private final Provider<NavigationHelper> featureHelper;
  private final Provider<CreateConversationService> createConversationService;
  private final Provider<SendFriendRequestService> sendFriendRequestService;
  private final Provider<LeaveConversationService> leaveConversationService;

  @Override
  public void injectMembers(Object instance) {
    // An argument that is not a ConversationDetailActivity throws ClassCastException on this cast.
    // A null argument reaches injectFields and gets its NullPointerException there.
    injectFields((ConversationDetailActivity) instance);
  }

  public ConversationDetailActivityMembersInjector(
      MembersInjector<BaseActivity> parentInjector,
      Provider<NavigationHelper> featureHelper,
      Provider<CreateConversationService> createConversationService,
      Provider<SendFriendRequestService> sendFriendRequestService,
      Provider<LeaveConversationService> leaveConversationService) {
    // These checks are active only with assertions enabled. Without them a null provider is kept
    // and fails when get is called.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert featureHelper != null;
    this.featureHelper = featureHelper;
    assert createConversationService != null;
    this.createConversationService = createConversationService;
    assert sendFriendRequestService != null;
    this.sendFriendRequestService = sendFriendRequestService;
    assert leaveConversationService != null;
    this.leaveConversationService = leaveConversationService;
  }

  public void injectFields(ConversationDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the BaseActivity injector first sets userHelper, accountManager and the other base
    // fields before this class's own services.
    parentInjector.injectMembers(instance);
    // BaseActivityMembersInjector also assigns a field named featureHelper. This line runs
    // afterwards, so if both name the same field, the value from this injector's provider is the
    // one kept.
    instance.featureHelper = featureHelper.get();
    instance.createConversationService = createConversationService.get();
    instance.sendFriendRequestService = sendFriendRequestService.get();
    instance.leaveConversationService = leaveConversationService.get();
  }

  public static MembersInjector<ConversationDetailActivity> create(
      MembersInjector<BaseActivity> parentInjector,
      Provider<NavigationHelper> featureHelper,
      Provider<CreateConversationService> createConversationService,
      Provider<SendFriendRequestService> sendFriendRequestService,
      Provider<LeaveConversationService> leaveConversationService) {
    return new ConversationDetailActivityMembersInjector(
        parentInjector,
        featureHelper,
        createConversationService,
        sendFriendRequestService,
        leaveConversationService);
  }
}
