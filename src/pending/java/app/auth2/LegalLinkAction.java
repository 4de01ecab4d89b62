package app.auth2;

/**
 * Runs a legal-link tap: the kind passed at construction picks the tag given to
 * LoginScreen.setErrorIfEmpty, then onDone runs. Kind 0 is "sign_up", 1 is "terms", and any other
 * value, negative too, is "privacy".
 */
public final class LegalLinkAction implements jc.a_2 {
    public final jc.a_2 $onDone;
    public final O0.f0_2 $navigator;
    public final O0.a0_2 $state;
    public final int $kind_0;

    public LegalLinkAction(jc.a_2 onDone, O0.f0_2 navigator, O0.a0_2 state, int i) {
        this.$kind_0 = i;
        this.$onDone = onDone;
        this.$navigator = navigator;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind_0) {
            case 0:
                LoginScreen.setErrorIfEmpty(this.$navigator, this.$state, "sign_up");
                this.$onDone.invoke();
                break;
            case 1:
                LoginScreen.setErrorIfEmpty(this.$navigator, this.$state, "terms");
                this.$onDone.invoke();
                break;
            default:
                LoginScreen.setErrorIfEmpty(this.$navigator, this.$state, "privacy");
                this.$onDone.invoke();
                break;
        }
        return Vb.r_2.a;
    }
}
