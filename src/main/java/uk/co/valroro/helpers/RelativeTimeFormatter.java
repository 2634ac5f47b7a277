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
        return date == null ? "" : formatTimeAgo(context, date.c());
    }

    public static String formatTimeAgo(Context context, long date) {
        DateTime dt = new DateTime(date);
        DateTime now = new DateTime();
        Duration interval = new Duration(dt, now);
        String s;
        if (now.e(1).b(date)) {
            s = context.getString(R.string.status_time_now);
        } else if (now.e(2).b(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_minute));
        } else if (now.d(1).b(date)) {
            s = String.format("%d %s", interval.c(), context.getString(R.string.status_time_minutes));
        } else if (now.d(2).b(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_hour));
        } else if (now.c(1).b(date)) {
            s = String.format("%d %s", interval.b(), context.getString(R.string.status_time_hours));
        } else if (now.c(2).b(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_day));
        } else if (now.b(1).b(date)) {
            s = String.format("%d %s", interval.a(), context.getString(R.string.status_time_days));
        } else if (now.b(2).b(date)) {
            s = String.format("1 %s", context.getString(R.string.status_time_month));
        } else if (now.a(1).b(date)) {
            Months months = Months.a(dt.E_(), now.E_());
            s = String.format("%d %s", months.c(), context.getString(R.string.status_time_months));
        } else if (now.a(2).b(date)) {
            s = "1 year ago";
        } else {
            Years years = Years.a(dt.E_(), now.E_());
            s = String.format("%d %s", years.c(), context.getString(R.string.status_time_years));
        }

        return s;
    }

    public static String formatDateTime(long date) {
        return new DateTime(date).a("dd MMM yyyy kk:mm");

    }
}
