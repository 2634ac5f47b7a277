/*
 * Hosts an event detail fragment in the layout's container and hands it the launching intent's
 * extras as its arguments. It also reads the parcelable "event" extra into a field.
 */
package uk.co.valroro.activity

import android.os.Bundle
import uk.co.valroro.fragment.EventViewFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Event

class EventViewActivity : BaseActionBarActivity() {
    private var event: Event? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_detail)

        val fragmentManager = supportFragmentManager
        val fragment = EventViewFragment()
        val intent = intent
        val bundle = intent.extras
        // Passing the whole extras bundle gives the fragment the same keys the activity was
        // started with, including "event".
        fragment.arguments = bundle
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .commit()

        event = intent.getParcelableExtra("event")
    }
}
