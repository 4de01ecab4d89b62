package app.cytalio

import androidx.compose.ui.graphics.Color

/**
 * A bot's card colours: the [primary] to [secondary] gradient, the [color] drawn over it, the
 * [style] colour of its shadow or accent, and the [ratio] of the card the gradient covers.
 */
data class QuotaRange(
    val primary: Color,
    val secondary: Color,
    val color: Color,
    val style: Color,
    val ratio: Float,
)
