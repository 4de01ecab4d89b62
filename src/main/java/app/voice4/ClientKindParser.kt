/*
 * Maps a raw client kind string, trimmed and case-insensitive, to an ExecutionType, with null or
 * unmatched values giving UNKNOWN.
 */
package app.voice4

internal object ClientKindParser {
    fun parse(raw: String?): ExecutionType =
        when (raw?.trim()?.lowercase()) {
            "desktop" -> ExecutionType.DESKTOP
            "cli" -> ExecutionType.CLI
            "cloud" -> ExecutionType.CLOUD
            else -> ExecutionType.UNKNOWN
        }
}
