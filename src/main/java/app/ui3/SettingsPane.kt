package app.ui3

import app.navigation.NavigationEntry

/** Opens settings in the dual-pane layout's side pane (the settings route, asked for as a pane). */
internal fun openSettingsPane(navContext: NavigationEntry) {
    navContext.navigate("settings", mapOf("pane" to true))
}
