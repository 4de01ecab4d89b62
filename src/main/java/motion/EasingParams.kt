package motion

/**
 * Where the realtime voice orb's settle animation starts (QbotSupport.buildEasingParams, for
 * OrbSettleStarter): the orb's horizontal offset, the y of its centre and its scale.
 */
data class EasingParams(val offsetX: Float, val centerY: Float, val scale: Float)
