package uk.co.valroro.model

/**
 * One option of a poll with its vote count; isVoted is true when the user chose it.
 */
class Question(val id: Long, val text: String?, val votes: Int, var isVoted: Boolean = false) {

    @Transient
    var poll: Poll? = null

    fun vote() {
        isVoted = true
    }
}
