package uk.co.valroro.adapter.poll

import android.animation.ObjectAnimator
import android.widget.Button
import nl.komponents.kovenant.Promise
import uk.co.valroro.model.Poll
import uk.co.valroro.model.Question

/**
 * One question of a poll on its button: a vote button while the poll is open, then the question
 * with its share of the votes.
 */
class PollVotePresenter(private val button: Button, private val question: Question) {

    fun bind(poll: Poll, onVote: () -> Unit) {
        button.text = question.text
        button.isEnabled = !poll.isFinished && !poll.hasVoted()
        button.setOnClickListener { onVote() }
    }

    /**
     * Shows the result once the button has flipped; onShown runs after.
     */
    fun bindResults(poll: Poll, onShown: () -> Unit) {
        button.isEnabled = false
        button.isSelected = question.isVoted
        promise().success {
            button.text = "${question.text}  ${poll.getPercent(question)}%"
            onShown()
        }
    }

    /**
     * The button's flip, resolved when it has ended.
     */
    fun promise(): Promise<Unit, Exception> {
        val flip = ObjectAnimator.ofFloat(button, "rotationX", 0f, 360f)
        val done = animatorPromise(flip)
        flip.start()
        return done
    }
}
