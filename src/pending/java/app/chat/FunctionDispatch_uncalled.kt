package app.chat

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.chat.ui.ArtifactViewerItem
import app.automation.AutomationTaskItem
import app.diagnostics.AppLogger
import app.navigation.buildRoute
import app.sessions.AutomationSessionItem

// Kinds of the R8 bag FunctionDispatch that no file constructs (22, 24-28), over types no file
// declares (ReflectionId, KeyedRow, AutomationTaskItem, AutomationSessionItem);
// moved here line for line. (Kinds 10 and 11 went back into the class, chatJ session 48.)
internal fun functionDispatchUncalled(kind: Int, p1: Any?): Any? = when (kind) {
        22 -> {
            p1 as AutomationSessionItem
            "thread_row"
        }
        24 -> if ((p1 as TaskListEntry) is ReflectionId) "thread_row" else "voice_row"
        25 -> (p1 as KeyedRow).key
        26 -> "automation_task_${(p1 as AutomationTaskItem).task.id}"
        27 -> {
            p1 as AutomationTaskItem
            "automation_task"
        }
        28 -> "automation_session_${(p1 as AutomationSessionItem).conversationId}"
        else -> null
}

// The bag's default (every kind it lists no branch for), which no file constructs (only kinds 4, 5, 7, 14,
// 20 and 21 are built); moved here line for line.
internal fun functionDispatchUncalled2(kind: Int, p1: Any?): Any? = when (kind) {
        else -> {
            p1 as AutomationSessionItem
            "thread_row"
        }
}
