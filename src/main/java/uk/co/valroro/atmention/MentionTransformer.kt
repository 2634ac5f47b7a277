package uk.co.valroro.atmention

/**
 * Finds the "@name" being typed; a name may hold spaces, up to the next "@" or line end.
 */
class MentionTransformer : BaseTransformer('@', BaseTransformer.ANY_ASCII_CHAR) {
    override fun getGroupPosition(): Int {
        return 2
    }

    override fun getRegex(): String {
        return "(^|[\\s+])([" + delim + "][^" + delim + "\\n]*)"
    }
}
