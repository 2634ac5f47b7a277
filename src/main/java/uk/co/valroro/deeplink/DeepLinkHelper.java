/*
 * Static helpers for opening app sections. launchSection reuses an activity already on top through
 * single-top. createPendingIntent wraps an intent, with its declared parent activities as the back
 * stack, in a PendingIntent.
 */
package uk.co.valroro.deeplink;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.TaskStackBuilder;

import uk.co.valroro.helpers.navmenu.UiSection;

public class DeepLinkHelper {
  public static void launchSection(FragmentActivity activity, UiSection section) {
    section.launchWithFlags(activity, Intent.FLAG_ACTIVITY_SINGLE_TOP);
  }

  public static PendingIntent createPendingIntent(Context context, Intent intent) {
    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context.getApplicationContext());
    taskStackBuilder.addNextIntentWithParentStack(intent);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    // The request code comes from the clock, kept below Integer.MAX_VALUE. Different codes keep
    // PendingIntents for the same intent apart, while FLAG_UPDATE_CURRENT refreshes extras when
    // codes match.
    int requestID = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    return taskStackBuilder.getPendingIntent(requestID, PendingIntent.FLAG_UPDATE_CURRENT);
  }
}
