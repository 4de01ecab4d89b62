package app.voice4

/**
 * What the orb's drag end hands on ([DockSnapAction]'s onSnap, [OrbSettleStarter]): the placement the orb was in,
 * the one it snaps to, and the drag's horizontal and vertical offsets.
 */
typealias AnalyticsSink = (VoiceOrbPlacement, VoiceOrbPlacement, Float, Float) -> Unit
