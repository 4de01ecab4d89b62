package app.animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Dp

/** The composer attachment row's animated offset, as ComposerStateCollector2 names it (an [Animatable] of a [Dp]). */
typealias AnimatedFloat = Animatable<Dp, AnimationVector1D>
