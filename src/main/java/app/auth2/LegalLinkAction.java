/*
 * Click handler for one of three links, chosen by kind. Kind 0 passes "sign_up", kind 1 passes
 * "terms" and any other kind passes "privacy" to LoginScreen.setErrorIfEmpty, together with the
 * captured float and general states. Each branch then runs onDone.
 */
package app.auth2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

public final class LegalLinkAction implements Function0<Object> {
    public final Function0 $onDone;
    public final MutableFloatState $navigator;
    public final MutableState $state;
    public final int $kind_0;

    public LegalLinkAction(Function0 onDone, MutableFloatState navigator, MutableState state, int i) {
        this.$kind_0 = i;
        this.$onDone = onDone;
        this.$navigator = navigator;
        this.$state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind_0) {
            case 0:
                // setErrorIfEmpty runs before onDone in every branch, so the callback sees
                // whatever that call wrote.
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
        return Unit.INSTANCE;
    }
}
