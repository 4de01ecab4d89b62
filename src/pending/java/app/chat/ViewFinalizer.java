package app.chat;

/**
 * Coroutine that initializes the view model if needed and then refreshes it.
 */
public final class ViewFinalizer extends bc.i_2 implements jc.n_2 {
    public final ChatViewModel owner;

    public ViewFinalizer(ChatViewModel owner, Zb.d_2 completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Bd.B_2 scope = (Bd.B_2) o;
        ViewFinalizer finalizer = (ViewFinalizer) k((Zb.d_2) o1, scope);
        Vb.r_2 unit = Vb.r_2.a;
        finalizer.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object o) {
        return new ViewFinalizer(owner, completion);
    }

    @Override
    public final Object n(Object o) {
        V6.g_2.H(o);
        ChatViewModel viewModel = this.owner;
        // initialize runs only while the initialized flag is false; refresh and notifyChanged run
        // every time.
        if (!viewModel.initialized) {
            viewModel.initialize();
        }
        // refresh runs before notifyChanged.
        viewModel.refresh();
        viewModel.notifyChanged();
        return Vb.r_2.a;
    }
}
