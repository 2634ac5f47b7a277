package uk.co.valroro.model

import com.google.gson.annotations.SerializedName

/**
 * One option of a poll with its vote count; isVoted is true when the user chose it.
 */
class Question(val id: Long, @SerializedName("title") val text: String?, val votes: Int, var isVoted: Boolean = false) {

    @Transient
    var poll: Poll? = null

    fun vote() {
        isVoted = true
    }
}
