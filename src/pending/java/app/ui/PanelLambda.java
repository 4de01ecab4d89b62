package app.ui;

import app.cytalio.support.AppHelpers;

/**
 * Restart lambda that replays WebContainerScreen with its captured arguments.
 */
public final class PanelLambda implements jc.n_2 {
    public final String firstText;
    public final String secondText;
    public final jc.a_2 callback;
    public final a1.r_2 modifier;
    public final jc.k_2 valueCallback;
    public final String thirdText;
    public final GroupSource groupSource;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final jc.o_2 submitCallback;
    public final boolean fourthFlag;
    public final String fourthText;
    public final WebNavigation webNavigation;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public PanelLambda(String str, String str2, jc.a_2 actionCallback, a1.r_2 modifier2, jc.k_2 valueCallback2, String str3, GroupSource groupSource, boolean z, boolean z2, boolean z3, jc.o_2 approvalSubmitFunction, boolean z4, String str4, WebNavigation webNavigation, int i, int i2, int i3) {
        this.firstText = str;
        this.secondText = str2;
        this.callback = actionCallback;
        this.modifier = modifier2;
        this.valueCallback = valueCallback2;
        this.thirdText = str3;
        this.groupSource = groupSource;
        this.firstFlag = z;
        this.secondFlag = z2;
        this.thirdFlag = z3;
        this.submitCallback = approvalSubmitFunction;
        this.fourthFlag = z4;
        this.fourthText = str4;
        this.webNavigation = webNavigation;
        this.changed = i;
        this.changed1 = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        O0.p_2 composer = (O0.p_2) obj;
        ((Number) obj2).intValue();
        // Only the first changed word gets the forcing bit; the second is passed through K without
        // it, since the parameters it covers need no force.
        int updateChangedFlags = O0.b_2.K(this.changed | 1);
        int updateChangedFlags2 = O0.b_2.K(this.changed1);
        // Both changed words and the defaults mask go last, after the composer, in the order the
        // callee declares.
        AppHelpers.WebContainerScreen(this.firstText, this.secondText, this.callback, this.modifier, this.valueCallback, this.thirdText, this.groupSource, this.firstFlag, this.secondFlag, this.thirdFlag, this.submitCallback, this.fourthFlag, this.fourthText, this.webNavigation, composer, updateChangedFlags, updateChangedFlags2, this.defaults);
        return Vb.r_2.a;
    }
}
