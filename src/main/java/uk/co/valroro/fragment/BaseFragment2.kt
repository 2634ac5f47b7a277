package uk.co.valroro.fragment

import uk.co.valroro.ui.SnackbarHelper

/**
 * A fragment that keeps the subscriptions it makes so that they can be dropped together, and shows
 * its messages in a snackbar.
 */
abstract class BaseFragment2 : SubscriptionFragment() {

    fun snackbarHelper(): SnackbarHelper? = activity?.let { SnackbarHelper(it) }
}
