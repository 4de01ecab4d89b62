/*
 * Loads the quote chain for a selected item and publishes progress as QbotQuoteState through a
 * state flow. setTarget picks the repository and may start a load, startLoad launches a
 * QbotQuoteChainLoader on the given scope, and reset cancels it and clears the state. A generation
 * counter, raised on each reset, is handed to each loader at launch, so a load started before a
 * reset carries an outdated number.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ItemLoader {
    public final kotlinx.coroutines.CoroutineScope dataSource;
    public final MutableStateFlow stateFlow;
    /**
     * Read-only view of stateFlow for observers; writes go through stateFlow only.
     */
    public final StateFlow state;
    public QbotRepository target;
    public int generation;
    public Job job;

    public ItemLoader(kotlinx.coroutines.CoroutineScope dataSource) {
        this.dataSource = dataSource;
        MutableStateFlow flow = StateFlowKt.MutableStateFlow(new QbotQuoteState());
        this.stateFlow = flow;
        this.state = FlowKt.asStateFlow(flow);
    }

    public final void reset() {
        this.generation++;
        Job current = this.job;
        if (current != null) {
            current.cancel(null);
        }
        this.job = null;
        QbotQuoteState value = new QbotQuoteState();
        MutableStateFlow flow = this.stateFlow;
        flow.getClass();
        flow.setValue(value);
    }

    public final void setTarget(QbotRepository account) {
        // Switching to a different repository resets first, dropping any running load and its
        // state; passing the same repository keeps both.
        if (this.target != account) {
            reset();
            this.target = null;
        }
        this.target = account;
        StateFlow state = this.state;
        // A load starts only when an origin item exists, no chain is loaded yet and no load is
        // running.
        if (((QbotQuoteState) state.getValue()).getOrigin() == null || ((QbotQuoteState) state.getValue()).getChain() != null || ((QbotQuoteState) state.getValue()).getLoading()) {
            return;
        }
        startLoad();
    }

    public final void startLoad() {
        Job current;
        QbotRepository account = this.target;
        if (account != null) {
            StateFlow state = this.state;
            QbotItem qbotItem = ((QbotQuoteState) state.getValue()).getOrigin();
            // Does nothing without an origin item or while the previous job is still active, so
            // repeated calls do not launch a second load while one runs.
            if (qbotItem == null || ((current = this.job) != null && current.isActive())) {
                return;
            }
            int requestGeneration = this.generation;
            QbotQuoteState value = new QbotQuoteState(((QbotQuoteState) state.getValue()).getOrigin(), ((QbotQuoteState) state.getValue()).getChain(), true, false);
            MutableStateFlow flow = this.stateFlow;
            flow.getClass();
            flow.setValue(value);
            QbotQuoteChainLoader qbotQuoteChainLoader = new QbotQuoteChainLoader(account, qbotItem, this, requestGeneration);
            this.job = BuildersKt.launch(this.dataSource, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, qbotQuoteChainLoader);
        }
    }
}
