/*
 * Declares one method, myHacks, which receives a configuration that may be null.
 */
package uk.co.valroro.model

interface Hacks {
    fun myHacks(configuration: Configuration?)
}
