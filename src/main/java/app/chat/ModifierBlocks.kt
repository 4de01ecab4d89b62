package app.chat

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

/** Modifier helpers for the stamp animation's kind-selected lambda blocks. */
object ModifierBlocks {
    /**
     * [modifier] with [properties] as its semantics block, not merged with the descendants' (the
     * stamp hides a step that has not started from accessibility this way).
     */
    fun attach(modifier: Modifier, properties: (Any?) -> Any?): Modifier =
        modifier.semantics { properties(this) }
}
