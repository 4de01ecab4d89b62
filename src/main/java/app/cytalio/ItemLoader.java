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

/**
 * Loads the quote chain for the current origin, with a generation counter to tell stale results
 * apart.
 */
public final class ItemLoader {
    public final kotlinx.coroutines.CoroutineScope dataSource;
    public final MutableStateFlow stateFlow;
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
        // Bumping generation lets results from a cancelled load be recognised and dropped.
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

}
