/*
 * Starts a platform text input session for a modifier node. It first checks that the node is
 * attached, then rejects a composition that provides a non-null interceptor, and finally hands the
 * session block to the node's Owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.bridge

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.node.Owner
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.platform.PlatformTextInputInterceptor
import androidx.compose.ui.platform.PlatformTextInputModifierNode
import androidx.compose.ui.platform.PlatformTextInputSessionScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

object TextInputSessions {

    suspend fun establishTextInputSession(
        node: PlatformTextInputModifierNode,
        session: suspend PlatformTextInputSessionScope.() -> Nothing,
    ): Nothing {
        // requireOwner and requireLayoutNode need an attached node, so this check fails first,
        // with IllegalArgumentException and the message below.
        require((node as Modifier.Node).node.isAttached) { "establishTextInputSession called from an unattached node" }
        val owner = node.requireOwner()
        val locals = node.requireLayoutNode().compositionLocalMap as CompositionLocalMap
        // A value provided for the local fails as a bad cast.
        if (locals.get(inputInterceptorLocal) != null) {
            throw ClassCastException()
        }
        startInputSession(owner, session)
    }

    /**
     * The return type is Nothing, so this ends only by throwing, cancellation included; the
     * session block never returns normally.
     */
    internal suspend fun startInputSession(
        owner: Owner,
        session: suspend PlatformTextInputSessionScope.() -> Nothing,
    ): Nothing = owner.textInputSession(session)

    /**
     * The local defaults to null, so the check above passes unless a composition provides a
     * non-null interceptor.
     */
    val inputInterceptorLocal = staticCompositionLocalOf<PlatformTextInputInterceptor?> { null }
}
