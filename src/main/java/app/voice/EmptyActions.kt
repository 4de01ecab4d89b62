package app.voice

/** An action slot the voice history composer leaves empty (kind 17): it does nothing. */
class EmptyActions(private val kind: Int) : () -> Unit {
    override fun invoke() = Unit
}
