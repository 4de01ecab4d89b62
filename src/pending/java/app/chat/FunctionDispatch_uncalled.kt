package app.chat

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.chat.ui.ArtifactViewerItem
import app.automation.AutomationTaskItem
import app.diagnostics.AppLogger
import app.navigation.buildRoute

// Kinds of the R8 bag FunctionDispatch that no file constructs (26, 27), over a type no file
// declares (AutomationTaskItem);
// moved here line for line. (Kinds 10 and 11 went back into the class; 22, 24, 28 and the
// default; 25: KeyedRow is TimedKey.)
internal fun functionDispatchUncalled(kind: Int, p1: Any?): Any? = when (kind) {
        26 -> "automation_task_${(p1 as AutomationTaskItem).task.id}"
        27 -> {
            p1 as AutomationTaskItem
            "automation_task"
        }
        else -> null
}
