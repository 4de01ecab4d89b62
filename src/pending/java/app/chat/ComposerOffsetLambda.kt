package app.chat

import app.model.ConversationTurnActivity

/**
 * Computes the composer offset; index is stored but not read in invoke.
 */
class ComposerOffsetLambda(
    private val density: W1.c_2,
    private val contentState: ConversationTurnActivity,
    private val paddingState: O0.b1_2,
    private val heightState: O0.E_2,
    private val index: Int
) :
    (Any?) -> Any? {
    override fun invoke(obj: Any?): Any {
        obj as W1.c_2
        // Adds a fixed margin of 16 to the padding state's value before conversion.
        val padding = (paddingState.getValue() as W1.f_2).a + 16
        val headerHeight =
            if (contentState.current == null && (contentState.items as List<*>).isEmpty()) 0f else 42f
        val offsetPx = density.u0(headerHeight + padding)
        val y = -((heightState.getValue() as Number).toInt() + offsetPx)
        // Packs x = 0 into the high and y into the low 32 bits.
        return W1.j(y.toLong() and 0xffffffffL or (0L shl 32))
    }
}
