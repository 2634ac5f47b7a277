/*
 * Shows a list of events in a RecyclerView. Each row gets its date parts, title, venue, location
 * and time, a day-of-week background coloured by whether the list is of future or past events, and
 * a tap that opens EventViewActivity with the event. Up to three action buttons are filled by
 * EventButtonBinder, which hides the button area when the event has no buttons and makes unused
 * slots invisible. A button tap either opens the button's url in a web section or, for a
 * premium-only button and an unsubscribed user, shows the subscription dialog; analytics records
 * the tap in both cases. View type -1000 produces a footer row whose fields are not bound.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import uk.co.valroro.activity.EventViewActivity;
import uk.co.valroro.activity.NavigationActivity;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.UiSection;
import uk.co.valroro.helpers.navmenu.UiSectionWeb;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Event;
import uk.co.valroro.model.EventButton;
import uk.co.valroro.model.EventDirection;
import uk.co.valroro.model.ModelList;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public class EventAdapter extends ModelListAdapter {

    /**
     * Fixed per adapter; it picks the row layout, the day colour, and the direction string passed
     * to the detail screen.
     */
    private final EventDirection direction;
    private android.support.v4.app.FragmentActivity fragment;
    private SubscriptionStatusManager subscription;


    @Inject
    NavigationHelper navigator;
    @Inject
    AppAnalytics tracker;

    public EventAdapter(android.support.v4.app.FragmentActivity fragment, ModelList<Event> modelList, EventDirection direction, SubscriptionStatusManager subscription) {
        super(modelList);
        // Fills navigator and tracker. bindViewHolder hands both to every EventButtonBinder, so
        // this must finish before any row binds.
        DiscipleApplication.getInstance().getAppComponent().inject(this);
        this.direction = direction;
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * For view type -1000 the footer holder skips ButterKnife, so all of its TextView fields stay
     * null.
     */
    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // footer row
        if (viewType == -1000) {
            return new ViewHolder((ViewGroup) inflateItemView(parent, R.layout.list_footer), false);
        } else {
            // Future and past events use different layouts. Both must hold every id the ViewHolder
            // binds, or the binding constructor throws.
            ViewGroup item = (ViewGroup) inflateItemView(parent,
                    direction == EventDirection.FUTURE ? R.layout.item_gigsevent_future : R.layout.item_gigsevent_past);
            return new ViewHolder(item, true);
        }
    }

    /**
     * Sets every text, the colour, the click listener and the buttons again on each call. A
     * recycled holder therefore shows nothing left over from its previous event.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        final Event event = (Event) getItem(position);
        holder.gigeventName.setText(event.getTitle());
        holder.gigeventVenue.setText(event.getVenue());
        holder.gigeventLocation.setText(event.getLocation());
        holder.gigeventDayOfWeek.setText(event.getDayOfWeek());
        holder.gigeventDayOfMonth.setText(event.getDayOfMonth());
        holder.gigeventMonth.setText(event.getMonth());
        holder.gigeventYear.setText(event.getYear());
        holder.gigeventTime.setText(event.getTime());

        // Only the day-of-week view is coloured; the other date views keep their layout
        // background.
        setDirectionColor(holder.gigeventDayOfWeek, direction);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = v.getContext();
                final Intent intent = new Intent(context, EventViewActivity.class);
                // Passing the event as an extra requires Event to be Parcelable or Serializable.
                // The direction travels as the string its toString returns.
                intent.putExtra("event", event);
                intent.putExtra("eventDirection", direction.toString());
                context.startActivity(intent);
            }
        });

        // A fresh binder per bind holds only the four references, so nothing carries over between
        // rows.
        new EventButtonBinder(fragment, navigator, tracker, subscription).bindButtons(
                event, holder.eventButton1, holder.eventButton2, holder.eventButton3);
    }

    /**
     * FUTURE gets the strong red background; every other direction, including null, gets the grey.
     */
    public static void setDirectionColor(final TextView day, final EventDirection direction) {
        if (direction == EventDirection.FUTURE) {
            day.setBackgroundResource(R.color.fixed_color_red_strong);
        } else {
            day.setBackgroundResource(R.color.fixed_color_grey_7B);
        }
    }

    /**
     * Its eleven fields are filled by EventAdapter$ViewHolder_ViewBinding when ButterKnife.bind
     * runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gigevent_dayofweek)
        TextView gigeventDayOfWeek;
        @BindView(R.id.gigevent_dayofmonth)
        TextView gigeventDayOfMonth;
        @BindView(R.id.gigevent_month)
        TextView gigeventMonth;
        @BindView(R.id.gigevent_year)
        TextView gigeventYear;
        @BindView(R.id.gigevent_name)
        TextView gigeventName;
        @BindView(R.id.gigevent_venue)
        TextView gigeventVenue;
        @BindView(R.id.gigevent_location)
        TextView gigeventLocation;
        @BindView(R.id.gigevent_time)
        TextView gigeventTime;
        @BindView(R.id.event_button_1)
        TextView eventButton1;
        @BindView(R.id.event_button_2)
        TextView eventButton2;
        @BindView(R.id.event_button_3)
        TextView eventButton3;

        /**
         * When shouldBind is false, every field stays null; newViewHolder uses this for the footer
         * row.
         */
        public ViewHolder(ViewGroup itemView, boolean shouldBind) {
            super(itemView);
            if (!shouldBind) {
                return;
            }

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Static, and it depends only on the four references passed in, not on adapter state.
     */
    public static class EventButtonBinder {
        private android.support.v4.app.FragmentActivity fragment;
        private NavigationHelper navigator;
        private AppAnalytics tracker;
        private SubscriptionStatusManager subscription;

        public EventButtonBinder(android.support.v4.app.FragmentActivity fragment, NavigationHelper navigator, AppAnalytics tracker, SubscriptionStatusManager subscription) {
            this.fragment = fragment;
            this.navigator = navigator;
            this.tracker = tracker;
            this.subscription = subscription;
        }


        public void bindButtons(Event event, TextView eventButton1, TextView eventButton2, TextView eventButton3) {
            // Finds the button area through the parent of the first button, so eventButton1 must
            // have a ViewGroup parent. findViewById also matches that parent itself.
            final View btnLayout = ((ViewGroup) eventButton1.getParent()).findViewById(R.id.event_button_layout);

            // A null button list is shown like an empty one, so a recycled row keeps none of the
            // buttons it showed before.
            if (event.getButtons() == null || event.getButtons().isEmpty()) {
                if (btnLayout != null) {
                    btnLayout.setVisibility(View.GONE);
                }
            } else {
                // the button layout may be missing from the item layout
                if (btnLayout != null) {
                    // Reset to VISIBLE because a recycled row may have hidden the area for an
                    // earlier event.
                    btnLayout.setVisibility(View.VISIBLE);
                }

                final int size = event.getButtons().size();
                if (size > 0) {
                    bindButton(eventButton1, event.getButtons().get(0), event);
                } else {
                    eventButton1.setVisibility(View.INVISIBLE);
                }

                // Example: with two buttons, slots one and two bind indices 0 and 1, and slot
                // three becomes INVISIBLE. INVISIBLE keeps its space, so the others stay in place.
                if (size > 1) {
                    bindButton(eventButton2, event.getButtons().get(1), event);
                } else {
                    eventButton2.setVisibility(View.INVISIBLE);
                }

                if (size > 2) {
                    bindButton(eventButton3, event.getButtons().get(2), event);
                } else {
                    eventButton3.setVisibility(View.INVISIBLE);
                }
            }
        }


        /**
         * A button with an empty url or title is hidden like a slot past the list's end.
         */
        private void bindButton(TextView button, final EventButton eventButton, final Event event) {
            // TextUtils.isEmpty treats null as empty, so a missing url or title also hides the
            // slot. A null button is skipped entirely.
            if (!TextUtils.isEmpty(eventButton.getUrl()) && !TextUtils.isEmpty(eventButton.getTitle()) && button != null) {
                button.setVisibility(View.VISIBLE);
                button.setText(eventButton.getTitle());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subscription is read at tap time, not bind time, so a subscription
                        // gained after binding takes effect without a rebind.
                        boolean isSubscribed = subscription.isSubscribed();
                        boolean isPremiumOnly = eventButton.isPremiumOnly();

                        // Stays true unless the web section is launched; it is reported with the
                        // tap.
                        boolean premiumBlocked = true;

                        // premium-only button and the user is not subscribed: show the subscription dialog
                        if (isPremiumOnly && !isSubscribed) {
                            // The activity is cast to NavigationActivity here, so this path
                            // requires the adapter's activity to be one.
                            SubscriptionDialog.show(fragment, ((NavigationActivity) fragment).getSubscription());
                        } else {
                            // Launches with an empty title and the button's url; the sixth
                            // argument is the negation of the button's secret flag.
                            new UiSectionWeb(UiSection.UiSectionType.web, "", eventButton.getUrl(),
                                    true,false, !eventButton.isSecret(),
                                    true,false)
                                    .launch(fragment);
                            premiumBlocked = false;
                        }

                        // Runs after either branch, recording the event id as a string together
                        // with the button title, url and whether the tap was blocked.
                        tracker.trackButtonTap(String.valueOf(event.getId()), eventButton.getTitle(), eventButton.getUrl(), premiumBlocked);
                    }
                });
            } else if (button != null) {
                button.setVisibility(View.INVISIBLE);
            }
        }
    }

}
