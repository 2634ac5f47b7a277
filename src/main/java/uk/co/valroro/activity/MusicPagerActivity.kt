/*
 * Hosts a MusicPagerFragment in the main layout's container and passes the launching intent's
 * extras to it unchanged as the fragment's arguments.
 */
package uk.co.valroro.activity

import android.os.Bundle
import uk.co.valroro.fragment.MusicPagerFragment
import uk.co.valroro.joyundiluted.R

class MusicPagerActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val fragment = MusicPagerFragment()
        fragment.arguments = intent.extras

        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
