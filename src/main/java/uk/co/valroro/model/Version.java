/*
 * Parses and orders dotted numeric versions. The constructor rejects null and anything that does
 * not match the pattern, so compareTo, equals and hashCode can split on dots and parse every part
 * as an int. Missing trailing parts count as zero, which makes 1.2 and 1.2.0 equal, with the same
 * hash.
 */
package uk.co.valroro.model;

import java.util.regex.Pattern;

import uk.co.valroro.logging.DebugLog;

/**
 * Dotted numeric version, such as 1.2.3
 */
public class Version implements Comparable<Version> {
    private String version;

    public final String get() {
        return this.version;
    }

    /**
     * One or more digit runs joined by single dots; leading, trailing or doubled dots and signs
     * fail.
     */
    private final static Pattern VERSION = Pattern.compile("[0-9]+(\\.[0-9]+)*");

    /**
     * @param version - dot-separated numbers
     */
    public Version(String version) {
        DebugLog.logTag(version);
        if (version == null)
            throw new IllegalArgumentException("Version can not be null");
        if (!VERSION.matcher(version).matches())
            throw new IllegalArgumentException("Invalid version format: " + version);
        this.version = version;
    }

    @Override
    public int compareTo(Version that) {
        // A null version sorts below any real one.
        if (that == null)
            return 1;
        String[] thisParts = this.get().split("\\.");
        String[] thatParts = that.get().split("\\.");
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            // Parts are compared numerically, so 1.10 is greater than 1.9 even though it sorts
            // lower as text.
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart)
                return -1;
            if (thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that)
            return true;
        if (that == null)
            return false;
        if (this.getClass() != that.getClass())
            return false;
        return this.compareTo((Version) that) == 0;
    }

    @Override
    public int hashCode() {
        String[] parts = this.get().split("\\.");
        // Trailing zero parts are ignored, matching equals.
        int end = parts.length;
        while (end > 0 && Integer.parseInt(parts[end - 1]) == 0)
            end--;
        // For 1.2.0 the loop covers 1 and 2: 31*1+1 gives 32, then 31*32+2 gives 994, the same as
        // for 1.2.
        int hash = 1;
        for (int i = 0; i < end; i++)
            hash = 31 * hash + Integer.parseInt(parts[i]);
        return hash;
    }

}
