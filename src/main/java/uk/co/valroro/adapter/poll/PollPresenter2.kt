/*
 * Implements the poll view on a plain container and lets a PollPresenter built with this view
 * decide what to show. Views are created on demand: votePresenter adds one Button per question.
 * The first showEndDate adds a date TextView that later calls reuse. clearVoteButtons empties the
 * container and forgets that TextView. With a null container the show, hide and clear methods do
 * nothing, and bind never asks the presenter to update.
 */
package uk.co.valroro.adapter.poll

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import uk.co.valroro.api.service.PostPollService
import uk.co.valroro.api.service.VoteOnPollService
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.model.Post
import uk.co.valroro.model.Question

/**
 * The poll of a post shown in its container: one button per question, and the end date while the
 * results are hidden. PollPresenter decides what shows.
 */
class PollPresenter2(private val container: ViewGroup?,
                     voteOnPollService: VoteOnPollService,
                     postPollService: PostPollService,
                     post: Post,
                     permission: Permission,
                     postTracker: PostAnalytics) : PollContract.View {

    /**
     * The presenter keeps this view and calls back into the methods below.
     */
    private val presenter = PollPresenter(this, voteOnPollService, postPollService, post, permission, postTracker)
    private var endDate: TextView? = null

    fun bind() {
        if (container != null) presenter.update()
    }

    override fun hidePoll() {
        container?.visibility = View.GONE
    }

    override fun showPoll() {
        container?.visibility = View.VISIBLE
    }

    override fun showEndDate(date: String) {
        val parent = container ?: return
        // The first call creates the date TextView and adds it at the end of the container; later
        // calls only change its text.
        val text = endDate ?: TextView(parent.context).also {
            endDate = it
            parent.addView(it)
        }
        text.text = date
    }

    override fun showResults() {
        // Only the date is hidden; the question buttons stay and show the results themselves.
        endDate?.visibility = View.GONE
    }

    override fun showVoteButtons() {
        showPoll()
    }

    override fun clearVoteButtons() {
        container?.removeAllViews()
        // Forgets the removed TextView, so the next showEndDate adds a fresh one instead of
        // updating a view no longer in the container.
        endDate = null
    }

    override fun votePresenter(question: Question): PollVotePresenter {
        // Asserts a container; bind only starts the presenter when the container is non-null.
        val button = Button(container!!.context)
        container.addView(button)
        return PollVotePresenter(button, question)
    }
}
