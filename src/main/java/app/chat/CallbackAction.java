/*
 * Re-runs one of two text composables with the stored pair of strings when Compose calls it with a
 * Composer and a flags Integer; kind 0 picks showTextBlock and any other value picks labeledRow.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class CallbackAction implements Function2<Object, Object, Object> {
    public final String first;
    public final String second;
    public final int changedFlags;
    public final int kind;

    public CallbackAction(int i, int kind, String first, String str) {
        this.kind = kind;
        this.first = first;
        this.second = str;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        Integer flags = (Integer) obj2;
        switch (kind) {
            case 0:
                // The Integer argument is only touched and never used; the flags passed on come
                // from the captured changedFlags.
                flags.intValue();
                // Setting the lowest bit before updateChangedFlags marks the re-run call as
                // forced.
                int K = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ToolUseComposablesKt.showTextBlock(first, second, composer, K);
                break;
            default:
                flags.getClass();
                int K2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ArtifactComposablesKt.labeledRow(first, second, composer, K2);
                break;
        }
        return Unit.INSTANCE;
    }
}
