/*
 * Holds a string array named android, which toString prints, showing null when unset.
 */
package uk.co.valroro.model;

import java.util.Arrays;

public class Products {

    private String[] android;

    @Override
    public String toString() {
        return "Products{" +
                "android=" + Arrays.toString(android) +
                '}';
    }
}
