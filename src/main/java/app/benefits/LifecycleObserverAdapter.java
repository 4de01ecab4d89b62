/*
 * One lifecycle observer class serves four uses, chosen by kind, and each case casts its three
 * untyped slots back to the types it expects. Kind 0 toggles a resumed flag and pauses or detaches
 * a BenefitsCenterViewModel view. Kind 1 reloads GitHub repositories on resume while an install is
 * pending. Kind 2 counts pauses, cancels a stored job and resets a flag. Any other kind adds or
 * removes a MenuProvider as the lifecycle crosses a target state. Wrong types in the slots fail at
 * the casts.
 */
package app.benefits;

import java.util.concurrent.CopyOnWriteArrayList;

import app.auth3.GitHubAuthManager;
import app.chat.ConversationComponents;
import app.chat.GitHubReposViewModel;
import app.diagnostics.AppLogger;
import kotlinx.coroutines.Job;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

// Lifecycle observer
public final class LifecycleObserverAdapter implements androidx.lifecycle.LifecycleEventObserver {

    public final int kind;

    public final Object primary;

    public final Object secondary;

    public final Object tertiary;

    /**
     * Fixes kind 2. pauseCount goes to primary, the first state (the job) to secondary, and the
     * second state (the flag) to tertiary.
     */
    public LifecycleObserverAdapter(MutableState mutableState, MutableState mutableState2, MutableIntState pauseCount) {
        this.kind = 2;
        this.primary = pauseCount;
        this.secondary = mutableState;
        this.tertiary = mutableState2;
    }

    /**
     * Arguments arrive as primary, tertiary, secondary, so callers must match that order to the
     * casts of the chosen case.
     */
    public LifecycleObserverAdapter(Object primary, Object tertiary, Object secondary, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.tertiary = tertiary;
        this.secondary = secondary;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event) {
        switch (this.kind) {
            case 0: {
                BenefitsCenterViewModel viewModel = (BenefitsCenterViewModel) this.primary;
                MutableState resumed = (MutableState) this.secondary;
                Object host = this.tertiary;
                // ON_PAUSE and ON_STOP both pause, ON_DESTROY detaches, and ON_RESUME only sets
                // the flag. The flag is cleared before the view model call, so it already reads
                // false during pause or detach.
                switch (event) {
                    case ON_PAUSE:
                    case ON_STOP:
                        resumed.setValue(Boolean.FALSE);
                        viewModel.pauseView(host);
                        break;
                    case ON_DESTROY:
                        resumed.setValue(Boolean.FALSE);
                        viewModel.detachView(host);
                        break;
                    case ON_RESUME:
                        resumed.setValue(Boolean.TRUE);
                        break;
                    default:
                        break;
                }
                return;
            }
            case 1: {
                GitHubAuthManager gitHubAuthManager = (GitHubAuthManager) this.primary;
                GitHubReposViewModel gitHubReposViewModel = (GitHubReposViewModel) this.tertiary;
                State installPending = (MutableState) this.secondary;
                // Unboxing requires the state to hold a non-null Boolean. A null throws
                // NullPointerException.
                if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME && (Boolean) installPending.getValue()) {
                    AppLogger.INSTANCE.info("Acme.Auth", "GitHubUI: ON_RESUME with install pending — reloading repos", null);
                    gitHubAuthManager.onActivityResumed();
                    gitHubReposViewModel.reloadRepositories();
                }
                return;
            }
            case 2: {
                MutableIntState pauseCount = (MutableIntState) this.primary;
                State readableState = (MutableState) this.secondary;
                MutableState mutableState2 = (MutableState) this.tertiary;
                if (event == androidx.lifecycle.Lifecycle.Event.ON_PAUSE) {
                    // For example, a count of 2 becomes 3 on each ON_PAUSE. Every other event
                    // leaves all three slots untouched.
                    pauseCount.setIntValue(pauseCount.getIntValue() + 1);
                    Job job = (Job) readableState.getValue();

                    // No stored job means nothing to cancel. cancel(null) uses the default
                    // cancellation cause.
                    if (job != null) {
                        job.cancel(null);
                    }

                    app.cytalio.support.AppHelpers.resetFlag(mutableState2);
                }
                return;
            }
            default: {
                androidx.core.view.MenuHostHelper holder = (androidx.core.view.MenuHostHelper) this.primary;
                // Event.upTo(state) is the event entering that state and downFrom(state) is the
                // event leaving it. For STARTED these are ON_START and ON_STOP.
                androidx.lifecycle.Lifecycle.State targetState = (androidx.lifecycle.Lifecycle.State) this.tertiary;
                androidx.core.view.MenuProvider entry = (androidx.core.view.MenuProvider) this.secondary;
                // The helper's provider list and invalidate callback are private: its public add and remove do both.

                // Entering the target state registers the entry, leaving it unregisters
                if (event == androidx.lifecycle.Lifecycle.Event.upTo(targetState)) {
                    holder.addMenuProvider(entry);
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    // ON_DESTROY removes the provider even when targetState's leaving event is a
                    // different one, so the entry is dropped once the owner is destroyed.
                    holder.removeMenuProvider(entry);
                } else if (event == androidx.lifecycle.Lifecycle.Event.downFrom(targetState)) {
                    holder.removeMenuProvider(entry);
                }
                return;
            }
        }
    }
}
