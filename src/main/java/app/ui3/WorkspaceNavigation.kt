/*
 * Carries a workspace's navigator set, router, host navigation router, detail-stack store owner,
 * state ticket and workspace name together.
 */
package app.ui3

import app.auth3.NavigationRouter
import app.navigation.Navigator as Registration
import app.navigation.Router
import app.navigation.StateTicket

data class WorkspaceNavigation(
    val registrations: Set<Registration>,
    val router: Router,
    val navHostPort: NavigationRouter,
    val detailStack: ControllerViewModelStoreOwner,
    val navigationStatePublisher: StateTicket,
    val workspace: String
)
