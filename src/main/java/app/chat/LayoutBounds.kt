@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat

import androidx.compose.foundation.text.selection.MultiWidgetSelectionDelegate
import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.foundation.text.selection.SelectionRegistrar
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult

/**
 * A markdown table cell's text as the selection registrar tracks it (SelectableEffect's
 * `selectable`): [guideAtProportion] is its selectable id, [layout] its last placed coordinates (SelectableEffect
 * mode 1 writes it), [textLayout] its laid-out text. The selection geometry is Compose's own multi-widget delegate.
 */
internal class LayoutBounds private constructor(
    val guideAtProportion: Long,
    private val placed: Array<LayoutCoordinates?>,
    textLayout: () -> TextLayoutResult?,
) : Selectable by MultiWidgetSelectionDelegate(guideAtProportion, { placed[0] }, textLayout) {
    constructor(selectableId: Long, textLayout: () -> TextLayoutResult?) : this(selectableId, arrayOfNulls(1), textLayout)

    var layout: LayoutCoordinates?
        get() = placed[0]
        set(value) {
            placed[0] = value
        }
}

/**
 * What SelectableEffect mode 0 hands back for a registered cell (R8-merged, one class a kind):
 * kind 2 is the registration's disposal, which unsubscribes [selectable] from [registrar].
 */
internal class MotionControllerMap(
    private val registrar: SelectionRegistrar,
    private val kind: Int,
    private val selectable: Selectable,
) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 2) registrar.unsubscribe(selectable)
    }
}
