/*
 * Formats a long as a short string with a K, M, B, T, P or E suffix. One decimal is kept only when
 * the leading part is below 10 and its tenths digit is not zero. The suffix map is sorted, so
 * floorEntry finds the largest power of a thousand that is not above the value.
 */
package uk.co.valroro.helpers;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CompactNumberFormatter {
    private static final NavigableMap<Long, String> suffixes = new TreeMap<> ();
    static {
        suffixes.put(1_000L, "K");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "B");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        // A negative value is formatted as its magnitude with a leading minus.
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit: 1,540 / 100 gives 15, printed as
        // 1.5K, while 999,999 gives 9999, which is not below 100, printed as 999K. This truncates
        // rather than rounds, so 1,590 also shows 1.5K.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }
}
