@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

/** Interpolates from [start] to [stop] by [fraction], held to 0..1 (FloatRect.lerp blends each field with it). */
fun lerpClamped(start: Float, stop: Float, fraction: Float): Float = start + (stop - start) * fraction.coerceIn(0f, 1f)
