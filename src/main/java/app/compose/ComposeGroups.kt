package app.compose

import androidx.compose.runtime.Composer

/* part chat (chatM, session 50): a group switch in the call form of the transcript's remembered callbacks. */
object ComposeGroups {
    /** Ends the open replace group, starts one under [key], and tells whether [value] changed (by instance if [byInstance]). */
    @JvmStatic
    fun switchGroupChanged(key: Int, composer: Composer, value: Any?, byInstance: Boolean): Boolean {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return if (byInstance) composer.changedInstance(value) else composer.changed(value)
    }
}
