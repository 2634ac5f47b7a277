package uk.co.valroro.adapter;

import java.util.Locale;

public class DurationFormatter {

    public String formatDuration(int milliseconds) {
        org.joda.time.Period period = new org.joda.time.Period().c(milliseconds).k();

        String v = period.f() > 0
                ? String.format(Locale.getDefault(), "",
                period.f(),
                period.g(),
                period.h())
                : String.format(Locale.getDefault(), "",
                period.g(),
                period.h());

        return v;
    }

}
