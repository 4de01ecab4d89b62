package app.cytalio

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import app.model.ConversationThread
import app.chat.ComposerDraft
import app.chat.SelectableWebView
import app.automation.EnvironmentRules
import kotlin.jvm.functions.Function1
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.selected

// One class serves several single-argument callbacks; kind selects which one runs.
class SettingAction(@JvmField val kind: Int, @JvmField val value: Boolean) : Function1<Any?, Any?> {

    /**
     * The argument's runtime type must match kind; a mismatch throws ClassCastException at the
     * cast.
     */
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val view = o as ImageView
                val filter: ColorMatrixColorFilter?
                if (value) {
                    val matrix = ColorMatrix()
                    // Zero saturation renders the image in grayscale.
                    matrix.setSaturation(0.0f)
                    filter = ColorMatrixColorFilter(matrix)
                } else {
                    filter = null
                }
                view.setColorFilter(filter)
                return Unit
            }
            1 -> {
                val state = o as AvatarUiState
                // Default message resource, replaced only when value is true and a pending
                // resource exists.
                var messageRes = 2131887536
                if (value) {
                    val pending = state.pendingMessageRes
                    if (pending != null) {
                        messageRes = pending
                    }
                }
                // Saving always ends here; only the message resource depends on value.
                return state.copy(isSaving = false, messageRes = messageRes, showMessage = true)
            }
            2 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            3 -> {
                val view = o as SelectableWebView
                view.setSelectionEnabled(value)
                return Unit
            }
            4 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            5 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            6 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.selected = value
                return Unit
            }
            7 -> {
                val scope = o as GraphicsLayerScope
                // True rotates to 180 degrees, false back to 0.
                scope.rotationZ = if (value) 180.0f else 0.0f
                return Unit
            }
            8 -> {
                val thread = o as ConversationThread
                return thread.copy(isExpanded = value)
            }
            9 -> {
                val draft = o as ComposerDraft
                return draft.copy(enginePickerExpanded = value)
            }
            10 -> {
                val draft = o as ComposerDraft
                return draft.copy(enginePickerExpanded = value)
            }
            11 -> {
                val thread = o as ConversationThread
                return thread.copy(isSelected = value)
            }
            12 -> {
                val scope = o as GraphicsLayerScope
                // True gives 0 degrees, false -90 degrees.
                scope.rotationZ = if (value) 0.0f else -90.0f
                return Unit
            }
            13 -> {
                val text = o as String
                // With value false any text passes; otherwise the processed text must not exceed
                // 128 characters.
                return !value || !EnvironmentRules.exceedsLength(128, zd.j.Z0(text).toString())
            }
            else -> {
                val text = o as String
                // Same rule as kind 13 with a 16000 limit, applied to the raw text without
                // processing.
                return !value || !EnvironmentRules.exceedsLength(16000, text)
            }
        }
    }
}
