/*
 * Pairs a Boundary phase with a remaining java.time Duration value.
 */
package app.chat

import java.time.Duration

data class ModelPromotionCountdown(
	val phase : Boundary,
	val remaining : Duration,
	
)
