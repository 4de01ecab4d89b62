/*
 * Failed render result carrying a reason, with a compact toString for logs.
 */
package app.liveactivity

data class UnsupportedRender(val reason: String) : SendResult {
    override fun toString(): String = "Unsupported(reason=$reason)"
}
