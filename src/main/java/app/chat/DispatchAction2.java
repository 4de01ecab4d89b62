/*
 * Function2 taking a Composer and an Integer, the shape Compose uses to restart a composable. It
 * calls ConversationComponents.showMessageActions again with the message state, permission
 * requests, two flags and five callbacks captured at construction. Both branches of the kind
 * switch make the same call, so every kind value renders the same actions.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.model.VmTimelineItem;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import java.util.List;

public final class DispatchAction2 implements Function2 {
    public final int kind;
    public final VmTimelineItem $state;
    public final List $permissionRequests;
    public final boolean $isFileMessage;
    public final boolean $isEditable;
    public final Function0 $onDelete;
    public final Function0 $onEdit;
    public final Function1 $onSelect;
    public final Function2 $onQuickFeedback;
    public final Function1 $onPermissionResponse;

    public DispatchAction2(VmTimelineItem state, List permissionRequests, boolean isFileMessage, boolean isEditable, Function0 onDelete, Function0 onEdit, Function1 onSelect, Function2 onQuickFeedback, Function1 onPermissionResponse, int changedFlags, int kind) {
        this.kind = kind;
        this.$state = state;
        this.$permissionRequests = permissionRequests;
        this.$isFileMessage = isFileMessage;
        this.$isEditable = isEditable;
        this.$onDelete = onDelete;
        this.$onEdit = onEdit;
        this.$onSelect = onSelect;
        this.$onQuickFeedback = onQuickFeedback;
        this.$onPermissionResponse = onPermissionResponse;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                // The Integer argument is dereferenced only so that a null throws before
                // rendering; its value is never read.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Passing updateChangedFlags(1) sets the force bit, so showMessageActions
                // recomposes instead of skipping when its arguments look unchanged.
                ConversationComponents.showMessageActions(this.$state, this.$permissionRequests, this.$isFileMessage, this.$isEditable, this.$onDelete, this.$onEdit, this.$onSelect, this.$onQuickFeedback, this.$onPermissionResponse, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            // This branch repeats case 0 line for line, so any kind other than 0 behaves exactly
            // like kind 0.
            default:
                Composer actionsComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                ConversationComponents.showMessageActions(this.$state, this.$permissionRequests, this.$isFileMessage, this.$isEditable, this.$onDelete, this.$onEdit, this.$onSelect, this.$onQuickFeedback, this.$onPermissionResponse, actionsComposer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }
}
