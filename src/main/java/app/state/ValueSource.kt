package app.state

/** A receiver whose current value `SwitchedPropertyReference` kind 1 reads (written from that one call). */
interface ValueSource {
    fun getValue(): Any?
}
