/*
 * Single-method contract for anything that can be closed through dismiss().
 */
package uk.co.valroro.callbacks;

public interface Dismissible {

    void dismiss();

}
