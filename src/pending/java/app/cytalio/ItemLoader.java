package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;

/**
 * Loads the quote chain for the current origin, with a generation counter to tell stale results
 * apart.
 */
public final class ItemLoader {
    public final U2.a_2 dataSource;
    public final Ed.C0_2 stateFlow;
    public final Ed.k0_2 state;
    public Account target;
    public int generation;
    public Bd.A0_2 job;

    public ItemLoader(U2.a_2 dataSource) {
        this.dataSource = dataSource;
        Ed.C0_2 flow = Ed.x_2.c(new QbotQuoteState(null, 15));
        this.stateFlow = flow;
        this.state = new Ed.k0_2(flow);
    }

    public final void setTarget(Account account) {
        // Switching to a different account clears the state and cancels the running load first.
        if (this.target != account) {
            reset();
            this.target = null;
        }
        this.target = account;
        Ed.k0_2 state = this.state;
        // A load starts only when an origin exists, no chain has been loaded yet and no load is in
        // progress.
        if (((QbotQuoteState) state.a.getValue()).origin == null || ((QbotQuoteState) state.a.getValue()).chain != null || ((QbotQuoteState) state.a.getValue()).loading) {
            return;
        }
        startLoad();
    }

    public final void reset() {
        // Bumping generation lets results from a cancelled load be recognised and dropped.
        this.generation++;
        Bd.s0_2 current = this.job;
        if (current != null) {
            current.a(null);
        }
        this.job = null;
        QbotQuoteState value = new QbotQuoteState(null, 15);
        Ed.C0_2 flow = this.stateFlow;
        flow.getClass();
        flow.m(null, value);
    }

    public final void startLoad() {
        Bd.s0_2 current;
        Account account = this.target;
        if (account != null) {
            Ed.k0_2 state = this.state;
            QbotItem qbotItem = ((QbotQuoteState) state.a.getValue()).origin;
            // Nothing happens with no origin or while the previous job is still active, so loads
            // never overlap.
            if (qbotItem == null || ((current = this.job) != null && current.b())) {
                return;
            }
            // The generation is captured before the launch so the loader can compare it with the
            // current value on completion.
            int requestGeneration = this.generation;
            // Loading is marked in state before the job starts, so observers see it at once.
            QbotQuoteState value = QbotQuoteState.copy((QbotQuoteState) state.a.getValue(), null, true, false, 3);
            Ed.C0_2 flow = this.stateFlow;
            flow.getClass();
            flow.m(null, value);
            QbotQuoteChainLoader qbotQuoteChainLoader = new QbotQuoteChainLoader(account, qbotItem, this, requestGeneration, null);
            this.job = Bd.F_2.A(this.dataSource, null, null, qbotQuoteChainLoader, 3);
        }
    }
}
