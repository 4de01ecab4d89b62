/*
 * Collects the nav controller's current back stack flow, handing each emitted back stack to a
 * SessionDispatcher built from the ticket, the constant 11 and the route.
 */
package app.ui3

import app.editor.SessionDispatcher
import androidx.navigation.NavController
import app.navigation.StateTicket

class FlowEmitJob(private val navController: NavController, private val ticket: StateTicket, private val route: String) {
    suspend operator fun invoke() {
        this.navController.currentBackStack.collect(SessionDispatcher(this.ticket, 11, this.route))
    }
}
