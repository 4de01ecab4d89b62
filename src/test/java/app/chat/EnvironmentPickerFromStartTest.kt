package app.chat

import androidx.lifecycle.ViewModelProvider
import app.diagnostics.LoadedState
import app.model.RemoteEnvironment
import app.session2.SessionsFromStart.createEnvironment
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The task list's environment picker from the start: opening it lists every environment of the account, and loads the
 * environment list's state (TaskListLoader, through ChatViewModel.loadEnvironments: the desktop source, then the cloud
 * catalog's fetch), which holds the cloud environments only.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
@Config(qualifiers = "w411dp-h891dp")
class EnvironmentPickerFromStartTest {
    @Test
    fun openingThePickerLoadsTheCloudEnvironmentList() {
        val backend = AppHost.backend!!
        createEnvironment(backend, "Studio laptop")
        for (name in listOf("Build box", "Nightly runner")) {
            asAda(backend, "POST", "api/v1/remote/environments", JSONObject(mapOf("name" to name, "type" to "cloud")))
        }
        val host = AppHost()
        host.signInAsAda()
        host.answer("tap Choose environment")
        val screen = host.until { lines -> listOf("Build box", "Nightly runner", "Studio laptop").all { name -> lines.any { name in it } } }
        val viewModel = ViewModelProvider(host.top as MainActivity)[ChatViewModel::class.java]
        host.runFor(1000)
        val loaded = viewModel.taskListState.value
        assertTrue("$loaded\n$screen", loaded is LoadedState<*>)
        val names = ((loaded as LoadedState<*>).value as List<*>).map { (it as RemoteEnvironment).name }.sorted()
        assertEquals(listOf("Build box", "Nightly runner"), names)
    }
}
