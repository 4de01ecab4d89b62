package app.artifact

import app.model.ArtifactAccessMode
import app.startup2.AppComponent
import com.alnevio.mobile.AlnevioApplication
import com.alnevio.mobile.AppHost
import com.alnevio.mobile.core.networking.policy.SashMobilePolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * A mobile policy found only in the legacy encrypted prefs is moved by the app's own access controller into the
 * key-value cache (D2.G_2 kind 2): read back from the cache afterwards, and gone from the legacy store.
 */
@RunWith(AppHost.Host::class)
class PolicyMigrationFromStartTest {
    private val host = AppHost()

    private fun <T> call(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        while (!result.isCompleted) host.runFor(50)
        return runBlocking { result.await() }
    }

    @Test
    fun aLegacyPolicyMovesIntoTheCacheAndLeavesTheLegacyStore() {
        host.launch()
        val graph = (RuntimeEnvironment.getApplication() as AlnevioApplication).generatedComponent() as AppComponent
        val controller = graph.binding78.get() as MobileAccessController
        val legacy = controller.prefsStore!!
        val key = "sash/mobile-policy/test-owner"
        val policy = SashMobilePolicy(true, ArtifactAccessMode.VIEW_AND_SHARE.name, false, "fp-1")
        legacy.putCommit(key, controller.policyAdapter.toJson(policy))

        assertEquals(policy, call { controller.loadCachedPolicy(key) })
        host.runFor(200)
        assertNull(legacy.get(key))
        assertEquals(policy, call { controller.loadCachedPolicy(key) })
    }
}
