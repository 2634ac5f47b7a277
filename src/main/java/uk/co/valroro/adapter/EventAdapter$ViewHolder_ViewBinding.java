/*
 * Looks up the eleven TextViews of an event row in a given view and stores each into the matching
 * field of an EventAdapter.ViewHolder. The constructor does every lookup at once. unbind nulls
 * those fields again and can run only once per binding, because it clears its own target reference
 * before touching the fields.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class EventAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks the binding as cleared.
   */
  private EventAdapter.ViewHolder target;

  public EventAdapter$ViewHolder_ViewBinding(EventAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view is not a TextView, so both event row layouts must contain all eleven ids.
    target.gigeventDayOfWeek = Utils.findRequiredViewAsType(source, R.id.gigevent_dayofweek, "field 'gigeventDayOfWeek'", TextView.class);
    target.gigeventDayOfMonth = Utils.findRequiredViewAsType(source, R.id.gigevent_dayofmonth, "field 'gigeventDayOfMonth'", TextView.class);
    target.gigeventMonth = Utils.findRequiredViewAsType(source, R.id.gigevent_month, "field 'gigeventMonth'", TextView.class);
    target.gigeventYear = Utils.findRequiredViewAsType(source, R.id.gigevent_year, "field 'gigeventYear'", TextView.class);
    target.gigeventName = Utils.findRequiredViewAsType(source, R.id.gigevent_name, "field 'gigeventName'", TextView.class);
    target.gigeventVenue = Utils.findRequiredViewAsType(source, R.id.gigevent_venue, "field 'gigeventVenue'", TextView.class);
    target.gigeventLocation = Utils.findRequiredViewAsType(source, R.id.gigevent_location, "field 'gigeventLocation'", TextView.class);
    target.gigeventTime = Utils.findRequiredViewAsType(source, R.id.gigevent_time, "field 'gigeventTime'", TextView.class);
    target.eventButton1 = Utils.findRequiredViewAsType(source, R.id.event_button_1, "field 'eventButton1'", TextView.class);
    target.eventButton2 = Utils.findRequiredViewAsType(source, R.id.event_button_2, "field 'eventButton2'", TextView.class);
    target.eventButton3 = Utils.findRequiredViewAsType(source, R.id.event_button_3, "field 'eventButton3'", TextView.class);
  }

  @Override
  public void unbind() {
    EventAdapter.ViewHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above catches any repeat call even if
    // clearing the fields were interrupted.
    this.target = null;

    target.gigeventDayOfWeek = null;
    target.gigeventDayOfMonth = null;
    target.gigeventMonth = null;
    target.gigeventYear = null;
    target.gigeventName = null;
    target.gigeventVenue = null;
    target.gigeventLocation = null;
    target.gigeventTime = null;
    target.eventButton1 = null;
    target.eventButton2 = null;
    target.eventButton3 = null;
  }
}
