package uk.co.valroro.model

/**
 * One option of a poll with its vote count; voted is true when the user chose it.
 */
class Question(val id: Long, val text: String?, val votes: Int, private var voted: Boolean = false) {

    @Transient
    var poll: Poll? = null

    val isVoted: Boolean
        get() = voted

    fun vote() {
        voted = true
    }
}
