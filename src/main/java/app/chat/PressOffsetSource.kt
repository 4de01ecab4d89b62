@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package app.chat

import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Offset

/**
 * Compose's handle [OffsetProvider] in a form Java can extend (its `provide` has a mangled JVM name Java cannot
 * declare): `provide` hands on the packed offset [a] gives, as the Java [PressOffsetProvider] computes it.
 */
abstract class PressOffsetSource : OffsetProvider {
    abstract fun a(): Long

    override fun provide(): Offset = Offset(a())
}

/** The handle positions of [manager] as states Java reads: [n] the start handle's, [o] the end handle's (null when none). */
class HandlePositions(manager: SelectionManager) {
    @JvmField
    val n: State<Offset?> = derivedStateOf { manager.startHandlePosition }

    @JvmField
    val o: State<Offset?> = derivedStateOf { manager.endHandlePosition }
}
