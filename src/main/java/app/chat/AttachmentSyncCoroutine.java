/*
 * Coroutine body that picks delivered files still lacking an rmFileId and launches one
 * SyncConversationItems job for those not handled before. It acts only when the controller's
 * needsContextRefresh is true, the worker status is non-terminal and the active session has a
 * thread id that is non-blank after trimming. Each candidate's key of trimmed thread id, path and
 * a version tag goes into the controller's shared deletedIds set. Only files whose key was new are
 * sent, and because the set outlives this run, a later run skips keys already added.
 */
package app.chat;

import app.model.DeliveredArtifactFile;
import app.model.EnvironmentType;
import app.model.ConversationThread;
import java.util.ArrayList;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class AttachmentSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SessionController controller;
    public final EnvironmentType environmentType;

    public AttachmentSyncCoroutine(final SessionController e, final EnvironmentType environmentType, final Continuation continuation) {
        super(2, continuation);
        this.controller = e;
        this.environmentType = environmentType;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final CoroutineScope scope = (CoroutineScope) arg1;
        // create returns a fresh instance holding the same controller and environment type, bound
        // to the given continuation; the scope is not stored.
        final AttachmentSyncCoroutine coroutine = (AttachmentSyncCoroutine) this.create(scope, (Continuation) arg2);
        final Unit unit = Unit.INSTANCE;
        // The body has no suspension point, so its return value is ignored and Unit is returned
        // directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(final Object object, final Continuation arg2) {
        return new AttachmentSyncCoroutine(controller, environmentType, arg2);
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        ResultKt.throwOnFailure(object);
        final SessionController e = controller;
        if (e.needsContextRefresh()) {
            // The delivered files are taken from the session items for this environment type
            // before any status check runs.
            final java.util.List filterAttachments = DeliveredFileResolver.INSTANCE.deliveredFiles(e.getSessionInfo().items, environmentType);
            if (SessionStatusUtils.INSTANCE.isNonTerminalStatus(e.getWorkerStatus().getValue())) {
                final ConversationThread w2 = e.getActiveSession();
                if (w2 != null) {
                    final String b = w2.getThreadId();
                    if (b != null) {
                        String s = kotlin.text.StringsKt.trim((CharSequence) b).toString();
                        if (s != null) {
                            // A thread id of only spaces trims to empty and is treated as absent,
                            // so nothing is synced.
                            if (s.length() <= 0) {
                                s = null;
                            }
                            if (s != null) {
                                final ArrayList c = new ArrayList<>();
                                for (final Object next : filterAttachments) {
                                    final DeliveredArtifactFile file = (DeliveredArtifactFile) next;
                                    // Files that already have an rmFileId are left out.
                                    if (file.getRmFileId() == null) {
                                        final Set f2 = e.deletedIds;
                                        String s2 = file.getDeliveryId();
                                        // The version tag is the delivery id, else the update time
                                        // as text, else legacy; e.g. thread " t1 ", path a.png, no
                                        // delivery id and update time 42 give the key t1#a.png#42.
                                        if (s2 == null) {
                                            final Long t = file.getUpdatedAtEpochMs();
                                            if (t != null) {
                                                s2 = t.toString();
                                            } else {
                                                s2 = null;
                                            }
                                            if (s2 == null) {
                                                s2 = "legacy";
                                            }
                                        }
                                        // Each file is synced only once per version and delivery
                                        if (f2.add(s + "#" + file.getPath() + "#" + s2)) {
                                            c.add(next);
                                        }
                                    }
                                }
                                // The launch runs on the controller's scope and is not awaited; an
                                // empty selection launches nothing.
                                if (!c.isEmpty()) {
                                    BuildersKt.launch(e.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncConversationItems(c, e, s, null));
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
