package app.startup2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.HeroDefaults

/**
 * The layout of MainActivity's splash backdrop: the logo sits [logoTopPadding] below the top edge,
 * the hero screens' large spacing.
 */
object SplashMetrics {
    val logoTopPadding: Dp = HeroDefaults.largeSpacing.dp
}
