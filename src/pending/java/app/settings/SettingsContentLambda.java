package app.settings;

import app.chat.AnalyticsEventHandler;
import app.navigation.NavBackStack;

/**
 * One composable body per destination, picked by kind; each pops the shared back stack with its
 * own action code.
 */
public final class SettingsContentLambda implements jc.n_2 {
    public final int kind;
    public final NavBackStack state;

    public SettingsContentLambda(NavBackStack stackState, int kind) {
        this.kind = kind;
        this.state = stackState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        NavBackStack stackState = this.state;
        switch (kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) composerArg;
                // Low two bits equal to 2 mean no argument changed; with skipping allowed the body
                // is skipped and prior output kept.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    // The group key and the matching q(false) must stay paired, or the remembered
                    // slots shift and later reads see the wrong values.
                    composer.e0(1101378081);
                    boolean isFeatureOn = composer.i(stackState);
                    Object value = composer.Q();
                    // The remembered callback is rebuilt only when the stack instance changed or
                    // nothing was stored yet, so its identity stays stable across recompositions.
                    if (isFeatureOn || value == O0.k_2.a) {
                        // The second StackPopAction argument selects behaviour; each case passes a
                        // different value and they must not be swapped.
                        value = new StackPopAction(stackState, 1);
                        composer.p0(value);
                    }
                    jc.a_2 actionCallback = (jc.a_2) value;
                    composer.q(false);
                    // A second remember group for the analytics handler; its key differs from the
                    // first so both slots stay distinct.
                    composer.e0(1101380024);
                    boolean isFeatureOn2 = composer.i(stackState);
                    Object value2 = composer.Q();
                    if (isFeatureOn2 || value2 == O0.k_2.a) {
                        value2 = new AnalyticsEventHandler(stackState, 2, (byte) 0);
                        composer.p0(value2);
                    }
                    jc.n_2 function2 = (jc.n_2) value2;
                    composer.q(false);
                    SettingsScreenKt.SettingsDetailScreen(actionCallback, function2, null, composer, 0);
                }
                return Vb.r_2.a;
            case 1:
                O0.p_2 composer2 = (O0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer2.E()) {
                    composer2.Y();
                } else {
                    composer2.e0(1101394913);
                    boolean isFeatureOn3 = composer2.i(stackState);
                    Object value4 = composer2.Q();
                    if (isFeatureOn3 || value4 == O0.k_2.a) {
                        value4 = new StackPopAction(stackState, 2);
                        composer2.p0(value4);
                    }
                    jc.a_2 actionCallback2 = (jc.a_2) value4;
                    composer2.q(false);
                    SettingsScreenKt.StorageScreen(actionCallback2, null, composer2, 0);
                }
                return Vb.r_2.a;
            case 2:
                O0.p_2 composer3 = (O0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer3.E()) {
                    composer3.Y();
                } else {
                    composer3.e0(1101399169);
                    boolean isFeatureOn4 = composer3.i(stackState);
                    Object value6 = composer3.Q();
                    if (isFeatureOn4 || value6 == O0.k_2.a) {
                        value6 = new StackPopAction(stackState, 3);
                        composer3.p0(value6);
                    }
                    jc.a_2 actionCallback3 = (jc.a_2) value6;
                    composer3.q(false);
                    SettingsScreenKt.SettingsSubScreen(actionCallback3, null, composer3, 0);
                }
                return Vb.r_2.a;
            case 3:
                O0.p_2 composer4 = (O0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer4.E()) {
                    composer4.Y();
                } else {
                    composer4.e0(1101414209);
                    boolean isFeatureOn5 = composer4.i(stackState);
                    Object value8 = composer4.Q();
                    if (isFeatureOn5 || value8 == O0.k_2.a) {
                        value8 = new StackPopAction(stackState, 5);
                        composer4.p0(value8);
                    }
                    jc.a_2 actionCallback4 = (jc.a_2) value8;
                    composer4.q(false);
                    SettingsScreenKt.AccountSecurityScreen(actionCallback4, null, composer4, 0);
                }
                return Vb.r_2.a;
            // Any kind other than 0 to 3 lands here, so an unexpected kind renders the legal links
            // section.
            default:
                O0.p_2 composer5 = (O0.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer5.E()) {
                    composer5.Y();
                } else {
                    composer5.e0(1101418657);
                    boolean isFeatureOn6 = composer5.i(stackState);
                    Object value10 = composer5.Q();
                    if (isFeatureOn6 || value10 == O0.k_2.a) {
                        value10 = new StackPopAction(stackState, 6);
                        composer5.p0(value10);
                    }
                    jc.a_2 actionCallback5 = (jc.a_2) value10;
                    composer5.q(false);
                    composer5.e0(1101419862);
                    boolean isFeatureOn7 = composer5.i(stackState);
                    Object value11 = composer5.Q();
                    if (isFeatureOn7 || value11 == O0.k_2.a) {
                        value11 = new AnalyticsEventHandler(stackState, 3, (byte) 0);
                        composer5.p0(value11);
                    }
                    jc.n_2 function22 = (jc.n_2) value11;
                    composer5.q(false);
                    SettingsScreenKt.LegalLinksSection(actionCallback5, function22, composer5, 0);
                }
                return Vb.r_2.a;
        }
    }
}
