/*
 * Maps a poll to one of four states, checked in order. A finished poll is FINISHED even if the
 * user voted; next come a vote with visible results and a vote without, and anything else is OPEN.
 */
package uk.co.valroro.adapter.poll

import uk.co.valroro.model.Poll

/**
 * Where a poll stands for the user.
 */
enum class PollState {
    OPEN, VOTED_NO_RESULTS, VOTED_RESULTS, FINISHED;

    companion object {
        fun stateOf(poll: Poll): PollState = when {
            poll.isFinished -> FINISHED
            poll.hasVoted() && poll.canSeeResults -> VOTED_RESULTS
            poll.hasVoted() -> VOTED_NO_RESULTS
            else -> OPEN
        }
    }
}
