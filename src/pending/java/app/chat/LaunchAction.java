package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * A click action that passes all captured composer state on to renderAll.
 */
public final class LaunchAction implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final boolean expanded;
    public final CoroutineScope scope;
    public final O0.a0_2 draft;
    public final O0.a0_2 models;
    public final O0.a0_2 reasoning;
    public final O0.a0_2 mcp;
    public final O0.a0_2 images;
    public final O0.a0_2 actions;
    public final O0.a0_2 contextItems;
    public final O0.a0_2 libraryFileIds;
    public final CoroutineScope sessionScope;
    public final O0.a0_2 extraFileIds;
    public final O0.a0_2 pendingFileIds;

    /**
     * kind comes last in the argument list, after all of the state holders.
     */
    public LaunchAction(boolean enabled, boolean expanded, CoroutineScope scope, O0.a0_2 draft, O0.a0_2 models,
            O0.a0_2 reasoning, O0.a0_2 mcp, O0.a0_2 images, O0.a0_2 actions, O0.a0_2 contextItems,
            O0.a0_2 libraryFileIds, CoroutineScope sessionScope, O0.a0_2 extraFileIds, O0.a0_2 pendingFileIds,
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
        O0.a0_2 extraFileIds = this.extraFileIds;
        O0.a0_2 pendingFileIds = this.pendingFileIds;
        // Both branches make the same call, so kind does not change the behaviour.
        switch (kind) {
            case 0:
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
