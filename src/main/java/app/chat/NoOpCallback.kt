/*
 * Callback that only casts its argument and discards it: kind 0 expects a Number, any other kind a
 * Throwable, and a null or mismatched value throws.
 */
package app.chat

class NoOpCallback(val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as Number).toInt()
            else -> value as Throwable
        }
    }

    companion object {
        val IGNORE_NUMBER = NoOpCallback(0)
        val IGNORE_THROWABLE = NoOpCallback(1)
    }
}
