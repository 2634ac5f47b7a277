/*
 * The artist's start screen shows the latest user's display name and offers two buttons: one
 * starts the broadcast activity and the other goes on into the logged-in main app.
 */
package uk.co.valroro.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.joyundiluted.R

/**
 * The artist's own start screen: go live, or go on into the app as its fans see it.
 */
class ArtistMainActivity : BaseActivity() {

    /**
     * Filled by the inject call in onCreate; reading this lateinit field before that call throws.
     */
    @Inject lateinit var uiSectionManager: UiSectionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the injected fields are ready before the layout is built.
        DiscipleApplication.appComponent.inject(this)
        setContentView(R.layout.activity_artist_main)

        // With no latest user the name is null, and the TextView then shows empty text.
        findViewById<TextView>(R.id.artist_main_name).text = userHelper.getLatestUser()?.displayName
        findViewById<View>(R.id.artist_main_go_live).setOnClickListener {
            startActivity(Intent(this, ArtistBroadcastActivity::class.java))
        }
        findViewById<View>(R.id.artist_main_open_app).setOnClickListener {
            AppNavigator(this).startLoggedInMain(false)
        }
    }
}
