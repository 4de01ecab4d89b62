package app.modes

import app.chat.PermissionMode
import app.chat.PermissionModes

/** Reads a permission mode string as the kind of the Alnevio permission presentation. */
object ModeParser {
    /** The kind of [mode] (ask, auto, full access), OTHER when it is none of them. */
    fun parse(mode: String): PermissionMode =
        PermissionModes.parse(listOf(mode)).firstOrNull()?.kind ?: PermissionMode.OTHER
}
