package app.chat;

import app.navigation.NavigationController;

/**
 * Coroutine that applies a pending title and clears the active message.
 */
public final class ClearDraftCoroutine extends bc.i_2 implements jc.n_2 {

    public final String title;
    public final NavigationController navigation;
    public final SessionController session;

    public ClearDraftCoroutine(final String title, final NavigationController navigation, final SessionController session, final Zb.d_2 continuation) {
        super(2, continuation);
        this.title = title;
        this.navigation = navigation;
        this.session = session;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final Bd.B_2 scope = (Bd.B_2) arg1;
        final ClearDraftCoroutine coroutine = (ClearDraftCoroutine) this.k((Zb.d_2) arg2, scope);
        final Vb.r_2 unit = Vb.r_2.a;
        // n never suspends, so Unit is returned directly.
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(final Zb.d_2 arg2, final Object object) {
        return new ClearDraftCoroutine(title, navigation, session, arg2);
    }

    @Override
    public final Object n(final Object object) {
        V6.g_2.H(object);
        final String e = title;
        // A null title means no navigation change and the active message is left as it was.
        if (e != null) {
            navigation.setTitle(e);
            // The active message is cleared only together with the title change.
            session.setActiveMessageId(null);
        }
        return Vb.r_2.a;
    }
}
