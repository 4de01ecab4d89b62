package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.clickable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.animation.core.animateFloat
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import app.model.ConversationThread
import com.alnevio.mobile.R

// The task list's own composables that the Java restart lambdas of app.chat call (TaskListKt).

/** The line between the task list's groups. */
/** The text the task list's empty state shows, as the tasks route provides it to its content (null: the list's own). */
@JvmField
val EmptyStateHolder: ProvidableCompositionLocal<String?> = compositionLocalOf { null }

@Composable
fun divider(modifier: Modifier) {
    HorizontalDivider(modifier = modifier.fillMaxWidth())
}

/** The task list while its first page loads: [rows] placeholder rows in place of the tasks. */
@Composable
fun SessionListSkeleton(modifier: Modifier = Modifier, rows: Int = 6) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        repeat(rows) { ChatButtons.drawSkeletonPlaceholder(Modifier.fillMaxWidth()) }
    }
}

/** [thread]'s status (its status key) in [textSize] sp, bold when [isBold] (SurfaceDrawLambda). */
@Composable
fun renderThreadStatus(thread: ConversationThread, textSize: Float = 12f, isBold: Boolean = false) {
    Text(thread.statusKey(), fontSize = textSize.sp, fontWeight = if (isBold) FontWeight.Bold else FontWeight.Normal)
}

/** [scope]'s name in the task list's log lines: the key the home selection stores it under ("all", "cloud", "ide", ...). */
fun scopeName(scope: app.model.SessionScope): String =
    SessionListPreferences.encodeHomeSelection(SessionListSelection(scope, app.model.SessionSort.DATE)).substringBefore('|')

// chatR (session 25): the task list's action row and paging button, as SectionInvoker and ButtonRenderer/ShowMoreItem call them.

/** A section's titled action: [text] as a tappable line in the accent colour, running [onClick]. */
@Composable
fun renderTitledAction(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        color = app.ui.getThemeLocals().textPrimary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * The list's "show more" button: runs [onClick] to load the next page; while [isLoading] it shows a small spinner
 * in its place and takes no taps.
 */
@Composable
fun loadMoreButton(isLoading: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    androidx.compose.foundation.layout.Box(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        if (isLoading) {
            androidx.compose.material3.CircularProgressIndicator(
                modifier = Modifier.padding(4.dp).size(20.dp),
                strokeWidth = 2.dp,
            )
        } else {
            androidx.compose.material3.TextButton(onClick = onClick) {
                Text(app.diagnostics.localizedString(R.string.tasks_show_more), fontSize = 14.sp)
            }
        }
    }
}

/**
 * A spinning loader glyph (TimedActionRunner's kind 2): [glyph] at [sizeSp] units, one turn every
 * [periodMillis] milliseconds, in the secondary text colour.
 */
@Composable
fun LoaderSpinner(sizeSp: Long, periodMillis: Long = 1_000L, glyph: app.ui.IconGlyph = app.ui.IconGlyph.Loader4Line) {
    val turn = androidx.compose.animation.core.rememberInfiniteTransition(label = "loader")
    val angle = turn.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = androidx.compose.animation.core.infiniteRepeatable(
            androidx.compose.animation.core.tween(periodMillis.toInt().coerceAtLeast(1), easing = androidx.compose.animation.core.LinearEasing),
        ),
        label = "loader.angle",
    )
    app.ui.drawGlyph(
        glyph,
        sizeSp.toFloat().sp,
        app.ui.getThemeLocals().textSecondary,
        Modifier.graphicsLayer { rotationZ = angle.value },
    )
}
