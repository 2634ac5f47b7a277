/*
 * Formats a millisecond count as a duration string.
 */
package uk.co.valroro.adapter;

import java.util.Locale;

public class DurationFormatter {

    public String formatDuration(int milliseconds) {
        // normalizedStandard spreads the milliseconds over hours, minutes and seconds; 3,725,000
        // ms gives 1 h 2 min 5 s, so the hours branch below is taken.
        org.joda.time.Period period = new org.joda.time.Period().withMillis(milliseconds).normalizedStandard();

        // Hours go to the formatter only when there is at least one; otherwise only minutes and
        // seconds are passed.
        String v = period.getHours() > 0
                ? String.format(Locale.getDefault(), "",
                period.getHours(),
                period.getMinutes(),
                period.getSeconds())
                : String.format(Locale.getDefault(), "",
                period.getMinutes(),
                period.getSeconds());

        return v;
    }

}
