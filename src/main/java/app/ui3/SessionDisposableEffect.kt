/*
 * Builds the dispose handle for a DisposableEffect: kind 0 yields SessionDisposeHandle(session,
 * 1), and any other kind yields SessionDisposeHandle(session, 0).
 */
package app.ui3

import androidx.compose.runtime.DisposableEffectScope
import app.chat.DetailCache

/** DisposableEffect 的回调:按 [kind] 创建对应的释放句柄。 */
internal class SessionDisposableEffect(val session: DetailCache, val kind: Int) : (DisposableEffectScope) -> Any {
    override fun invoke(scope: DisposableEffectScope): Any {
        return when (kind) {
            0 -> SessionDisposeHandle(session, 1)
            else -> SessionDisposeHandle(session, 0)
        }
    }
}
