/*
 * Exposes a Kodein container, which kodeinFromParent finds on a fragment's parent fragment or
 * activity.
 */
package uk.co.valroro.injection

import com.github.salomonbrys.kodein.Kodein

interface KodeinHolder {
    fun getKodein() : Kodein
}
