/*
 * Turns a timestamp into a short relative label in minutes, hours, days, months or years, or
 * "now", using string resources for the units and Joda-Time for the arithmetic. The TextView
 * helper and the WithLastUpdated overload both lead into formatTimeAgo, and a null date gives an
 * empty string. formatDateTime gives an absolute date and time instead.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Months;
import org.joda.time.Years;

import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.WithLastUpdated;

public class RelativeTimeFormatter {

    public static void setLastUpdatedText(TextView lastUpdatedText, WithLastUpdated withLastUpdated) {
        lastUpdatedText.setText(formatLastUpdated(lastUpdatedText.getContext(), withLastUpdated));
    }

    public static String formatLastUpdated(Context context, WithLastUpdated withLastUpdated) {
        return formatTimeAgo(context, withLastUpdated.getLastUpdated());
    }

    public static String formatTimeAgo(Context context, DateTime date) {
        return date == null ? "" : formatTimeAgo(context, date.getMillis());
    }

    /**
     * Tiers are checked from newest to oldest, each comparing now minus a threshold with the date,
     * and the first match wins. Example: a date 90 minutes ago fails the one-hour check and passes
     * the two-hour one, giving 1 with the hour string. Counts come from Duration, which truncates,
     * so 59 minutes 59 seconds gives 59.
     */
    public static String formatTimeAgo(Context context, long date) {
        DateTime dt = new DateTime(date);
        DateTime now = new DateTime();
        Duration interval = new Duration(dt, now);
        String s;
        // A date in the future also lands here, since it is after now minus one minute.
        if (now.minusMinutes(1).isBefore(date)) {
            s = context.getString(R.string.status_time_now);
        } else if (now.minusMinutes(2).isBefore(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_minute));
        } else if (now.minusHours(1).isBefore(date)) {
            s = String.format("%d %s", interval.getStandardMinutes(), context.getString(R.string.status_time_minutes));
        } else if (now.minusHours(2).isBefore(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_hour));
        } else if (now.minusDays(1).isBefore(date)) {
            s = String.format("%d %s", interval.getStandardHours(), context.getString(R.string.status_time_hours));
        } else if (now.minusDays(2).isBefore(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_day));
        } else if (now.minusMonths(1).isBefore(date)) {
            // Between two days and one calendar month back, the count is whole 24-hour days, so 29
            // days 23 hours gives 29.
            s = String.format("%d %s", interval.getStandardDays(), context.getString(R.string.status_time_days));
        } else if (now.minusMonths(2).isBefore(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_month));
        } else if (now.minusYears(1).isBefore(date)) {
            // Months are counted between local dates and round down, so a date 3 months and 20
            // days back gives 3.
            Months months = Months.monthsBetween(dt.toLocalDate(), now.toLocalDate());
            s = String.format("%d %s", months.getMonths(), context.getString(R.string.status_time_months));
        } else if (now.minusYears(2).isBefore(date)) {
            // Returns fixed text rather than a count combined with a string resource.
            s = "1 year ago";
        } else {
            Years years = Years.yearsBetween(dt.toLocalDate(), now.toLocalDate());
            s = String.format("%d %s", years.getYears(), context.getString(R.string.status_time_years));
        }

        return s;
    }

    public static String formatDateTime(long date) {
        // Uses the default time zone. kk is the clock hour from 1 to 24, so midnight prints as 24.
        return new DateTime(date).toString("dd MMM yyyy kk:mm");

    }
}
