/*
 * Callback that hands fourteen captured values to ComposeRenderers.renderAll and returns Unit. The
 * values are two flags, two coroutine scopes, and ten mutable states for the draft, model,
 * reasoning and MCP choices, images, actions, context items and three file id lists. The states
 * are passed as references, so renderAll receives the same holders that the composition which
 * built this callback uses.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;

public final class LaunchAction implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final boolean expanded;
    public final CoroutineScope scope;
    public final MutableState draft;
    public final MutableState models;
    public final MutableState reasoning;
    public final MutableState mcp;
    public final MutableState images;
    public final MutableState actions;
    public final MutableState contextItems;
    public final MutableState libraryFileIds;
    public final CoroutineScope sessionScope;
    public final MutableState extraFileIds;
    public final MutableState pendingFileIds;

    /**
     * kind is the last constructor argument and is stored, but it does not change the call. Every
     * value leads to the same renderAll invocation.
     */
    public LaunchAction(boolean enabled, boolean expanded, CoroutineScope scope, MutableState draft, MutableState models,
            MutableState reasoning, MutableState mcp, MutableState images, MutableState actions, MutableState contextItems,
            MutableState libraryFileIds, CoroutineScope sessionScope, MutableState extraFileIds, MutableState pendingFileIds,
            int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.expanded = expanded;
        this.scope = scope;
        this.draft = draft;
        this.models = models;
        this.reasoning = reasoning;
        this.mcp = mcp;
        this.images = images;
        this.actions = actions;
        this.contextItems = contextItems;
        this.libraryFileIds = libraryFileIds;
        this.sessionScope = sessionScope;
        this.extraFileIds = extraFileIds;
        this.pendingFileIds = pendingFileIds;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MutableState extraFileIds = this.extraFileIds;
        MutableState pendingFileIds = this.pendingFileIds;
        switch (kind) {
            case 0:
                // Arguments keep the constructor's order with kind left out, so adding or
                // reordering a parameter must be done in both places.
                ComposeRenderers.renderAll(enabled, expanded, scope, draft, models, reasoning, mcp, images, actions,
                        contextItems, libraryFileIds, sessionScope, extraFileIds, pendingFileIds);
                break;
            default:
                ComposeRenderers.renderAll(enabled, expanded, scope, draft, models, reasoning, mcp, images, actions,
                        contextItems, libraryFileIds, sessionScope, extraFileIds, pendingFileIds);
                break;
        }
        return Unit.INSTANCE;
    }
}
