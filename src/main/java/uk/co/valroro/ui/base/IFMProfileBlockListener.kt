/*
 * Callback, taking no arguments, for a request to block a user.
 */
package uk.co.valroro.ui.base

interface IFMProfileBlockListener {
    fun onBlockUser()
}
