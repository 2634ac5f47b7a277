/*
 * Holds one RecyclerView row and, unless told not to, binds its annotated view fields with
 * ButterKnife; Rx subscriptions made through subscribe share one SubscriptionManager, so
 * clearSubscriptions cancels them all at once.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import rx.Observable;
import rx.functions.Action1;

import uk.co.valroro.helpers.SubscriptionManager;

public class BaseViewHolder extends RecyclerView.ViewHolder {

  protected SubscriptionManager subscriptionHelper = new SubscriptionManager();

  public BaseViewHolder(View v) {
    this(v, true);
  }

  public BaseViewHolder(View v, boolean processAnnotations) {
    super(v);
    // With false, annotated view fields stay unset.
    if (!processAnnotations) return;
    ButterKnife.bind(this, v);
  }

  public void clearSubscriptions() {
    subscriptionHelper.unsubscribeAll();
  }

  public <T> void subscribe(Observable<T> observable, Action1<T> action) {
    subscriptionHelper.subscribe(observable, action);
  }
}
