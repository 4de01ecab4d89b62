package app.ui3

import app.chat.ui.SessionRequest
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination

class DismissListener(
    val sheet: SessionRequest,
) : androidx.navigation.NavController.OnDestinationChangedListener {
    /**
     * Any destination change on the controller dismisses the sheet, whatever the destination is.
     */
    override fun onDestinationChanged(controller: androidx.navigation.NavController, destination: NavDestination, arguments: android.os.Bundle?) {
        sheet.dismiss()
    }
}
