package app.voice3

/** The gateway's availability word for a binding, kept as sent. */
data class BindingAvailability(val rawValue: String) {
    override fun toString(): String = rawValue
}
