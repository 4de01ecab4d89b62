// The bare-context constructor of WindowListener (app/recovery/ui/WindowListener.kt): no file constructs it, and its
// status view is CacheEntry.DEFAULT, a palette no file declares; moved here line for line, out of the build (listed in
// repeats.txt). The recovery screen's kind and the session-usage kind stand in the class.
package app.recovery.ui
import android.content.Context
import app.ui.CacheEntry

class WindowListenerSessions {
    constructor(context: Context) {
        this.context = context
        statusView = CacheEntry.DEFAULT
    }
}
