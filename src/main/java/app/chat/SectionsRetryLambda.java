/*
 * A composable callback with two uses chosen by $r8$classId. Id 0 calls SectionsScreen and id 1
 * calls TaskListKt.TaskListContent, each with the arguments captured at construction. The Object
 * fields are shared between the two layouts, so what each one holds depends on which constructor
 * ran, and invoke casts them back according to the id. Each branch expects the field layout that
 * its own constructor sets up, and each constructor fixes its own id.
 */
package app.chat;

import java.time.Instant;
import java.util.List;
import java.util.Set;
import app.model.SessionSort;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;

public final class SectionsRetryLambda implements kotlin.jvm.functions.Function2 {
    public final int $r8$classId;
    public final Object $viewModel;
    public final Object $state;
    /**
     * Holds a SectionsConfig for id 0 and a SessionSort for id 1.
     */
    public final Object $options;
    public final String $text;
    /**
     * Holds a Function1 for id 0 and an Instant for id 1.
     */
    public final Object $primary;
    public final List $items;
    /**
     * Holds a Function1 for id 0 and the selection Set for id 1.
     */
    public final Object $secondary;
    /**
     * Holds a Function0 for id 0 and a LazyListState for id 1.
     */
    public final Object $handler;
    /**
     * Holds a Function1 for id 0 and the label String for id 1.
     */
    public final Object $tertiary;
    public final boolean $enabled;
    /**
     * Holds a SectionsStyle for id 0 and a Modifier for id 1.
     */
    public final Object $modifier;
    /**
     * For id 0 this is the changed bitmask. For id 1 it is the count, which TaskListContent
     * receives as an ordinary argument.
     */
    public final int $changed;

    public SectionsRetryLambda(SectionsViewModel viewModel, SectionsState state, SectionsConfig options, String text, kotlin.jvm.functions.Function1 primary, List items, kotlin.jvm.functions.Function1 secondary, kotlin.jvm.functions.Function0 handler, kotlin.jvm.functions.Function1 tertiary, boolean enabled, SectionsStyle style, int changed) {
        this.$r8$classId = 0;
        this.$viewModel = viewModel;
        this.$state = state;
        this.$options = options;
        this.$text = text;
        this.$primary = primary;
        this.$items = items;
        this.$secondary = secondary;
        this.$handler = handler;
        this.$tertiary = tertiary;
        this.$enabled = enabled;
        this.$modifier = style;
        this.$changed = changed;
    }

    public SectionsRetryLambda(ChatViewModel viewModel, TaskListState state, List items, SessionSort sort, Instant time, String text, boolean enabled, Set selection, String label, LazyListState listState, int count, Modifier modifier, int i) {
        this.$r8$classId = 1;
        this.$viewModel = viewModel;
        this.$state = state;
        this.$items = items;
        this.$options = sort;
        this.$primary = time;
        this.$text = text;
        this.$enabled = enabled;
        this.$secondary = selection;
        this.$tertiary = label;
        this.$handler = listState;
        // The count is stored in $changed, so the id 1 branch builds its changed flags without it.
        this.$changed = count;
        this.$modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0: {
                SectionsViewModel viewModel = (SectionsViewModel) this.$viewModel;
                SectionsState state = (SectionsState) this.$state;
                SectionsConfig options = (SectionsConfig) this.$options;
                kotlin.jvm.functions.Function1 primary = (kotlin.jvm.functions.Function1) this.$primary;
                kotlin.jvm.functions.Function1 secondary = (kotlin.jvm.functions.Function1) this.$secondary;
                kotlin.jvm.functions.Function0 handler = (kotlin.jvm.functions.Function0) this.$handler;
                kotlin.jvm.functions.Function1 tertiary = (kotlin.jvm.functions.Function1) this.$tertiary;
                SectionsStyle style = (SectionsStyle) this.$modifier;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is ORed into the captured bitmask, and a fixed 0 is passed as the last
                // argument.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                SectionsScreenKt.SectionsScreen(viewModel, state, options, this.$text, primary, this.$items, secondary, handler, tertiary, this.$enabled, style, composer, changed, 0);
                break;
            }
            default: {
                ChatViewModel viewModel = (ChatViewModel) this.$viewModel;
                TaskListState state = (TaskListState) this.$state;
                SessionSort sort = (SessionSort) this.$options;
                Instant time = (Instant) this.$primary;
                Set selection = (Set) this.$secondary;
                String label = (String) this.$tertiary;
                LazyListState listState = (LazyListState) this.$handler;
                Modifier modifier = (Modifier) this.$modifier;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Built from 1 alone, because in this branch $changed carries the count, not a
                // bitmask. For example, a count of 4 reaches TaskListContent as the value 4.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                TaskListKt.TaskListContent(viewModel, state, this.$items, sort, time, this.$text, this.$enabled, selection, label, listState, this.$changed, modifier, composer, changed, 0);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
