package app.ui3

import app.chat.ui.SessionRequest
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination

class DismissListener(
    val sheet: SessionRequest,
) : e4.n_2 {
    /**
     * Any destination change on the controller dismisses the sheet, whatever the destination is.
     */
    override fun a(controller: NavHostController, destination: NavDestination) {
        sheet.dismiss()
    }
}
