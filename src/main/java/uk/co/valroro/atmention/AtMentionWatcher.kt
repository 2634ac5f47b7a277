/*
 * Debounces text changes in the EditText by 350 ms and feeds them through a transformer that turns
 * each change into either a search or null. On the main thread, a null result removes the chooser
 * fragment. A search either shows a no-internet snackbar or adds or reuses a chooser fragment
 * through one shared FragmentMutex option. When a suggestion is picked, it is inserted into the
 * text and the chooser is removed.
 */
package uk.co.valroro.atmention

import android.content.Context
import android.support.v4.app.FragmentManager
import android.widget.EditText
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.ui.Snackbars
import java.util.concurrent.TimeUnit

class AtMentionWatcher(val context:Context, val fragmentManager:FragmentManager, val editText:EditText){
	val snackbars = Snackbars(editText)
	// set after a selection is inserted so the text change it causes is skipped
	private var ignoreNext = false
	val fragmentMutex = FragmentMutex(fragmentManager,R.id.atmention_chooser)

	/**
	 * Each selected id is appended to the caller's mentions list, and postId is handed to the
	 * chooser through forItem.
	 */
	fun watchMention(mentions:MutableList<Long>, postId:Long,factory:((AtMentionSearch) -> AtMentionFragment)) = watch(fragmentMutex.optionFor("mention"),MentionTransformer(),factory,mentions,postId)

	/**
	 * Hashtags pass no mentions list and a postId of -1, so selections record no ids.
	 */
	fun watchHashtag(factory:((AtMentionSearch) -> AtMentionFragment)) = watch(fragmentMutex.optionFor("hashtag"),HashtagTransformer(),factory,postId = -1)

	private fun watch(option:FragmentMutex.FragmentMutexOption<AtMentionFragment>,transformer: BaseTransformer, factory:((AtMentionSearch) -> AtMentionFragment),mentions:MutableList<Long>? = null,postId:Long) {
		com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(editText)
				.debounce(DEBOUNCE_TIME_MS, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.compose(transformer)
				.subscribe({
					// Null means no match overlaps the edited text, so any open chooser for this
					// option is dropped.
					if (it==null) {
						option.remove()
					} else {
						if(ignoreNext) {
							ignoreNext = false
							DebugLog.logTag("ignoring")

						} else {
							if(!NetworkChecker.isActiveNetworkConnected(context)) {
								if(!snackbars.isShown()) snackbars.showNoInternet()
								hideChooser()
							} else {
								// A search marked as existing reuses the current fragment;
								// otherwise factory builds one with this search.
								val result =
										if (it.isExisting()) option.get()
										else option.add { factory(it) }

								val listener = result?.forItem(it.text(),postId)
								listener?.onSelected{ selected ->
									ignoreNext = true
									it.insertInto(editText, selected)
									mentions?.add(selected.id)
									option.remove()
								}
							}
						}
					}
				})
	}

	/**
	 * Removes whichever fragment the mutex currently holds, mention or hashtag.
	 */
	fun hideChooser() = fragmentMutex.removeAny()

	companion object{
		// Bursts of typing within this window yield only their last event.
		val DEBOUNCE_TIME_MS = 350L
	}
}
