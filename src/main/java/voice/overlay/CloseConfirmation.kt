package voice.overlay

import android.app.AlertDialog
import android.view.WindowManager

/** Asks, over other apps, whether to end the call; ending it is the overlay's end action. */
fun showCloseConfirmation(overlay: FloatingBallOverlay) {
    val dialog = AlertDialog.Builder(overlay.context)
        .setMessage(overlay.text(com.alnevio.mobile.R.string.overlay_collapsed_desc))
        .setPositiveButton(android.R.string.ok) { _, _ -> overlay.onEnd() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
    dialog.window?.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
    dialog.show()
}
