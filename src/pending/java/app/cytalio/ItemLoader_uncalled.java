// Two methods of app/cytalio/ItemLoader.java: setTarget and startLoad, which no file calls (grep of src/main and
// src/pending; the setTarget/startLoad calls found there are SelectionController's, QbotImagePreviewViewModel's,
// BotListStore's and ChildScope's), and no file constructs an app.cytalio.ItemLoader. startLoad was the only builder
// of the quote-chain loader (QbotQuoteChainLoader_uncalled.kt). Moved here line for line, out of the build.
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class ItemLoader {
    public final void setTarget(QbotRepository account) {
        // Switching to a different account clears the state and cancels the running load first.
        if (this.target != account) {
            reset();
            this.target = null;
        }
        this.target = account;
        StateFlow state = this.state;
        // A load starts only when an origin exists, no chain has been loaded yet and no load is in
        // progress.
        if (((QbotQuoteState) state.getValue()).origin == null || ((QbotQuoteState) state.getValue()).chain != null || ((QbotQuoteState) state.getValue()).loading) {
            return;
        }
        startLoad();
    }

    public final void startLoad() {
        Job current;
        QbotRepository account = this.target;
        if (account != null) {
            StateFlow state = this.state;
            QbotItem qbotItem = ((QbotQuoteState) state.getValue()).origin;
            // Nothing happens with no origin or while the previous job is still active, so loads
            // never overlap.
            if (qbotItem == null || ((current = this.job) != null && current.isActive())) {
                return;
            }
            // The generation is captured before the launch so the loader can compare it with the
            // current value on completion.
            int requestGeneration = this.generation;
            // Loading is marked in state before the job starts, so observers see it at once.
            QbotQuoteState value = QbotQuoteState.copy((QbotQuoteState) state.getValue(), null, true, false, 3);
            MutableStateFlow flow = this.stateFlow;
            flow.getClass();
            flow.setValue(value);
            QbotQuoteChainLoader qbotQuoteChainLoader = new QbotQuoteChainLoader(account, qbotItem, this, requestGeneration, null);
            this.job = BuildersKt.launch(this.dataSource, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, qbotQuoteChainLoader);
        }
    }
}
