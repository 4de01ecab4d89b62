package app.auth3

import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavGraph
import androidx.navigation.Navigator
import androidx.navigation.createGraph
import app.navigation.LaunchMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SingleTaskNavOptionsActionTest {
    @Navigator.Name("plain")
    class PlainNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    private val ctrl = NavController(RuntimeEnvironment.getApplication()).apply {
        navigatorProvider.addNavigator(PlainNavigator())
        graph = createGraph(startDestination = "home") {
            val plain = provider.getNavigator<PlainNavigator>("plain")
            destination(NavDestinationBuilder(plain, "home"))
            destination(NavDestinationBuilder(plain, "page"))
        }
    }

    private fun open(mode: LaunchMode, newTask: Boolean = false) =
        ctrl.navigate("page", SingleTaskNavOptionsAction(mode, newTask, false, ctrl))

    private fun stack() = ctrl.currentBackStack.value.filter { it.destination !is NavGraph }.map { it.destination.route }

    @Test
    fun modesShapeTheBackStack() {
        open(LaunchMode.STANDARD); open(LaunchMode.STANDARD)
        assertEquals(listOf("home", "page", "page"), stack())
        open(LaunchMode.SINGLE_TOP)
        assertEquals(listOf("home", "page", "page"), stack())
        open(LaunchMode.SINGLE_TASK)
        assertEquals(listOf("home", "page"), stack())
        open(LaunchMode.SINGLE_TASK, newTask = true)
        assertEquals(listOf("page"), stack())
    }
}
