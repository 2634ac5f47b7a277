/*
 * Reads an id from a possibly null WithId, giving 0 for null.
 */
package uk.co.valroro.model;

public class WithIds {
    public static long safeId(WithId w) {
        return w == null ? 0 : w.getId();
    }
}
