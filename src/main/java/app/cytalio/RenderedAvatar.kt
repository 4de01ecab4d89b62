/*
 * Holds an avatar drawable together with a grayscale flag.
 */
package app.cytalio

import android.graphics.drawable.Drawable

data class QbotRenderedAvatar(
    val drawable: Drawable,
    val grayscale: Boolean,
)
