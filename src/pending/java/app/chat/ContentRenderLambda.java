package app.chat;

import app.model.EnvironmentType;
import app.model.SessionScope;
import app.model.SessionSort;
import java.util.List;

/**
 * Restartable composable block that calls TaskListKt.showTopBar again with the captured arguments.
 */
public final class ContentRenderLambda implements jc.n_2 {
    public final boolean enabled;
    public final SessionScope scope;
    public final SessionSort options;
    public final EnvironmentType styleSet;
    public final List items;
    public final String label;
    public final boolean selected;
    public final jc.k_2 onClick;
    public final jc.k_2 onLongClick;
    public final boolean expanded;
    public final jc.a_2 leading;
    public final jc.a_2 content;
    public final jc.a_2 trailing;
    public final boolean dismissible;

    /**
     * The trailing flags parameter is accepted but not stored.
     */
    public ContentRenderLambda(boolean enabled, SessionScope sessionScope, SessionSort sessionSort, EnvironmentType environmentType, List items, String label, boolean selected, jc.k_2 onClick, jc.k_2 onLongClick, boolean expanded, jc.a_2 leading, jc.a_2 content, jc.a_2 trailing, boolean dismissible, int flags) {
        this.enabled = enabled;
        this.scope = sessionScope;
        this.options = sessionSort;
        this.styleSet = environmentType;
        this.items = items;
        this.label = label;
        this.selected = selected;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.expanded = expanded;
        this.leading = leading;
        this.content = content;
        this.trailing = trailing;
        this.dismissible = dismissible;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        O0.p_2 composer = (O0.p_2) composerObject;
        ((Number) changedObject).intValue();
        // Bit 1 forces the recomposed call to run its body instead of skipping.
        int changedFlags = O0.b_2.K(1);
        TaskListKt.showTopBar(this.enabled, this.scope, this.options, this.styleSet, this.items, this.label, this.selected, this.onClick, this.onLongClick, this.expanded, this.leading, this.content, this.trailing, this.dismissible, composer, changedFlags);
        return Vb.r_2.a;
    }
}
