/*
 * Provides composable content for a setup sheet in two forms, chosen by kind. Any kind except 0
 * builds a copy of itself with kind 0 and the same captured values, wraps it in a remembered
 * composable lambda and shows it inside ThemedCardContainer. Kind 0 is that inner content: it
 * draws QbotSetupSheet only when state is true and the setup state is visible with its website not
 * open. Both forms skip when the composer reports that nothing changed.
 */
package app.cytalio;

import app.benefits.DispatchFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class LegalSheetContent implements Function2 {
    public final int kind;
    public final MutableState state;
    public final LegalStateStore item;
    public final Function1 callback;
    public final QbotHostContext host;
    public final State holder;

    public LegalSheetContent(MutableState state, LegalStateStore item, Function1 callback, QbotHostContext host, State holder, int kind) {
        this.kind = kind;
        this.state = state;
        this.item = item;
        this.callback = callback;
        this.host = host;
        this.holder = holder;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object arg1, Object arg2) {
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) arg1;
                // When the low two bits of the changed argument equal 2 and the composer is
                // skipping, the previous output can stand, so the group is skipped.
                if ((((Number) arg2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else if (((Boolean) this.state.getValue()).booleanValue()) {
                    State readableState = this.holder;
                    // Nothing is emitted if the setup is hidden or its website is open, just as
                    // when state is false.
                    if (((QbotSetupState) readableState.getValue()).getVisible() && !((QbotSetupState) readableState.getValue()).getWebsiteOpen()) {
                        QbotSetupState value = (QbotSetupState) readableState.getValue();
                        composer2.startReplaceGroup(-899454660);
                        QbotHostContext qbotHostContext = this.host;
                        boolean changed = composer2.changedInstance(qbotHostContext);
                        Object rememberedValue = composer2.rememberedValue();
                        // The DispatchFunction callback is reused across recompositions and
                        // rebuilt only when the host instance changes or nothing has been
                        // remembered yet.
                        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                            rememberedValue = new DispatchFunction(6, qbotHostContext);
                            composer2.updateRememberedValue(rememberedValue);
                        }
                        Function1 valueCallback2 = (Function1) rememberedValue;
                        composer2.endReplaceGroup();
                        QbotSetupSheetKt.QbotSetupSheet(value, this.item, this.callback, valueCallback2, composer2, 0);
                    }
                }
                return Unit.INSTANCE;
            default:
                Composer composer = (Composer) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    LegalSheetContent content = new LegalSheetContent(this.state, this.item, this.callback, this.host, this.holder, 0);
                    CardComponentsKt.ThemedCardContainer((Function2) ComposableLambdaKt.rememberComposableLambda(1434291522, true, content, composer, 54), composer, 6);
                }
                return Unit.INSTANCE;
        }
    }
}
