/*
 * Coroutine body that, when track is set, reports every approval in the listing to the controller
 * as viewed. It makes one call per approval, in iteration order, and never suspends.
 */
package app.chat;

import app.model.Approval;
import app.model.ApprovalQueue;
import app.model.Listing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import java.util.Iterator;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class TrackApprovalsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean track;
    public final Listing listing;
    public final SessionController controller;

    public TrackApprovalsLambda(boolean z, Listing listing, SessionController sessionController, Continuation continuation) {
        super(2, continuation);
        this.track = z;
        this.listing = listing;
        this.controller = sessionController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackApprovalsLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TrackApprovalsLambda(track, listing, controller, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure resume value is rethrown before anything is tracked.
        ResultKt.throwOnFailure(obj);
        if (track) {
            // listing is cast to ApprovalQueue only when track is true, so a different Listing
            // type fails with ClassCastException only then. An empty approval list makes no calls.
            Iterator it = ((ApprovalQueue) listing).getApprovals().iterator();
            while (it.hasNext()) {
                controller.trackApprovalViewed((Approval) it.next());
            }
        }
        return Unit.INSTANCE;
    }
}
