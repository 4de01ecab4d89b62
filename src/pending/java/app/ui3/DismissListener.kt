package app.ui3

import app.chat.ui.SessionRequest

class DismissListener(
    val sheet: SessionRequest,
) : e4.n_2 {
    /**
     * Any destination change on the controller dismisses the sheet, whatever the destination is.
     */
    override fun a(controller: e4.C_2, destination: e4.x_2) {
        sheet.dismiss()
    }
}
