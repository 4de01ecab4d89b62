/*
 * Packs many one-argument lambdas into one class that picks its behaviour by kind. Each branch
 * casts p1 to the type it expects, so a wrong argument throws ClassCastException. Kinds 8 and 9
 * serve as offset functions for kind 7, and any kind outside 0 to 28 falls to the List branch.
 */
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
import androidx.compose.ui.semantics.testTagsAsResourceId

internal class MultiCaseLambda(private val kind: Int) : (Any?) -> Any? {

@Suppress("UNCHECKED_CAST")
override fun invoke(p1: Any?): Any? {

return when (kind) {

0 -> {

p1 as SemanticsPropertyReceiver

p1.selected = true

Unit

}

1 -> {

p1 as GuideKind

Unit

}

2 -> {

// Gives two lowercase hex digits per byte: 10 gives "0a" and -1 gives "ff".
String.format("%02x", p1 as Byte)

}

3 -> {

p1 as Int

"skeleton_row"

}

4 -> {

p1 as SessionItem

p1.name

}

5 -> {

p1 as GraphicsLayerScope

// For a height of 300, 300 / 0.75 = 400, so translationY = (300 - 400) / 2 = -50, which moves the
// content up.
p1.translationY = (p1.size.height - p1.size.height / 0.75f) / 2.0f

Unit

}

6 -> {

p1 as SemanticsPropertyReceiver

p1[androidx.compose.ui.semantics.SemanticsProperties.InvisibleToUser] = Unit

Unit

}

7 -> {

p1 as AnimatedContentTransitionScope<*>

// A non-null target enters from a quarter height below and leaves upward through kind 8. A null
// target enters from above through kind 9 and leaves downward.
val visible = if (p1.targetState != null) {

androidx.compose.animation.ContentTransform(

androidx.compose.animation.slideInVertically(

tween(240)

) { it / 4 } + fadeIn(tween(240)),

androidx.compose.animation.slideOutVertically(

tween(240),

MultiCaseLambda(8) as (Int) -> Int

) + fadeOut(tween(240))

)

} else {

androidx.compose.animation.ContentTransform(

androidx.compose.animation.slideInVertically(

tween(240),

MultiCaseLambda(9) as (Int) -> Int

) + fadeIn(tween(240)),

androidx.compose.animation.slideOutVertically(

tween(240)

) { it / 4 } + fadeOut(tween(240))

)

}

// using sets the size transform on visible itself, so the returned value keeps clip = false.
with(p1) { visible using SizeTransform(clip = false) }

visible

}

// Offset of minus a quarter of the height, so a height of 200 gives -50.
8 -> {

((-(p1 as Int)) / 4)

}

9 -> {

( -(p1 as Int)) / 4

}

10 -> {

p1 as String

// Lowercases the string, then upper-cases its first character: "hELLO" becomes "Hello". An empty
// string stays empty.
var ok = p1.lowercase(Locale.ROOT)

if (ok.length > 0) ok = ok[0].uppercase() + ok.substring(1)

ok

}

11 -> {

p1 as DisplayRowItem

p1.lazyKey

}

12 -> {

p1 as List<*>

// A non-empty list must hold four elements, and a negative third value becomes null. An empty list
// yields null.
if (p1.isNotEmpty()) VmTranscriptReadingPosition(p1[0] as String, p1[1] as String, (p1[2] as Long)

.takeIf { it >= 0L },

p1[3] as Int) else null

}

13 -> {

p1 as DeliveredArtifactFile

Unit

}

14 -> {

p1 as String

p1

}

15 -> {

p1 as String

true

}

16 -> {

p1 as FocusState

if (p1.isFocused) AppLogger.trackEvent("automation_cloud_cron_input_focused")

Unit

}

17 -> {

p1 as SemanticsPropertyReceiver

Unit

}

18 -> {

p1 as SemanticsPropertyReceiver

p1.testTagsAsResourceId = true

Unit

}

19 -> {

p1 as ConversationThread

null

}

20 -> {

p1 as SemanticsPropertyReceiver

p1.testTagsAsResourceId = true

Unit

}

21 -> {

p1 as SemanticsPropertyReceiver

p1.testTagsAsResourceId = true

Unit

}

22 -> {

p1 as AutomationTask

p1.stableKey

}

23 -> {

p1 as Map<*, *>

val id = p1["automationID"]?.toString()

val key = p1["fromConversation"]?.toString()

// Missing keys become empty route arguments.
app.navigation.buildRoute(

"automation-detail",

"automationID" to (

id ?:

""

),

"fromConversation" to (

key ?:

""

)

)

}

24 -> {

p1 as NavArgumentBuilder

p1.type = NavType.StringType

Unit

}

25 -> {

p1 as NavArgumentBuilder

p1.type = NavType.StringType

p1.defaultValue = "false"

Unit

}

26 -> {

String.format("%02x", p1 as Byte)

}

27 -> {

p1 as ControlSessionDTO

val status = p1.sessionStatus

// True only for cloud automation sessions with non-blank origin and session ids that are not
// archived or deleted.
val originRefId = p1.originRefId

(originRefId != null) &&

!originRefId.isBlank() &&

!p1.sessionId.isBlank() &&

(p1.environmentType == "cloud") &&

(p1.taskType == "automation") &&

status != "archived" &&

status != "deleted"

}

28 -> {

p1 as ControlSessionDTO

p1.sessionId

}

else -> {

p1 as List<*>

emptyList<Any>()

}

}

}

}
