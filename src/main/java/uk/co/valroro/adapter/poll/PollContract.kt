package uk.co.valroro.adapter.poll

import uk.co.valroro.model.Question

/**
 * A post's poll: the view shows questions as vote buttons or results, the presenter decides which.
 */
interface PollContract {

    interface View {
        fun hidePoll()
        fun showPoll()
        fun showEndDate(date: String)
        fun showResults()
        fun showVoteButtons()
        fun clearVoteButtons()
        fun votePresenter(question: Question): PollVotePresenter
    }

    interface Presenter {
        fun update()
        fun presentResults()
        fun presentVoteButtons()
    }
}
