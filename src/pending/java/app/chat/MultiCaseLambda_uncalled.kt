package app.chat

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.automation.AutomationTask
import app.diagnostics.AppLogger
import app.model.ConversationThread
import app.model.DeliveredArtifactFile
import app.model.DisplayRowItem
import com.alnevio.mobile.data.repositories.ControlSessionDTO
import java.util.Locale
import androidx.compose.ui.semantics.selected

// Kinds of the R8 bag MultiCaseLambda that no file constructs (16; 12, the
// restore of a saver only an uncalled function reads), over members no file
// declares (AppLogger.trackEvent, SelectedItem); moved here line for line.
internal fun multiCaseLambdaUncalled(kind: Int, p1: Any?): Any? = when (kind) {

16 -> {

p1 as FocusState

if (p1.isFocused) AppLogger.trackEvent("automation_cloud_cron_input_focused")

Unit

}

12 -> {

p1 as List<*>

// A non-empty list must hold four items; a negative Long becomes null.
if (p1.isNotEmpty()) SelectedItem(p1[0] as String, p1[1] as String, (p1[2] as Long)

.takeIf { it >= 0L },

p1[3] as Int) else null

}
}
else -> null
}
