package app.automation

import app.chat.asAda
import app.chat.awaitShown
import app.chat.signInAsAda
import com.alnevio.mobile.AppHost
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The task list's automation section from the start (AutomationHomeViewModel through TaskListBody): two cloud
 * automations that ran at the stand-in show under "automation", each by its latest run; a tap opens the run's task.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class AutomationHomeFromStartTest {
    @Test
    fun theListShowsEachAutomationsLatestRunAndOpensIt() {
        val host = AppHost()
        val backend = AppHost.backend!!
        for (title in listOf("Morning digest", "Weekly report")) {
            val task = JSONObject(mapOf("prompt" to "Summarise the $title"))
            val created = asAda(backend, "POST", "api/v1/qcloud/cloud-automations", JSONObject(mapOf("title" to title, "task" to task)))
            val id = created.getJSONObject("automation").getString("automation_id")
            asAda(backend, "POST", "api/v1/qcloud/cloud-automations/$id/runs", JSONObject(mapOf("expected_version" to 1)))
        }
        host.signInAsAda()
        host.awaitShown("automation", 20000)
        host.awaitShown("Morning digest")
        host.awaitShown("Weekly report")
        host.answer("tap Weekly report")
        host.awaitShown("Summarise the Weekly report", 20000)
    }
}
