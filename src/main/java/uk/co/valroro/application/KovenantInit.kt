/*
 * Starts Kovenant's Android setup when init is called.
 */
package uk.co.valroro.application

import nl.komponents.kovenant.android.startKovenant

class KovenantInit {
    fun init() {
        startKovenant();
    }
}
