package app.settings;

import app.install.InstallState;
import app.install.InstalledState;
import app.navigation.NavigationController;

/**
 * One-shot coroutine that, once the install state is InstalledState, sets the title to userId and
 * runs onDone.
 */
public final class SessionCheckCoroutine extends bc.i_2 implements jc.n_2 {
    public final O0.a0_2 signedIn;
    public final jc.a_2 onDone;
    public final NavigationController viewModel;
    public final String userId;

    public SessionCheckCoroutine(NavigationController navigationController, String str, jc.a_2 actionCallback, O0.a0_2 mutableState, Zb.d_2 continuation) {
        super(2, continuation);
        this.viewModel = navigationController;
        this.userId = str;
        this.onDone = actionCallback;
        this.signedIn = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        // A fresh copy is built per call so the stored continuation is not shared between runs.
        SessionCheckCoroutine sessionCheckCoroutine = (SessionCheckCoroutine) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        sessionCheckCoroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new SessionCheckCoroutine(this.viewModel, this.userId, this.onDone, this.signedIn, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Rethrows if the incoming result is a failure before any work is done.
        V6.g_2.H(obj);
        int i = MarkReadJobBody.marker;
        // Any other install state leaves the title and callback untouched.
        if (((InstallState) this.signedIn.getValue()) instanceof InstalledState) {
            this.viewModel.setTitle(this.userId);
            this.onDone.invoke();
        }
        return Vb.r_2.a;
    }
}
