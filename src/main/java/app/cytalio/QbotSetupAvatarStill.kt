/*
 * Pairs an avatar drawable, possibly null, with a resolved flag.
 */
package app.cytalio

import android.graphics.drawable.Drawable

data class QbotSetupAvatarStill(
    val drawable: Drawable?,
    val resolved: Boolean,
)
