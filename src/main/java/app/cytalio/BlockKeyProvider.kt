/*
 * Turns a row index into a key: null when loader is 0, otherwise a key taken from the row at that
 * index.
 */
package app.cytalio

import app.chat.ConversationRenderRow as RenderRowKey

private class BlockKeyProvider(
    private val state: List<*>,
    private val loader: Int
) : (Int) -> Any? {
    override fun invoke(id: Int): Any? = when (loader) {
        0 -> {
            state[id]
            null
        }
        else -> {
            val block = state[id] as RenderRowKey
            // All markdown rows share one fixed key, and every other row uses its logical row key.
            if (block.markdown == null) block.logicalRow.key else "vm:markdown-block"
        }
    }
}
