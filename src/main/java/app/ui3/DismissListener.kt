// No file constructs app.ui3.DismissListener; ScopedTask kind 0 removes it from its navigation controllers.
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
