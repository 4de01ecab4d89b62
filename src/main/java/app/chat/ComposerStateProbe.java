/*
 * Computes one of three values from a WindowPositioner, picked by kind. Kind 0 creates new
 * snapshot state; kind 1 derives a flag from activity, pending state and the controller's mode;
 * any other kind checks readiness. Each value is read afresh on every invoke.
 */
package app.chat;

import app.model.ConversationThread;
import app.session3.WindowPositioner;
import kotlin.jvm.functions.Function0;
import java.util.Collection;
import androidx.compose.runtime.SnapshotStateKt;

public final class ComposerStateProbe implements Function0 {
    public final int kind;
    public final WindowPositioner positioner;

    public ComposerStateProbe(WindowPositioner pinManager, int i) {
        this.kind = i;
        this.positioner = pinManager;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The state holds true exactly when getRequest() is null; structural equality
                // means a later write of an equal value is not treated as a change.
                return SnapshotStateKt.mutableStateOf(!(this.positioner.getRequest() != null), SnapshotStateKt.structuralEqualityPolicy());
            case 1:
                WindowPositioner pinManager = this.positioner;
                boolean active = pinManager.isActive();
                SessionController sessionController = pinManager.viewModel;
                boolean z = true;
                // Inactive gives true. Active with pending false gives false. Active, pending and
                // FailedResult2 gives true. DetailLoadedState gives true unless there are no
                // messages and the controller is idle. Any other mode gives false.
                if (active) {
                    if ((Boolean) pinManager.pendingState.getValue()) {
                        if (!(sessionController.getModeState() instanceof FailedResult2)) {
                            if (sessionController.getModeState() instanceof DetailLoadedState) {
                                ConversationThread detail = sessionController.getActiveSession();
                                Collection detailItems;
                                if ((detail == null || (detailItems = detail.getMessages()) == null || detailItems.isEmpty()) && sessionController.isIdle()) {
                                    z = false;
                                }
                            } else {
                                z = false;
                            }
                        }
                    } else {
                        z = false;
                    }
                }
                return Boolean.valueOf(z);
            default:
                WindowPositioner pinManager2 = this.positioner;
                boolean z3 = true;
                // The result is false only when readyTimeState is null and the positioner is
                // active.
                if (pinManager2.readyTimeState.getValue() == null && pinManager2.isActive()) {
                    z3 = false;
                }
                return Boolean.valueOf(z3);
        }
    }
}
