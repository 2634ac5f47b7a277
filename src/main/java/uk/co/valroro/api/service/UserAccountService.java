/*
 * Loads the current user's account and groups and attaches the groups to the user. When the user
 * can stream and no publish key is stored yet, it fetches and stores one. It then saves and
 * returns the user.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import rx.subjects.BehaviorSubject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Groups;
import uk.co.valroro.model.User;

public class UserAccountService extends UncachedService<User, Void> {

  protected DiscipleApi discipleApi;
  protected Application context;
  protected AppAnalytics tracking;
  protected PubnubPublishKeyService pubnubPublishKeyService;
  UserHelper userHelper;

  protected UserAccountService() {
    // The inherited subject is set to an RxJava BehaviorSubject, which replays its latest item to
    // each new subscriber.
    subject = BehaviorSubject.create();
  }

  @Override
  public User doWork(Void params) {
    User user = discipleApi.getUserAccount().getUser();
    Groups groups = discipleApi.getAccountGroups();
    // A null user ends the work and returns null. The groups call has already been made by then,
    // and nothing is saved.
    if (user == null) return null;
    user.setAccessibleGroups(groups.getGroups());
    // The key is fetched only when both hold, for example a streaming user with no stored key.
    if (user.canStream() && userHelper.getPubnubPublishKey().isEmpty()) {
      String publishKey = discipleApi.getPubnubPublishKey().getPubnubPublishKey();
      // A null key from the API is replaced with an empty string before it is stored.
      if (publishKey == null) publishKey = "";
      userHelper.setPubnubPublishKey(publishKey);
    }
    userHelper.saveUser(user);
    return user;
  }
}
