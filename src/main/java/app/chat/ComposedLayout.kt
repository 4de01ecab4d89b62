package app.chat

import androidx.compose.ui.unit.Dp

/**
 * The composer's two insets while it collapses, as ChatButtons.interpolateInsets computes them: the bottom inset and
 * the gap, each moved from its given value towards ChatButtons.bottomInset / ChatButtons.Gap.
 */
internal data class ComposedLayout(val bottomInset: Dp, val gap: Dp)
