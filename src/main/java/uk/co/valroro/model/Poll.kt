/*
 * Models a poll of Question options and derives its finished, visibility and percentage state from
 * the end time, the flags and the options' votes. getQuestions sets each question's poll
 * back-reference before returning the array, so question(id) and getPercent go through it. myVote,
 * hasVoted and totalVotes read the array directly.
 */
package uk.co.valroro.model

import org.joda.time.DateTime

data class Poll(val id: Long, val endsAt: DateTime?, val resultsHiddenUntilFinished: Boolean = false,
                val resultsHiddenUntilVoted: Boolean = false, private val questions: Array<Question>) {

    fun getQuestions(): Array<Question> {
        for (question in questions) {
            question.poll = this
        }
        return questions
    }

    fun myVote(): Question? {
        return questions.firstOrNull { it.isVoted }
    }

    private fun question(question: Question): Question? {
        return question(question.id)
    }

    fun question(id: Long): Question?{
        return getQuestions().firstOrNull { it.id == id }
    }

    val isFinished: Boolean
        get() = endsAt?.isBeforeNow() ?: false

    val shouldShowResults: Boolean
        get() = isFinished || hasVoted() && !resultsHiddenUntilFinished

    val canSeeResults: Boolean
        get() = (hasVoted() || !resultsHiddenUntilVoted) && (isFinished || !resultsHiddenUntilFinished)

    fun getPercent(option: Question): Int {
        val question = question(option)
        // For example, 3 of 8 votes gives round(37.5) = 38. With zero total votes, the NaN result
        // rounds to 0.
        return if (question != null) Math.round(question.votes * 100.0f / totalVotes) else 0
    }

    val totalVotes: Int
        get() {
            var total = 0
            for (question in questions) {
                total += question.votes
            }
            return total
        }

    fun hasVoted(): Boolean {
        return questions.any({ it.isVoted })
    }

    fun formattedEndDate(): String {
        return dateFormat.print(endsAt)
    }
}
