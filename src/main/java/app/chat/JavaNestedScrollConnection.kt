package app.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * A NestedScrollConnection that Java classes of app.chat extend: the library's members take value
 * classes (their JVM names carry a hash Java cannot write), so they are handed on packed, under the
 * names the Java files override: C0 is onPostScroll (consumed, available, source) and S is
 * onPreScroll (source, available). Offsets are packed as Offset.packedValue (y in the low 32 bits);
 * the source is 1 for a user's drag (UserInput) and 2 for a fling or other side effect. What they
 * return is the offset consumed, packed (0: nothing).
 */
abstract class JavaNestedScrollConnection : NestedScrollConnection {
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        Offset(C0(consumed.packedValue, available.packedValue, sourceCode(source)))

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset =
        Offset(S(sourceCode(source), available.packedValue))

    /** onPostScroll, packed; consumes nothing unless overridden. */
    open fun C0(consumed: Long, available: Long, source: Int): Long = 0L

    /** onPreScroll, packed; consumes nothing unless overridden. */
    open fun S(source: Int, available: Long): Long = 0L

    private fun sourceCode(source: NestedScrollSource): Int = if (source == NestedScrollSource.UserInput) 1 else 2
}
