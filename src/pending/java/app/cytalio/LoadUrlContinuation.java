package app.cytalio;

import app.navigation.NavigationController;

/**
 * Coroutine body that copies the profile's server error into the navigation controller's title;
 * each run is built fresh through k with the same state and loader.
 */
public final class LoadUrlContinuation extends bc.i_2 implements jc.n_2 {

    public final QbotProfileState state;
    public final NavigationController loader;

    public LoadUrlContinuation(QbotProfileState profileState, NavigationController navigationController, Zb.d_2 completion) {
        super(2, completion);
        state = profileState;
        loader = navigationController;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((LoadUrlContinuation) k((Zb.d_2) o1, (Bd.B_2) o)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object o) {
        return new LoadUrlContinuation(state, loader, completion);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        String title = state.serverError;
        // A null serverError leaves the current title untouched rather than clearing it.
        if (title != null) {
            loader.setTitle(title);
        }
        return Vb.r_2.a;
    }
}
