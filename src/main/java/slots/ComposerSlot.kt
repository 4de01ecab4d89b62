package slots

import androidx.compose.runtime.Composer

/**
 * What a composer bar hands its trailing slot: the menu toggle, the slot's event sink (the menu's
 * expanded flag) and the panel the slot shows while the menu is open.
 */
class ComposerSlot(
    @JvmField val onMenu: () -> Unit,
    @JvmField val onEvent: (Any?) -> Unit,
    @JvmField val content: Function2<Composer, Int, Any?>,
)
