/*
 * Captures fourteen arguments and replays them into TaskListKt.showTopBar each time the
 * composition invokes it.
 */
package app.chat;

import app.model.EnvironmentType;
import app.model.SessionScope;
import app.model.SessionSort;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Invoked with a Composer and a boxed int changed value.
 */
public final class ContentRenderLambda implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final SessionScope scope;
    public final SessionSort options;
    public final EnvironmentType styleSet;
    public final List items;
    public final String label;
    public final boolean selected;
    public final Function1 onClick;
    public final Function1 onLongClick;
    public final boolean expanded;
    public final Function0 leading;
    public final Function0 content;
    public final Function0 trailing;
    public final boolean dismissible;

    /**
     * Each of the first fourteen parameters is kept in the field at the same position, and invoke
     * passes them to showTopBar in that order.
     */
    public ContentRenderLambda(boolean enabled, SessionScope sessionScope, SessionSort sessionSort, EnvironmentType environmentType, List items, String label, boolean selected, Function1 onClick, Function1 onLongClick, boolean expanded, Function0 leading, Function0 content, Function0 trailing, boolean dismissible, int flags) {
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
        // The changed argument is cast to Number even though its value is discarded, so it must be
        // a Number.
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // The flags sent to showTopBar always derive from 1, whatever mask this call received.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        TaskListKt.showTopBar(this.enabled, this.scope, this.options, this.styleSet, this.items, this.label, this.selected, this.onClick, this.onLongClick, this.expanded, this.leading, this.content, this.trailing, this.dismissible, composer, changedFlags);
        // Returns Unit once showTopBar returns.
        return Unit.INSTANCE;
    }
}
