/*
 * Implements Hacks with a myHacks hook that does nothing for any configuration.
 */
package uk.co.valroro.model

class LocalHacks(val hacker : Hacker) : Hacks {
    override fun myHacks(configuration: Configuration?) {
        //explicitly empty
    }
}
