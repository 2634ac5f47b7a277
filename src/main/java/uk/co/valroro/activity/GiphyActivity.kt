/*
 * Shows a searchable list of GIFs and returns the one the user picks to the caller. onCreate
 * builds the API client and an adapter sized to the display width. It then hands the recycler
 * view, search field, adapter and a progress-bar toggle to a presenter, which drives the loading.
 * Tapping a GIF opens a detail screen with a shared-element transition. If that screen returns
 * data carrying the GIF extra, this activity passes the data on as its own OK result and finishes.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.giphy.GiphyAdapter
import uk.co.valroro.giphy.GiphyBuilder
import uk.co.valroro.giphy.GiphyMasterPresenter
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.ImageVersions
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.ui.views.DiscipleRecyclerView
import uk.co.valroro.view.setVisible

open class GiphyActivity : BaseActivity() {
    private var giphyMasterPresenter: GiphyMasterPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_giphy)
        val retrofit = GiphyBuilder(application).api

        val gifWidth = ImageVersions.getDisplayWidth()
        // The adapter's click callback receives a view, which is cast to ImageView so it can act
        // as the shared element of the transition.
        val adapter = GiphyAdapter(gifWidth, { imageView, gifSet -> startDetailActivity(imageView as ImageView, gifSet) })

        giphyMasterPresenter = GiphyMasterPresenter(
                NetworkChecker(),
                this,
                retrofit,
                findViewById<DiscipleRecyclerView>(R.id.recycler),
                findViewById<EditText>(R.id.giphy_search_term),
                adapter,
                { show -> findViewById<ProgressBar>(R.id.progress_bar).setVisible(show) })
        giphyMasterPresenter?.onCreate(savedInstanceState)
    }

    private fun startDetailActivity(imageView: ImageView, gifSet: GifSet) {
        val activity: Activity = this
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, imageView, "zoomy")
        val intent = Intent(this, GiphyDetailActivity::class.java)
        intent.putExtra("GIPHY_PARCELABLE", gifSet as Parcelable)
        ActivityCompat.startActivityForResult(activity, intent, 1, options.toBundle())

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a returned intent that carries the GIF extra closes this screen; returning from the
        // detail screen with no data keeps the user here.
        if (data != null && data.hasExtra("GIPHY_PARCELABLE")) {
            this.setResult(Activity.RESULT_OK, data)
            this.finish()
        }
    }


}
