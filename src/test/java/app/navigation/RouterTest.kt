package app.navigation

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouterTest {
    /** Knows the pages in [pages] and keeps every page it is asked to open. */
    private class RecordingHost(private val pages: Set<String>) : NavigationBridge {
        val opened = mutableListOf<Pair<String, Map<String, Any?>>>()

        override fun navigate(name: String, param: Map<String, Any?>, mode: LaunchMode, z: Boolean) {
            opened += name to param
        }

        override fun popEntries(set: Set<WorkspaceRouteGroup>) {}

        override fun navigateInWorkspace(workspace: String, name: String, param: Map<String, Any?>, mode: LaunchMode, z: Boolean) = false

        override fun hasRoute(name: String) = name in pages

        override fun pop() = false
    }

    private val host = RecordingHost(setOf("tasks", "settings", "web", "__alnevio_error_page__"))
    private val outcomes = mutableListOf<Pair<String, NavigationResult>>()

    private fun router(vararg pageInterceptors: RouteBuilder) = Router(
        host,
        RouteTable(mapOf("alnevio://open/settings" to "settings"), emptyMap(), "web", null),
        DeepLinkRules(listOf(DeepLinkRule("https", "alnevio.app", 12))),
        RouteInterceptors(pageInterceptors.toList(), emptyList()),
        NavigationThrottle(),
    ).also { router ->
        router.monitors.listeners += object : RouteMonitor {
            override fun onRoute(name: String, result: RouteResult) {
                outcomes += name to result.code
            }
        }
    }

    @Test
    fun interceptorsFailOpenRedirectAndRepeatsWithinTheWindowAreRefused() {
        val failing = RouteBuilder { _, _ -> error("broken") }
        val redirect = RouteBuilder { name, _ -> if (name == "tasks") "settings" else null }
        val router = router(failing, redirect)

        assertEquals(RouteResult(NavigationResult.INTERCEPTED, "settings"), router.navigateWithInterceptors(RouteOptions(name = "tasks")))
        assertEquals(NavigationResult.TOO_FREQUENT, router.navigateWithInterceptors(RouteOptions(name = "tasks")).code)
        // An unregistered page goes to the error page, which is told the name that was missing.
        assertEquals(RouteResult(NavigationResult.PATH_NOT_FOUND, "__alnevio_error_page__"), router.navigateWithInterceptors(RouteOptions(name = "nowhere")))
        assertEquals(listOf("settings", "__alnevio_error_page__"), host.opened.map { it.first })
        assertEquals(mapOf("missingTarget" to "nowhere"), host.opened.last().second)
    }

    @Test
    fun onlyUrisARuleAllowsAreOpenedAndUnknownWebUrisGoToTheWebPage() {
        val router = router()

        assertEquals(NavigationResult.URI_NOT_ALLOWED, router.handleUri(Uri.parse("https://elsewhere.example/x")).code)
        assertEquals(RouteResult(NavigationResult.SUCCESS, "web"), router.handleUri(Uri.parse("https://alnevio.app/any/page")))
        assertEquals(RouteResult(NavigationResult.SUCCESS, "settings"), router.navigateUri(RouteOptions(uri = "alnevio://open/settings")))
        assertEquals(listOf("web", "settings"), host.opened.map { it.first })
        assertEquals(NavigationResult.URI_NOT_ALLOWED, outcomes.first().second)
    }
}
