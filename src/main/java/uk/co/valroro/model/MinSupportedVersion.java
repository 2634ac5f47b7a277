/*
 * Holds the minimum supported app version for Android as an unparsed string, exposed through
 * getAndroid.
 */
package uk.co.valroro.model;

public class MinSupportedVersion {
    private String android;

    public String getAndroid() {
        return android;
    }

    @Override
    public String toString() {
        return "MinSupportedVersion{" +
                "android='" + android + '\'' +
                '}';
    }
}
