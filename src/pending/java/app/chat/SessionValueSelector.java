package app.chat;

import app.ui.ValueBoxes;
import app.bridge.ComparatorWrapper;
import collections.CollectionUtils;
import kotlin.jvm.functions.Function0;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import androidx.compose.ui.unit.Dp;

/**
 * Derived-value lambda. Case 0 picks the composer surface request to show, and any other id
 * returns the current spacing.
 */
public final class SessionValueSelector implements Function0 {
    public final int $r8$classId;
    public final ComposerSessionState this$0;

    public SessionValueSelector(ComposerSessionState composerSessionState, int i) {
        this.$r8$classId = i;
        this.this$0 = composerSessionState;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                ComposerSessionState composerSessionState = this.this$0;
                // This takes a snapshot of the entries so the two selections below see the same
                // list.
                List current = CollectionUtils.toList(composerSessionState.store.entries);
                OrderingComparator orderingComparator = new OrderingComparator(2);
                ComparatorWrapper wrapper = new ComparatorWrapper(12, orderingComparator);
                ArrayList destination = new ArrayList();
                Iterator it = current.iterator();
                while (it.hasNext()) {
                    Object element = it.next();
                    // Registrations whose host is active are preferred over all others.
                    if (((Registration) element).request.state.focus.isHostActive) {
                        destination.add(element);
                    }
                }
                Registration registration = (Registration) CollectionUtils.selectWith(destination, wrapper);
                HomeComposerSurfaceRequest mViewModelObserver = registration != null ? registration.request : null;
                Registration registration2 = (Registration) CollectionUtils.selectWith(current, wrapper);
                HomeComposerSurfaceRequest homeComposerState = registration2 != null ? registration2.request : null;
                // When no active-host registration exists, this falls back to the best
                // registration overall, and then to the stored current item if the list is empty.
                if (mViewModelObserver == null) {
                    if (homeComposerState == null) {
                        return (HomeComposerSurfaceRequest) composerSessionState.currentItem.getValue();
                    }
                    SessionComposerState sessionComposerState = homeComposerState.state;
                    FocusState focusState = sessionComposerState.getFocus();
                    // Only rewrite the focus when some other registration has active input.
                    if (!sessionComposerState.getInput().active && focusState.keepKeyboardOpen && !current.isEmpty()) {
                        Iterator it2 = current.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                break;
                            }
                            Object element2 = it2.next();
                            if (((Registration) element2).request.state.input.active) {
                                // The focus flags are cleared via copy with mask 2031 when another
                                // registration has active input, so this one does not keep the
                                // keyboard open.
                                return HomeComposerSurfaceRequest.copy$default(homeComposerState, SessionComposerState.copy$default(sessionComposerState, null, FocusState.copy$default(focusState, 2031), 29), null, 62);
                            }
                        }
                    }
                    mViewModelObserver = homeComposerState;
                }
                return mViewModelObserver;
            default:
                // The spacing is wrapped in a fresh DpValue holding the same value.
                return ValueBoxes.dp(((Dp) this.this$0.spacing.getValue()).getValue());
        }
    }
}
