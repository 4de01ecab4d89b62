/*
 * Bundles composer state, actions, style, automation, navigation scope and a plus-menu callback
 * into one immutable value.
 */
package app.chat

import app.navigation.NavScope
import app.model.Approval
import app.model.PermissionDecision

internal data class HomeComposerSurfaceRequest(
    val state: SessionComposerState,
    val actions: SessionComposerActions,
    val style: ComposerStyle,
    val automation: ComposerAutomation,
    val scope: NavScope,
    val plusMenuContent: (Approval, PermissionDecision, String?) -> Unit,
)
