package app.chat

import app.session2.SessionsFromStart.createEnvironment
import com.alnevio.mobile.AppHost
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The task list's environment picker from the start: opening it loads the account's environment directory
 * (TaskListLoader, through ChatViewModel.loadEnvironments: the desktop source, then the cloud catalog's fetch) and lists
 * each cloud environment by name; a desktop bridge is not offered there.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class EnvironmentPickerFromStartTest {
    @Test
    fun thePickerListsTheAccountsCloudEnvironments() {
        val backend = AppHost.backend!!
        createEnvironment(backend, "Studio laptop")
        for (name in listOf("Build box", "Nightly runner")) {
            asAda(backend, "POST", "api/v1/remote/environments", JSONObject(mapOf("name" to name, "type" to "cloud")))
        }
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Choose environment")
        val screen = host.until { lines -> lines.any { "Build box" in it } && lines.any { "Nightly runner" in it } }
        assertTrue(screen, screen.contains("Build box") && screen.contains("Nightly runner") && !screen.contains("Studio laptop"))
    }
}
