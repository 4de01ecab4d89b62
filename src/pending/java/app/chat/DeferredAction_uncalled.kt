// Cases of the DeferredAction bag (app/chat/DeferredAction.kt) that no file constructs (kinds 2, 8, 14 and 16:
// the model picker tab, a connector token check, a padding sum and a dismiss), over types
// no file declares; moved here line for line, out of the build (listed in repeats.txt). Kind
// 17 (the detail archive) went back into the class. Kind 2 (the model picker's group tab: the
// selected PlanType, ModelGroupSelector's state) went back.
package app.chat

import android.content.Context
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.chat.ui.ForwardingCallback
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.*
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListState
import app.auth4.StartupActions
import app.model.ComposerOperation as QueueOperation
import app.model.ToolUse as ToolInformation
import app.session3.ComposerQueueState
import app.session3.WindowPositioner

internal class DeferredActionUncalled(val thread: Any?, val kind: Int, val arg: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Compares by reference and returns the result instead of Unit.
        8 -> {
            (thread as ConnectorStatus).token === arg
        }
        14 -> {
            val value = (thread as State<*>).asMessageScreen
            Dp((arg as State<Dp>).value.value + value)
        }
        16 -> {
            (arg as ActionHandler).dismiss()
            (thread as (String?) -> Unit).invoke(null)
        }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
