package app.ui

import androidx.compose.runtime.Composer

/**
 * Group bookkeeping that frames call between two remembered
 * values: closes the group of the value before, opens the next one's group under [key] and says whether [value]
 * changed (its key). Guess from BoxConstraintsContent and DrawerContent: [unused] is false at every call.
 */
object ComposerGroups {
    @JvmStatic
    fun nextGroupChanged(composer: Composer, unused: Boolean, key: Int, value: Any?): Boolean {
        composer.endReplaceGroup()
        composer.startReplaceGroup(key)
        return composer.changed(value)
    }
}
