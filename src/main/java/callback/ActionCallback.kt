package callback

import androidx.compose.runtime.State

/** Gives the current state of a measure (FooterPadding reads its bottom height through it on every call). */
typealias ActionCallback = () -> State<Float>
