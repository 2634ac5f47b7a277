package uk.co.valroro.keyboard

// Equality only looks at the open state, so height changes alone are not reported as changes.
data class KeyboardInfo(val open: Boolean, val height: Int) {
    /**
     * Any subclass instance is unequal because the runtime classes must match exactly.
     */
    override fun equals(other: Any?) = if (other?.javaClass != javaClass) false else (other as KeyboardInfo).open == open
    override fun hashCode(): Int {
        return open.hashCode()
    }
}
