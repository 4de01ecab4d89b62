package app.util

import app.cytalio.Disposable

/** The app's small helpers, as the qbot window names them. */
object AppUtils {
    /** Lets go of what [value] holds (its [Disposable.execute]); the message window calls it on each item it keeps. */
    fun releaseResource(value: Disposable) = value.execute()
}
