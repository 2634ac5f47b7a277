/*
 * Binds PayWallFragment's view fields from the inflated layout and clears them again on unbind.
 * not_now and paywalltext1 are looked up as optional and may be left null, while the other four
 * views are required, and a missing one fails with the quoted field name. unbind works once; a
 * second call throws IllegalStateException because target has already been cleared.
 */
package uk.co.valroro.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class PayWallFragment_ViewBinding implements Unbinder {
  private PayWallFragment target;

  @UiThread
  public PayWallFragment_ViewBinding(PayWallFragment target, View source) {
    this.target = target;

    target.notNow = source.findViewById(R.id.not_now);
    target.paywalltext1 = Utils.findOptionalViewAsType(source, R.id.paywalltext1, "field 'paywalltext1'", TextView.class);
    target.paywalltext2 = Utils.findRequiredViewAsType(source, R.id.paywalltext2, "field 'paywalltext2'", TextView.class);
    target.subscriptionsListContainer = Utils.findRequiredView(source, R.id.subscriptions_list_container, "field 'subscriptionsListContainer'");
    target.subscriptionsList = Utils.findRequiredViewAsType(source, R.id.subscriptions_list, "field 'subscriptionsList'", RecyclerView.class);
    target.logout = Utils.findRequiredView(source, R.id.logout, "field 'logout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayWallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notNow = null;
    target.paywalltext1 = null;
    target.paywalltext2 = null;
    target.subscriptionsListContainer = null;
    target.subscriptionsList = null;
    target.logout = null;
  }
}
