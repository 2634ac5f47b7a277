package uk.co.valroro.atmention

class HashtagTransformer : BaseTransformer('#', BaseTransformer.BASIC_CHARS) {
    override fun getGroupPosition(): Int {
        return 2
    }

    // A tag starts at the line start or after whitespace; group 2 holds the tag itself
    override fun getRegex(): String {
        // The delimiter is excluded from the tag body, so a second delimiter ends the tag.
        return "(^|[\\s+])([" + delim + "]" + BaseTransformer.BASIC_CHARS + "[^" + delim + "\\s]*)"
    }

}
