package app.session2

import app.chat.asAda
import app.chat.signInAsAda
import app.chat.until
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The system event stream from the start: a cloud environment registered while the app runs reaches the app as an
 * "environment.created" event, and the app refreshes its cloud environment catalog (graph key 117) with no screen asking.
 */
@RunWith(AppHost.Host::class)
@AppHost.Served
class SystemEventsFromStartTest {
    private fun catalogNames() = ((RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent)
        .binding117.get().let { it as EnvironmentCatalog }.environments.value.orEmpty().map { it.name }

    @Test
    fun anEnvironmentRegisteredElsewhereReachesTheAppsCatalog() {
        val host = AppHost()
        host.signInAsAda()
        host.until("Plan the garden beds")
        host.runFor(2000)
        assertFalse(catalogNames().toString(), "Studio bridge" in catalogNames())
        asAda(AppHost.backend!!, "POST", "api/v1/remote/environments", JSONObject(mapOf("name" to "Studio bridge", "type" to "cloud")))
        host.until { "Studio bridge" in catalogNames() }
        assertTrue(catalogNames().toString(), "Studio bridge" in catalogNames())
    }
}
