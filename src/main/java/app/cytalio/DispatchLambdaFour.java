/*
 * Replays a connector setup composable with the captured host state and bindings when invoked with
 * a Composer and an Integer. Every value of kind reaches the same showConnectorSetup call. The
 * changed mask is always built from 1, never from a captured value.
 */
package app.cytalio;

import app.update.UpdateDialogs;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DispatchLambdaFour implements Function2 {
    public final int kind;
    public final QbotConnectorState host;
    public final QbotConnectorBindings item;

    /**
     * extra is accepted but not kept, and kind is stored as given without a range check.
     */
    public DispatchLambdaFour(QbotConnectorState host, QbotConnectorBindings item, int extra, int kind) {
        this.kind = kind;
        this.host = host;
        this.item = item;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        int kind = this.kind;
        // The Integer is cast only, so a null or non-Integer argument fails on the next line,
        // before any branch runs.
        Composer composer = (Composer) arg1;
        ((Integer) arg2).getClass();
        switch (kind) {
            case 0:
                UpdateDialogs.showConnectorSetup(this.host, this.item, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                UpdateDialogs.showConnectorSetup(this.host, this.item, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            default:
                UpdateDialogs.showConnectorSetup(this.host, this.item, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
