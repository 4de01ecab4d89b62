/*
 * Zero-argument function that computes a value from a StateHolder, chosen by $r8$classId. With 0
 * it picks which HomeComposerSurfaceRequest to return; with any other value it returns the
 * holder's spacing passed through ValueBoxes.dp.
 */
package app.chat;

import app.ui.ValueBoxes;
import app.bridge.ComparatorWrapper;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.compose.ui.unit.Dp;

public final class SessionValueSelector implements Function0 {
    public final int $r8$classId;
    public final StateHolder this$0;

    public SessionValueSelector(StateHolder composerSessionState, int i) {
        this.$r8$classId = i;
        this.this$0 = composerSessionState;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                StateHolder composerSessionState = this.this$0;
                // Works on one list copy of the registrations, so both searches below see the same
                // entries.
                List current = CollectionsKt.toList(composerSessionState.registrations.values());
                OrderingComparator orderingComparator = new OrderingComparator(2);
                // Both minimum searches use this comparator, so the active pick and the fallback
                // pick are ranked the same way.
                ComparatorWrapper wrapper = new ComparatorWrapper(12, orderingComparator);
                ArrayList destination = new ArrayList();
                Iterator it = current.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    if (((Registration) element).getRequest().getState().getFocus().isHostActive()) {
                        destination.add(element);
                    }
                }
                // minWithOrNull returns null for an empty list, so with no host-active
                // registrations the code falls back to the lowest registration overall.
                Registration registration = (Registration) CollectionsKt.minWithOrNull(destination, wrapper);
                HomeComposerSurfaceRequest mViewModelObserver = registration != null ? registration.getRequest() : null;
                Registration registration2 = (Registration) CollectionsKt.minWithOrNull(current, wrapper);
                HomeComposerSurfaceRequest homeComposerState = registration2 != null ? registration2.getRequest() : null;
                if (mViewModelObserver == null) {
                    if (homeComposerState == null) {
                        // With no registrations at all, the holder's current value is returned as
                        // is.
                        return (HomeComposerSurfaceRequest) composerSessionState.current.getValue();
                    }
                    SessionComposerState sessionComposerState = homeComposerState.getState();
                    ComposerFocusPolicy focusState = sessionComposerState.getFocus();
                    // Only rewrite the focus when some other registration has active input.
                    if (!sessionComposerState.getInput().isComposerEnabled() && focusState.getKeepKeyboardOpen() && !current.isEmpty()) {
                        Iterator it2 = current.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            Object element2 = it2.next();
                            if (((Registration) element2).getRequest().getState().getInput().isComposerEnabled()) {
                                // Example: the lowest registration has composer input disabled and
                                // keepKeyboardOpen set, and another registration has input
                                // enabled; the result is releaseKeyboard applied to the lowest one
                                // instead of the request itself.
                                return SurfaceRequestCopies.releaseKeyboard(homeComposerState);
                            }
                        }
                    }
                    mViewModelObserver = homeComposerState;
                }
                return mViewModelObserver;
            default:
                // Reads spacing each time invoke runs, so the returned value follows the latest
                // state.
                return ValueBoxes.dp(((Dp) this.this$0.spacing.getValue()).getValue());
        }
    }
}
