// No file constructs app.ui3.DismissListener (grep of src/main, src/pending, stubs and src/test for "DismissListener(":
// none in app.ui3, and no file imports it). Moved here whole, line for line, out of the build.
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
