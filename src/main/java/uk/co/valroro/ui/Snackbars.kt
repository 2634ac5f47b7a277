package uk.co.valroro.ui

import android.app.Activity
import android.view.View

/**
 * The snackbar messages of a view or an activity.
 */
class Snackbars(view: View?) : SnackbarHelper(view) {

    constructor(activity: Activity?) : this(activity?.findViewById<View>(android.R.id.content))
}
