/*
 * What the Kotlin Android Extensions plugin would generate from layout/fragment_profile_edit.xml: the views
 * of a fragment showing that layout, found by id.
 */
package kotlinx.android.synthetic.main.fragment_profile_edit

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import kotlinx.android.synthetic.SyntheticViews
import uk.co.valroro.joyundiluted.R

val Fragment.profile_edit_container get() = SyntheticViews.find<LinearLayout>(this, R.id.profile_edit_container)
