/*
 * A Compose content lambda that renders QbotUiHelpers.TaskSheet for a stored LoadRequest, an
 * enabled flag and a TaskQueryController.
 */
package app.cytalio;

import app.cytalio.ui.QbotUiHelpers;

public final class TaskSheetContent implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final LoadRequest target;
    public final boolean enabled;
    public final TaskQueryController config;

    public TaskSheetContent(final LoadRequest target, final boolean enabled, final TaskQueryController config, final int n, final int kind) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
        this.config = config;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Number)o2).intValue();
        // kind 0 and the default branch make the same TaskSheet call with updateChangedFlags(1),
        // so kind does not change the output. The Int argument is read and discarded.
        switch (kind) {
        default: {
            final int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            QbotUiHelpers.TaskSheet(this.target, this.enabled, this.config, composer, updateChangedFlags);
            break;
        }
        case 0: {
            final int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
            QbotUiHelpers.TaskSheet(this.target, this.enabled, this.config, composer, updateChangedFlags2);
            break;
        }
        }
        return kotlin.Unit.INSTANCE;
    }
}
