package app.bridge

import androidx.compose.ui.unit.LayoutDirection

/** A receiver whose layout direction `SwitchedPropertyReference` kind 0 reads (written from that one call). */
interface LayoutHost {
    fun currentLayoutDirection(): LayoutDirection
}
