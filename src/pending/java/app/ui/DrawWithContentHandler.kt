package app.ui

class DrawWithContentHandler(
    private val target: Bd.q_2,
    private val mode: Int,
) : jc.k_2<z1.I_2, Any> {
    // Draws the content first, then completes the target with Unit.
    override fun invoke(scope: z1.I_2): Any =
        when (mode) {
            // Mode 0 completes the target only if its X check is false; other modes always
            // complete it.
            0 -> with(scope) {
                a()
                if (!(target as Bd.s0_2).X()) (target as Bd.r_2).Z(Unit)
                Unit
            }
            else -> with(scope) {
                a()
                (target as Bd.r_2).Z(Unit)
                Unit
            }
        }
}
