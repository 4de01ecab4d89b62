package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import app.diagnostics.AppLogger
import app.model.Single
import app.model.ToolUse

// Kinds of the R8 bag StateSetter that no file constructs (14; then 10, 17, 18
// and the default, built only by classes no file constructs), over types no
// file declares (ActivityUsageRow, MessageLogPresentationState, ValueTuple);
// moved here line for line. Kinds 4, 5, 7, 8 and 24 are back in the class.
internal fun stateSetterUncalled(state: MutableState<Any?>, id: Int, value: Any?): Any? {
        when (id) {
            // A null callback is skipped silently; the flag passed is always true.
            14 -> {
                (state.value as ((List<ActivityUsageRow>, Boolean) -> Unit)?)
                    ?.invoke(value as List<ActivityUsageRow>, true)
                return Unit
            }
            10 -> {
                state.value = value as MessageLogPresentationState
                return Unit
            }

            17 -> {
                state.value = value as List<app.model.ActivityUsageRow>
                return Unit
            }

            18 -> {
                (state.value as ((List<app.model.ActivityUsageRow>, Boolean) -> Unit)?)
                    ?.invoke(value as List<app.model.ActivityUsageRow>, true)
                return Unit
            }

            else -> {
                // Every id not listed above expects a ValueTuple and keeps only its first element.
                state.value = (value as ValueTuple).first()
                return Unit
            }
        }
        return Unit
}
