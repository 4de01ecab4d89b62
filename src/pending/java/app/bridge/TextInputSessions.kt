package app.bridge

import A1.H_2
import A1.a1_2
import A1.b1_2
import A1.m1_2
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

object TextInputSessions {

    suspend fun establishTextInputSession(
        node: m1_2,
        session: suspend a1_2.() -> Nothing,
    ): Nothing {
        // The node must be attached, because its owner and locals are looked up from the tree.
        require((node as Modifier.Node).a_5.n) { "establishTextInputSession called from an unattached node" }
        val owner = z1.f_2.y(node)
        val locals = z1.f_2.x(node).B as W0.i_2
        // A value provided for the local fails as a bad cast.
        if (locals.get(inputInterceptorLocal) != null) {
            throw ClassCastException()
        }
        startInputSession(owner, session)
    }

    suspend fun startInputSession(
        owner: z1.p0_2,
        session: suspend a1_2.() -> Nothing,
    ): Nothing = (owner as H_2).J(session)

    /**
     * Default value for the interceptor local.
     */
    val inputInterceptorLocal = staticCompositionLocalOf(b1_2.c)
}
