/*
 * A bar of attach buttons (media, meme, GIF) that reports taps as subjects and carries out the
 * matching actions on request. The gif and meme buttons are hidden according to the latest
 * configuration. Taps are pushed into the MediaBarView subjects, and whoever observes them calls
 * back into startMediaPicker, startMemePicker, startGiphyPicker, isOnline, showNoNetworkError or
 * showAttachReplaceWarning.
 */
package uk.co.valroro.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding.view.RxView.clicks
import javax.inject.Inject
import org.jetbrains.anko.alert
import rx.lang.kotlin.BehaviorSubject
import uk.co.valroro.activity.GiphyActivity
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.MediaPickerFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.subject.util.subscribeWith
import uk.co.valroro.ui.SnackbarHelper
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.view.hide

open class MediaBarFragment : Fragment(), MediaBarView {
    /**
     * BehaviorSubject replays its latest value to new subscribers, so a late observer still sees
     * the most recent tap.
     */
    override val gifClicked = BehaviorSubject<Void>()
    override val memeClicked = BehaviorSubject<Void>()
    override val mediaClicked = BehaviorSubject<Void>()
    /**
     * Each new picker is emitted before it is shown, so observers can hook into it.
     */
    override val mediaPicker = BehaviorSubject<MediaPickerFragment>()

    @Inject lateinit var configurationService: ConfigurationServiceUncached

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_add_comment_media_bar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injected here rather than in the constructor, so configurationService is unusable before
        // onViewCreated.
        DiscipleApplication.appComponent.inject(this)

        if(!configurationService.latestConfiguration.isGifUploadEnabled){
            view.findViewById<AppCompatImageView>(ViewIds.add_gif_button).hide()
        }
        if(!configurationService.latestConfiguration.isMemeGeneratorEnabled) {
            view.findViewById<AppCompatImageView>(ViewIds.add_meme_button).hide()
        }

        // All three click streams are wired even when a button has been hidden above.
        subscribeWith(clicks(view.findViewById<AppCompatImageView>(ViewIds.addMedia)), mediaClicked)
        subscribeWith(clicks(view.findViewById<AppCompatImageView>(ViewIds.add_meme_button)), memeClicked)
        subscribeWith(clicks(view.findViewById<AppCompatImageView>(ViewIds.add_gif_button)), gifClicked)
    }

    override fun startMediaPicker() {
        val picker = MediaPickerFragment.newInstance()
        mediaPicker.onNext(picker)
        picker.show(childFragmentManager, "")
    }

    override fun startMemePicker() {
        PostOnWallActivity.showMemeMenu(activity, view!!.findViewById<AppCompatImageView>(ViewIds.add_meme_button))
    }

    override fun isOnline(): Boolean = NetworkChecker.isAnyNetworkConnected(activity)

    override fun showNoNetworkError() = SnackbarHelper(activity).showNoInternet()

    override fun startGiphyPicker() {
        val intent = Intent(activity, GiphyActivity::class.java)
        // The request code is the enum ordinal, so the result has to be matched against that same
        // number.
        startActivityForResult(intent, RequestCode.PICK_GIPHY.ordinal)
    }

    /**
     * The dimension resolves to pixels as a float and is truncated to an Int.
     */
    fun getMediaBarHeight(context: Context) = context.resources.getDimension(R.dimen.stickers_media_bar_height).toInt()

    /**
     * attachCallback runs only on the positive button. Cancel just closes the dialog.
     */
    override fun showAttachReplaceWarning(attachCallback: () -> Unit) {
        activity!!.alert(R.string.warning_replace_post_media, R.string.warning) {
            positiveButton(R.string.replace) { attachCallback.invoke() }
            negativeButton(R.string.cancel_button)
        }.show()
    }
}
