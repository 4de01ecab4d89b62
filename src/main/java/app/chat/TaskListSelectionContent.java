/*
 * A composable callback that calls TaskListUi.showSelectionMenu again with the twelve values it
 * captured, two changed bitmasks and one default value. There is no id switch, so every invocation
 * makes the same call.
 */
package app.chat;

import java.util.List;
import app.model.EnvironmentType;
import app.model.SessionScope;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class TaskListSelectionContent implements kotlin.jvm.functions.Function2 {
    public final SessionScope $scope;
    public final EnvironmentType $environmentType;
    public final List $items;
    public final kotlin.jvm.functions.Function1 $onSelect;
    public final Modifier $modifier;
    public final String $title;
    public final boolean $enabled;
    public final boolean $loading;
    public final String $query;
    public final String $selectedId;
    public final boolean $showAll;
    public final Screen $screen;
    public final int $changed;
    public final int $changed1;
    public final int $default;

    /**
     * The first twelve parameters follow showSelectionMenu's order, followed by the two bitmasks
     * and the default value.
     */
    public TaskListSelectionContent(SessionScope sessionScope, EnvironmentType environmentType, List list, kotlin.jvm.functions.Function1 function1, Modifier modifier, String str, boolean z7, boolean z10, String str2, String str3, boolean z11, Screen screen, int i, int i2, int i3) {
        this.$scope = sessionScope;
        this.$environmentType = environmentType;
        this.$items = list;
        this.$onSelect = function1;
        this.$modifier = modifier;
        this.$title = str;
        this.$enabled = z7;
        this.$loading = z10;
        this.$query = str2;
        this.$selectedId = str3;
        this.$showAll = z11;
        this.$screen = screen;
        this.$changed = i;
        this.$changed1 = i2;
        this.$default = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first bitmask gets bit 0 ORed in. The second goes through updateChangedFlags as
        // it is, and $default passes through unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.$changed1);
        TaskListUi.showSelectionMenu(this.$scope, this.$environmentType, this.$items, this.$onSelect, this.$modifier, this.$title, this.$enabled, this.$loading, this.$query, this.$selectedId, this.$showAll, this.$screen, composer, changed, changed1, this.$default);
        return kotlin.Unit.INSTANCE;
    }
}
