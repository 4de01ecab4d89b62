/*
 * Maps raw permission-mode strings to presentation entries, comparing them case-insensitively with
 * spaces removed, and treats several bypass spellings as one mode.
 */
package app.chat

internal object PermissionModes {
    val bypassModes = setOf("bypass", "bypasspermission", "bypasspermissions", "yolo", "yolomode")

    fun parse(values: List<String>): List<AlnevioPermissionPresentation> {
        val list = values.map { it.trim() }.filter { it.isNotEmpty() }
        val editValues = setOf("acceptedits", "acceptedit", "acceptalledits", "autoacceptedits")
        // Accept-edits spellings take precedence: if one exists, it alone becomes the ask entry.
        val editIndex = list.indexOfFirst { it.trim().lowercase().replace(" ", "") in editValues }
        val askValues = editValues + setOf("default", "ask", "askpermission", "askpermissions")
        // Otherwise the first default or ask spelling is used, and askIndex is null when nothing
        // matches.
        val askIndex = editIndex.takeIf { it >= 0 } ?: list.indexOfFirst { it.trim().lowercase().replace(" ", "") in askValues }
            .takeIf { it >= 0 }
        return list.mapIndexedNotNull { index, raw ->
            val normalized = raw.trim().lowercase().replace(" ", "")
            when {
                // Only one ask-like entry survives. For example, ["default", "acceptEdits"] yields
                // ASK only for "acceptEdits" and drops "default".
                normalized in askValues -> if (index == askIndex) AlnevioPermissionPresentation(raw, PermissionMode.ASK) else null
                normalized == "auto" || normalized == "autoapprove" -> AlnevioPermissionPresentation(raw, PermissionMode.AUTO)
                isBypass(raw) -> AlnevioPermissionPresentation(raw, PermissionMode.FULL)
                else -> AlnevioPermissionPresentation(raw, PermissionMode.OTHER)
            }
        }
    }

    fun sameMode(left: String, right: String?): Boolean = left == right || (isBypass(left) && right != null && isBypass(right))

    /**
     * Blank input becomes null, any bypass spelling becomes "bypassPermissions", and other values
     * are returned trimmed.
     */
    fun normalize(mode: String?): String? = mode?.trim()?.takeIf { it.isNotEmpty() }?.let { if (isBypass(it)) "bypassPermissions" else it }

    fun isBypass(mode: String): Boolean = mode.trim().lowercase().replace(" ", "") in bypassModes

}
