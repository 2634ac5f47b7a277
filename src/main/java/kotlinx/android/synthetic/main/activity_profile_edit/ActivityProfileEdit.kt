/*
 * What the Kotlin Android Extensions plugin would generate from layout/activity_profile_edit.xml: the views
 * of an activity showing that layout, found by id.
 */
package kotlinx.android.synthetic.main.activity_profile_edit

import android.app.Activity
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.widget.TextView
import uk.co.valroro.joyundiluted.R

val Activity.profile_save_button get() = findViewById<TextView>(R.id.profile_save_button)
val Activity.toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.drawer_layout get() = findViewById<DrawerLayout>(R.id.drawer_layout)
