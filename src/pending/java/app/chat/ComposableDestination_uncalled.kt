// ComposableDestination's settings pages (ids 10 to 13 and, through else, any larger id): no file builds a
// ComposableDestination with those ids (the settings graph, app.settings.SettingsNavGraph, routes its own pages), so
// these cases of its Content, and app/settings/SettingsContentLambda.java that only they construct, stand apart, out
// of the build. Moved line for line from app/chat/ComposableDestination.kt.
package app.chat

import androidx.compose.runtime.currentComposer
import app.settings.SettingsContainer
import app.settings.SettingsContentLambda

class ComposableDestination(private val backStack: app.navigation.NavigationEntry, private val destinationId: Int) {
    @androidx.compose.runtime.Composable
    fun Content() {
        when (destinationId) {
            10 -> SettingsContainer { SettingsContentLambda(backStack, 0)(currentComposer, 0) }
            11 -> SettingsContainer { SettingsContentLambda(backStack, 1)(currentComposer, 0) }
            12 -> SettingsContainer { SettingsContentLambda(backStack, 2)(currentComposer, 0) }
            13 -> SettingsContainer { SettingsContentLambda(backStack, 3)(currentComposer, 0) }
            else -> SettingsContainer { SettingsContentLambda(backStack, 4)(currentComposer, 0) }
        }
    }
}
