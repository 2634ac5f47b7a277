/*
 * Wraps a list of groups that may be null; size, toList and map treat null as empty.
 */
package uk.co.valroro.model

class Groups(val groups: List<Group>?) {

    val size: Int
        get() = groups?.size ?: 0

    fun toList(): List<Group> = groups ?: emptyList()

    fun <R> map(transform: (Group) -> R): List<R> = groups?.map(transform) ?: emptyList()
}
