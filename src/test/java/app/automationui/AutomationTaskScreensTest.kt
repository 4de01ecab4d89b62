package app.automationui

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.automation.AutomationRun
import app.automation.AutomationSource2
import app.automation.AutomationSourceState
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.detail.DetailTarget
import app.ui.ThemeSetup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutomationTaskScreensTest {
    /** Shows [body] in a new activity: a second setContent on one activity was not always composed before the read. */
    private fun show(body: @Composable () -> Unit): List<SemanticsNode> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ThemeSetup.ThemedContent(false, true, true, composableLambdaInstance(1, true, body), currentComposer, 0, 2) }
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (content.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    /** The clickable node that holds [text] (itself or its nearest clickable parent). */
    private fun List<SemanticsNode>.click(text: String) {
        var node: SemanticsNode? = single { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private val daily = AutomationTask(mapOf("automation_id" to "a1", "title" to "Daily digest", "automation_status" to "ACTIVE"), AutomationSource2.CLOUD)
    private val weekly = AutomationTask(mapOf("automation_id" to "a2", "title" to "Weekly report", "automation_status" to "PAUSED"), AutomationSource2.CLOUD)

    @Test
    fun listOpensATaskAndDetailOpensARunsConversation() {
        val opened = mutableListOf<AutomationTask>()
        val list = AutomationUiState(
            sources = mapOf(
                AutomationSource2.CLOUD to AutomationSourceState(listOf(daily, weekly), loaded = true),
                AutomationSource2.LOCAL to AutomationSourceState(),
            ),
        )
        show { AutomationTaskList(list, {}, { opened += it }, {}) }.click("Weekly report")
        assertEquals(listOf(weekly), opened)

        val runs = mutableListOf<AutomationRun>()
        val run = AutomationRun(mapOf("run_id" to "r1", "session_id" to "s9", "run_status" to "SUCCEEDED", "started_at" to "2026-12-01T08:00"), AutomationSource2.CLOUD)
        val detail = list.copy(selected = daily, runs = listOf(run), runsLoaded = true)
        show { AutomationTaskDetail(detail, {}, { runs += it }) }.click("succeeded")
        assertEquals(listOf(run), runs)
        assertEquals(mapOf("sessionId" to "s9", "automationSource" to "cloud"), DetailTarget(run.sessionId!!, run.source).toRouteParams())
    }
}
