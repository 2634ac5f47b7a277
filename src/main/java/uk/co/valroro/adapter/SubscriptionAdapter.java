/*
 * Base RecyclerView adapter that collects Rx subscriptions in a set, so unsubscribeAll can cancel
 * every one and empty the set; release does nothing here.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

import rx.Subscription;

public abstract class SubscriptionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  protected Set<Subscription> subscriptions = new HashSet<>();

  public void unsubscribeAll() {
    for (Subscription sub : subscriptions) {
      sub.unsubscribe();
    }
    subscriptions.clear();
  }

  public void release() {
  }
}
