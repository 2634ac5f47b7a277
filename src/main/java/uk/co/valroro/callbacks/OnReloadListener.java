/*
 * Callback invoked with no arguments when a reload is requested.
 */
package uk.co.valroro.callbacks;

public interface OnReloadListener {
    void onReload();
}
