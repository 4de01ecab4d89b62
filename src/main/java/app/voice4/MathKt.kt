package app.voice4

/** The orb's settle arithmetic ([OrbSettleStarter]). */
internal object MathKt {
    /** The vertical drag, in dp, that takes the orb the whole way between its centred and docked placements (a guess). */
    private const val DRAG_RANGE_DP = 240f

    /**
     * How far towards docked the orb stands when the drag that moved it by [dragY] from [origin] ends, 0 (centred)
     * to 1 (docked): the settle's starting scale progress. A downward drag moves a centred orb towards docked, an
     * upward one a docked orb away from it.
     */
    fun settleDuration(origin: VoiceOrbPlacement, dragY: Float): Float {
        val moved = (dragY / DRAG_RANGE_DP).takeIf { it.isFinite() } ?: 0f
        val progress = if (origin == VoiceOrbPlacement.DOCKED) 1f + moved else moved
        return progress.coerceIn(0f, 1f)
    }
}
