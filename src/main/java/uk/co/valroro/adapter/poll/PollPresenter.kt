/*
 * Drives a post's poll view. It hides the view when the post has no poll; otherwise it asks the
 * poll service for the user's existing votes, marks those questions as voted and picks a layout
 * from the poll's state. Each layout rebuild recreates one vote presenter per question. A
 * permitted click sends that question's id to the vote service, whose replies replace the post's
 * poll and redraw the results.
 */
package uk.co.valroro.adapter.poll

import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import uk.co.valroro.api.request.GetPollVotesRequest
import uk.co.valroro.api.service.PostPollService
import uk.co.valroro.api.service.VoteOnPollService
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.model.Poll
import uk.co.valroro.model.Post
import uk.co.valroro.model.Question

class PollPresenter(val view: PollContract.View,
                    val voteOnPollService: VoteOnPollService,
                    val postPollService: PostPollService,
                    var post : Post,
                    val permission: Permission,
                    val postTracker: PostAnalytics) : PollContract.Presenter {
    private val votePresenters = arrayListOf<PollVotePresenter>()
    private val flipPromises = arrayListOf<Promise<Unit, Exception>>()
    /**
     * Set after the first click so the vote-service listener is attached once, however many clicks
     * follow.
     */
    private var voteSubscribed = false
    // Read when the post has a poll; a post without one only hides the poll view.
    private lateinit var poll: Poll

    override fun update() {
        if (!post.hasPoll()) view.hidePoll()
        else {
            poll = post.poll
            view.showPoll()

            val ids = mutableListOf<Long>()
            poll.getQuestions().forEach { ids.add(it.id) }

            // Mark every question that already has a vote from the user, then redraw
            postPollService.asObservable().subscribe { response ->
                poll.getQuestions().forEach {
                    if (it.id in response.asMap().keys) poll.question(it.id)?.vote()
                }
                present()
            }
            // Sends every question id in one request, and the subscription above handles the
            // reply.
            postPollService.refresh(GetPollVotesRequest(ids))
        }
    }

    private fun present() {
        // VOTED_NO_RESULTS shows only the end date, FINISHED or VOTED_RESULTS show results, and
        // any other state shows vote buttons.
        if (isPollReady()) presentHiddenResults()
        else if (areResultsHidden()) presentResults()
        else presentVoteButtons()
    }

    private fun areResultsHidden(): Boolean {
        val state = PollState.stateOf(poll)
        return state == PollState.FINISHED || state == PollState.VOTED_RESULTS
    }

    private fun isPollReady(): Boolean = PollState.stateOf(poll) == PollState.VOTED_NO_RESULTS

    private fun presentHiddenResults() {
        view.showEndDate(post.poll.formattedEndDate())
    }

    override fun presentResults() {
        // Rebuilds the buttons first so results bind to the current question presenters.
        presentVoteButtons()
        votePresenters.forEach {
            // The callback switches the view back to vote buttons.
            it.bindResults(poll) {
                view.showVoteButtons()
            }
        }
        view.showResults()
    }

    override fun presentVoteButtons() {
        // Clearing here drops the promises and presenters of an earlier build before new buttons are bound.
        flipPromises.clear()
        votePresenters.clear()
        view.clearVoteButtons()
        buildQuestions(poll.getQuestions())
    }

    private fun buildQuestions(questions: Array<Question>) {
        questions.forEach { question ->
            val votePresenter = view.votePresenter(question)
            // A click does nothing unless the permission check passes.
            votePresenter.bind(poll) { if (permission.check()) {
                    val promise = votePresenter.promise()
                    flipPromises.add(promise)
                    onClick(question)
                }
            }
            votePresenters.add(votePresenter)
        }
    }

    fun onClick(question: Question) {
        val deferred = deferred<Unit, Exception>()
        // Joins the presenter's promise in the same list, and both are dropped at the next
        // rebuild.
        flipPromises.add(deferred.promise)

        if (!voteSubscribed) voteOnPollService.asObservable().subscribe {
            // Checked against the old poll before it is replaced, so a reply arriving after a vote
            // is already recorded is not tracked again.
            if (!poll.hasVoted()) {
                postTracker.trackPollVote(post.id)
            }
            // A null reply keeps the current poll, and the post gets it either way so later update
            // calls read it.
            poll = it ?: poll
            post.poll = poll
            presentResults()
        }
        voteSubscribed = true

        voteOnPollService.refresh(question.id.toString())
    }
}
