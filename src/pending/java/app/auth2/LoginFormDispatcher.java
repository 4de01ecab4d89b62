package app.auth2;

import com.alnevio.mobile.features.qbot.QbotProfileResponse;

import app.cytalio.QbotListItems;

/**
 * Variant 0 renders the login input field and any other value renders a profile list item; the two
 * constructors share the slots.
 */
public final class LoginFormDispatcher implements jc.n_2 {
    public final int variant;
    public final Object subject;
    public final String text;
    public final boolean firstFlag;
    public final boolean secondFlag;
    /**
     * Declared as Vb.c_2 so it can hold a jc.a_2 for variant 0 or a jc.n_2 for variant 1, and each
     * branch casts it back.
     */
    public final Vb.c_2 extraCallback;
    public final jc.k_2 firstHandler;
    public final jc.k_2 secondHandler;
    public final jc.a_2 action;
    public final jc.k_2 thirdHandler;

    public LoginFormDispatcher(String text, AuthError subject, boolean firstFlag, boolean secondFlag, jc.k_2 firstHandler, jc.k_2 secondHandler, jc.a_2 action, jc.k_2 thirdHandler, jc.a_2 extraCallback, int changed) {
        this.variant = 0;
        this.text = text;
        this.subject = subject;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.action = action;
        this.thirdHandler = thirdHandler;
        this.extraCallback = extraCallback;
    }

    public LoginFormDispatcher(QbotProfileResponse subject, String text, boolean firstFlag, boolean secondFlag, jc.n_2 extraCallback, jc.k_2 firstHandler, jc.k_2 secondHandler, jc.a_2 action, jc.k_2 thirdHandler, int changed) {
        this.variant = 1;
        this.subject = subject;
        this.text = text;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.extraCallback = extraCallback;
        this.firstHandler = firstHandler;
        this.secondHandler = secondHandler;
        this.action = action;
        this.thirdHandler = thirdHandler;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Vb.r_2 unit = Vb.r_2.a;
        switch (this.variant) {
            case 0: {
                AuthError authError = (AuthError) this.subject;
                jc.a_2 extraAction = (jc.a_2) this.extraCallback;
                O0.p_2 composer = (O0.p_2) composerArg;
                ((Number) changedArg).intValue();
                // The input field uses mask 24577 and the list item uses 1; in both cases the
                // incoming changed value is dropped.
                int changed = O0.b_2.K(24577);
                LoginScreen.LoginInputField(this.text, authError, this.firstFlag, this.secondFlag, this.firstHandler, this.secondHandler, this.action, this.thirdHandler, extraAction, composer, changed);
                break;
            }
            default: {
                QbotProfileResponse profile = (QbotProfileResponse) this.subject;
                jc.n_2 content = (jc.n_2) this.extraCallback;
                O0.p_2 composer = (O0.p_2) composerArg;
                ((Number) changedArg).intValue();
                int changed = O0.b_2.K(1);
                QbotListItems.ListItem(profile, this.text, this.firstFlag, this.secondFlag, content, this.firstHandler, this.secondHandler, this.action, this.thirdHandler, composer, changed);
                break;
            }
        }
        return unit;
    }
}
