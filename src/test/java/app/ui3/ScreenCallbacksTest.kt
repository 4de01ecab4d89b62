package app.ui3

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.navigation.Interceptor
import app.navigation.NavigationEntry
import org.junit.Assert.assertEquals
import org.junit.Test

class ScreenCallbacksTest {
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun pauseCountsAsNotResumedBeforeTheLifecycleMovesAndOtherEventsAskTheLifecycle() {
        val owner = Owner()
        owner.registry.currentState = Lifecycle.State.RESUMED
        val resumed = mutableStateOf(true)
        val byEvent = ResumeStateObserver(owner.registry, resumed, 0)
        byEvent.onStateChanged(owner, Lifecycle.Event.ON_PAUSE)
        assertEquals(false, resumed.value) // the registry still says RESUMED
        byEvent.onStateChanged(owner, Lifecycle.Event.ON_RESUME)
        assertEquals(true, resumed.value)
        owner.registry.currentState = Lifecycle.State.STARTED
        byEvent.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertEquals(false, resumed.value)
        // Any other kind asks the lifecycle even for a pause.
        owner.registry.currentState = Lifecycle.State.RESUMED
        ResumeStateObserver(owner.registry, resumed, 1).onStateChanged(owner, Lifecycle.Event.ON_PAUSE)
        assertEquals(true, resumed.value)
    }

    @Test
    fun settingsAreEnabledOnlyWithBothFlagsAndASizeStrictlyInsideTheLimits() {
        val size = mutableStateOf<() -> Float>({ 5f })
        val limits = SheetMetrics(10f)
        assertEquals(true, SettingsEnabledCheck(true, true, limits, size).invoke())
        assertEquals(false, SettingsEnabledCheck(true, false, limits, size).invoke())
        size.value = { 9.5f }
        assertEquals(false, SettingsEnabledCheck(true, true, limits, size).invoke())
        size.value = { 0.5f }
        assertEquals(false, SettingsEnabledCheck(true, true, limits, size).invoke())
        size.value = { Float.NaN } // a size not measured yet never enables the setting
        assertEquals(false, SettingsEnabledCheck(true, true, limits, size).invoke())
    }

    @Test
    fun sessionCallbackOpensTheDetailRouteWithItsKeyAndValue() {
        val opened = mutableListOf<Pair<String, Map<String, Any?>>>()
        val entry = object : NavigationEntry {
            override fun getRoute(): String = "home"
            override fun getInterceptor(): Interceptor? = null
            override fun pop() = Unit
            override fun navigate(route: String, params: Map<String, Any?>) {
                opened += route to params
            }
        }
        SessionController(entry, "threadId", "t-42", 0).invoke()
        SessionController(entry, "threadId", "t-43", 3).invoke()
        assertEquals(listOf("detail" to mapOf("threadId" to "t-42"), "detail" to mapOf("threadId" to "t-43")), opened)
    }
}
