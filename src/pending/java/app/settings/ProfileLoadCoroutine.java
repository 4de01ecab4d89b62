package app.settings;

import app.ui.NavigationDrawerState;

/**
 * Effect that, when the drawer opens and the signed-in user has no name, starts one background
 * load.
 */
public final class ProfileLoadCoroutine extends bc.i_2 implements jc.n_2 {
    public final SettingsViewModel host;
    public final NavigationDrawerState profileState;

    public ProfileLoadCoroutine(NavigationDrawerState navigationDrawerState, SettingsViewModel settingsViewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.profileState = navigationDrawerState;
        this.host = settingsViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bd.B_2 coroutineScope = (Bd.B_2) obj;
        ProfileLoadCoroutine profileLoadCoroutine = (ProfileLoadCoroutine) k((Zb.d_2) obj2, coroutineScope);
        Vb.r_2 unit = Vb.r_2.a;
        profileLoadCoroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 continuation, Object obj) {
        return new ProfileLoadCoroutine(this.profileState, this.host, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        Vb.r_2 unit = Vb.r_2.a;
        if (this.profileState.isOpen()) {
            SettingsViewModel settingsViewModel = this.host;
            AuthSession session = settingsViewModel.authSessionStore.getSession();
            if (session != null) {
                String str = session.user.name;
                // A null or blank name triggers the load; updateCheckStarted guards so it runs at
                // most once per view model.
                if ((str == null || zd.j.w0(str)) && !settingsViewModel.updateCheckStarted) {
                    // The flag is set before launching so a recomposition during the launch cannot
                    // start a second load.
                    settingsViewModel.updateCheckStarted = true;
                    Bd.F_2.A(androidx.lifecycle.Z_2.j(settingsViewModel), null, null, new SetEnabledAction(settingsViewModel, null), 3);
                }
            }
        }
        return unit;
    }
}
