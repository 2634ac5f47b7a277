/*
 * Connects EventViewFragment's view fields to views found by id in an inflated layout, then
 * disconnects them. The constructor looks up each id under source and writes the result straight
 * into the fragment's fields. unbind sets the same fields to null and drops the reference to the
 * fragment, so one binding can be cleared only once. The two methods must stay in step: each field
 * assigned in the constructor is cleared in unbind.
 */
package uk.co.valroro.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.joyundiluted.R;

public class EventViewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null to mark them cleared.
   */
  private EventViewFragment target;

  public EventViewFragment_ViewBinding(EventViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under source or the view has another type;
    // the quoted field name is used in that error message.
    target.gigeventDayOfWeek = Utils.findRequiredViewAsType(source, R.id.gigevent_dayofweek, "field 'gigeventDayOfWeek'", TextView.class);
    target.gigeventDayOfMonth = Utils.findRequiredViewAsType(source, R.id.gigevent_dayofmonth, "field 'gigeventDayOfMonth'", TextView.class);
    target.gigeventMonth = Utils.findRequiredViewAsType(source, R.id.gigevent_month, "field 'gigeventMonth'", TextView.class);
    target.gigeventName = Utils.findRequiredViewAsType(source, R.id.gigevent_name, "field 'gigeventName'", TextView.class);
    target.gigeventVenue = Utils.findRequiredViewAsType(source, R.id.gigevent_venue, "field 'gigeventVenue'", TextView.class);
    target.gigeventLocation = Utils.findRequiredViewAsType(source, R.id.gigevent_location, "field 'gigeventLocation'", TextView.class);
    target.gigeventTime = Utils.findRequiredViewAsType(source, R.id.gigevent_time, "field 'gigeventTime'", TextView.class);
    target.gigeventYear = Utils.findRequiredViewAsType(source, R.id.gigevent_year, "field 'gigeventYear'", TextView.class);
    target.eventDescription = Utils.findRequiredViewAsType(source, R.id.event_description, "field 'eventDescription'", TextView.class);
    target.eventImage = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'eventImage'", ImageView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.event_button_layout, "field 'buttonLayout'", ViewGroup.class);
    target.eventButton1 = Utils.findRequiredViewAsType(source, R.id.event_button_1, "field 'eventButton1'", TextView.class);
    target.eventButton2 = Utils.findRequiredViewAsType(source, R.id.event_button_2, "field 'eventButton2'", TextView.class);
    target.eventButton3 = Utils.findRequiredViewAsType(source, R.id.event_button_3, "field 'eventButton3'", TextView.class);
    // calendarFrame is declared as a plain View, so only its presence is required and no type
    // check is made.
    target.calendarFrame = Utils.findRequiredView(source, R.id.calendar_frame, "field 'calendarFrame'");
  }

  @Override
  public void unbind() {
    EventViewFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Adding a new bound field to the fragment needs both a lookup in the constructor and a
    // matching null assignment here.
    target.gigeventDayOfWeek = null;
    target.gigeventDayOfMonth = null;
    target.gigeventMonth = null;
    target.gigeventName = null;
    target.gigeventVenue = null;
    target.gigeventLocation = null;
    target.gigeventTime = null;
    target.gigeventYear = null;
    target.eventDescription = null;
    target.eventImage = null;
    target.buttonLayout = null;
    target.eventButton1 = null;
    target.eventButton2 = null;
    target.eventButton3 = null;
    target.calendarFrame = null;
  }
}
