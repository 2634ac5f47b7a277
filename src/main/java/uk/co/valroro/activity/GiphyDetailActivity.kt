/*
 * Shows one GifSet, passed in under the "GIPHY_PARCELABLE" extra, full size in a
 * transparent-backed window. It also fades in a next button after a short delay. Tapping the image
 * behaves like the back key. Tapping the button returns the same GifSet to the caller under the
 * same key and finishes.
 */
package uk.co.valroro.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.Function1
import org.jetbrains.anko.onClick
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.giphy.LargeFrescoGifDisplayer
import uk.co.valroro.giphy.Swatches
import uk.co.valroro.joyundiluted.R

class GiphyDetailActivity : BaseActivity() {

    private val gifDisplayer = LargeFrescoGifDisplayer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears the window background before the layout is set, so areas the layout doesn't paint
        // show through.
        with(window) {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        setContentView(R.layout.activity_giphy_detail)

        val intent = intent

        // The result is written back under this same key by ResultClickListener.
        val zoomedGif = intent.getParcelableExtra<GifSet>("GIPHY_PARCELABLE")
        val zoomedView = findViewById(R.id.zoomed_image) as SimpleDraweeView

        showDetail(zoomedGif, zoomedView)
    }

    private fun showDetail(gifSet: GifSet, imageView: SimpleDraweeView) {

        // Serves as both the fade length and the start delay in milliseconds, so the button starts
        // fading at 500 ms and is fully opaque at 1000 ms.
        val duration = 500

        with(findViewById<View>(R.id.next_button)) {
            ViewCompat.animate(this).alpha(1F).setDuration(duration.toLong()).setStartDelay(duration.toLong()).start()
        }

        // Uses the low-resolution still's URL, not the animated image's.
        Swatches.setBackground(imageView, gifSet.loResStill.url)

        // FIT_CENTER keeps the aspect ratio and fits the whole image inside the view; it is set
        // before the image is displayed.
        with(findViewById<SimpleDraweeView>(R.id.zoomed_image)) {
            hierarchy.setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER)
        }

        with(findViewById<SimpleDraweeView>(R.id.zoomed_image)) {
            gifDisplayer.display(this, gifSet)
        }

        with(findViewById<View>(R.id.zoomed_image)) {
            onClick(CloseClickListener())
        }

        with(findViewById<View>(R.id.next_button)) {
            onClick(ResultClickListener(gifSet))
        }
    }

    /**
     * Sends the displayed GifSet back with RESULT_OK and then finishes, so the caller receives the
     * set it opened.
     */
    private inner class ResultClickListener(val gifSet: GifSet) : Function1<View?, Unit> {
        override fun invoke(p1: View?): Unit {
            returnGifResult(p1)
        }

        fun returnGifResult(view: View?) {
            val intent = Intent()
            intent.putExtra("GIPHY_PARCELABLE", gifSet)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }

    /**
     * Tapping the image calls onBackPressed and attaches no result intent.
     */
    private inner class CloseClickListener : Function1<View?, Unit> {

        override fun invoke(p1: View?): Unit {
            handleClick(p1)
        }

        fun handleClick(view: View?) {
            onBackPressed()
        }
    }


}
