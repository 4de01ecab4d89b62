package app.cytalio;

import app.benefits.DispatchFunction;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Kind 1 wraps the sheet in a themed card whose content is this same class with kind 0.
 */
public final class LegalSheetContent implements Function2 {
    public final int kind;
    public final O0.a0_2 state;
    public final LegalStateStore item;
    public final jc.k_2 callback;
    public final QbotHostContext host;
    public final O0.b1_2 holder;

    public LegalSheetContent(O0.a0_2 state, LegalStateStore item, jc.k_2 callback, QbotHostContext host, O0.b1_2 holder, int kind) {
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
                O0.p_2 composer2 = (O0.p_2) arg1;
                // Low two bits equal to 2 mean nothing changed; when the composer can skip, this
                // group is skipped.
                if ((((Number) arg2).intValue() & 3) == 2 && composer2.E()) {
                    composer2.Y();
                } else if (((Boolean) this.state.getValue()).booleanValue()) {
                    O0.b1_2 readableState = this.holder;
                    // Renders only while the setup sheet is visible and the website is not open.
                    if (((QbotSetupState) readableState.getValue()).visible && !((QbotSetupState) readableState.getValue()).websiteOpen) {
                        QbotSetupState value = (QbotSetupState) readableState.getValue();
                        composer2.e0(-899454660);
                        QbotHostContext qbotHostContext = this.host;
                        boolean changed = composer2.i(qbotHostContext);
                        Object rememberedValue = composer2.Q();
                        // Rebuilds the callback only when the host changed or nothing is
                        // remembered yet, so recompositions reuse it.
                        if (changed || rememberedValue == O0.k_2.a) {
                            rememberedValue = new DispatchFunction(6, qbotHostContext);
                            composer2.p0(rememberedValue);
                        }
                        jc.k_2 valueCallback2 = (jc.k_2) rememberedValue;
                        composer2.q(false);
                        V6.g_2.b(value, this.item, this.callback, valueCallback2, composer2, 0);
                    }
                }
                return Unit.INSTANCE;
            default:
                O0.p_2 composer = (O0.p_2) arg1;
                if ((((Number) arg2).intValue() & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    // Same captured state, kind 0, becomes the inner content lambda.
                    LegalSheetContent content = new LegalSheetContent(this.state, this.item, this.callback, this.host, this.holder, 0);
                    CardComponentsKt.ThemedCardContainer(W0.e_2.e(1434291522, composer, content), composer, 6);
                }
                return Unit.INSTANCE;
        }
    }
}
