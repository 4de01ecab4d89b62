package app.cytalio;

import app.chat.ChatHelpers;

/**
 * Holds two different render calls. Mode 0 renders ThinkingIndicator and any other mode renders
 * showReturnPrompt.
 */
public final class DualModeInvoker implements jc.n_2 {
    public final int mode;
    public final Object payload;
    public final boolean enabledFlag;
    public final boolean verboseFlag;
    public final boolean strictFlag;

    /**
     * The changed argument is ignored; invoke always passes K(1).
     */
    public DualModeInvoker(String label, boolean value, boolean showValue, boolean showAmount, int changed) {
        this.mode = 0;
        this.payload = label;
        this.enabledFlag = value;
        this.verboseFlag = showValue;
        this.strictFlag = showAmount;
    }

    /**
     * Three booleans feed the same flag fields, so their meaning depends on mode.
     */
    public DualModeInvoker(boolean showValue, boolean showAmount, boolean showEnabled, jc.a_2 callback, int changed) {
        this.mode = 1;
        this.enabledFlag = showValue;
        this.verboseFlag = showAmount;
        this.strictFlag = showEnabled;
        this.payload = callback;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.mode) {
            case 0: {
                // payload has to match the constructor that set the mode, otherwise this cast
                // throws ClassCastException.
                String label = (String) payload;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int changed = O0.b_2.K(1);
                QbotChatKt.ThinkingIndicator(label, enabledFlag, verboseFlag, strictFlag, composer, changed);
                break;
            }
            default: {
                jc.a_2 callback = (jc.a_2) payload;
                O0.p_2 composer = (O0.p_2) o;
                ((Integer) o1).getClass();
                int changed = O0.b_2.K(1);
                ChatHelpers.showReturnPrompt(enabledFlag, verboseFlag, strictFlag, callback, composer, changed);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
