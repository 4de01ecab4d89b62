package app.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** A float animation of the chat's screens (a fade, an offset), as Compose's [Animatable] runs it. */
typealias AnimatedFloat = Animatable<Float, AnimationVector1D>
