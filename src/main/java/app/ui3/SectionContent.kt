package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavBackStackEntry
import app.cytalio.QbotRoutes

/**
 * A drawer section's page (DrawerSectionContent): the back stack [entry]'s body under its saved state in
 * [stateHolder], over [routes]; [onClose] closes the section.
 */
@Composable
fun SectionContent(entry: NavBackStackEntry, stateHolder: SaveableStateHolder, routes: QbotRoutes, onClose: () -> Unit) {
    renderBody(entry, stateHolder, routes, onClose)
}
