package app.feedback

import android.content.Context
import android.widget.Toast

/**
 * Short messages shown to the user after an action, such as an image saved or a save that failed.
 */
object UserMessages {
    /** Shows [message] as a short toast. */
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
