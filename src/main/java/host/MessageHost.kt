package host

import android.content.Context
import android.widget.Toast

/** Shows short messages to the user over the screen, one at a time: a newer message replaces the shown one. */
class MessageHost(private val context: Context) {
    private var shown: Toast? = null

    fun show(message: String) {
        shown?.cancel()
        shown = Toast.makeText(context, message, Toast.LENGTH_SHORT).also { it.show() }
    }
}
