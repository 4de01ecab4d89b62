package app.cytalio;

import app.update.UpdateDialogs;

/**
 * Both selector values call showSetupPrompt with the same arguments. The third int is unused.
 */
public final class ConversationSyncRunner implements jc.Function2 {
    public final int $primaryField;
    public final QbotSetupState setupState;
    public final jc.k_2 onChange;

    public ConversationSyncRunner(QbotSetupState qbotSetupState, jc.k_2 callback, int i, int i2) {
        this.$primaryField = i2;
        this.setupState = qbotSetupState;
        this.onChange = callback;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        O0.Composer composer = (O0.Composer) obj;
        ((Integer) obj2).intValue();
        if (this.$primaryField != 0) {
            UpdateDialogs.showSetupPrompt(this.setupState, this.onChange, composer, O0.b_2.K(1));
        } else {
            UpdateDialogs.showSetupPrompt(this.setupState, this.onChange, composer, O0.b_2.K(1));
        }
        return Vb.Unit.INSTANCE;
    }
}
