package app.chat;

import app.analytics.AnalyticsTracker;
import app.model.DeliveredArtifactFile;
import app.model.EnvironmentType;
import app.model.ThreadInfo;
import java.util.ArrayList;
import java.util.Set;

/**
 * Queues newly delivered attachments for sync, only while the session is non-terminal and has a
 * non-blank replay version.
 */
public final class AttachmentSyncCoroutine extends bc.i_2 implements jc.n_2 {

    public final SessionController controller;
    public final EnvironmentType environmentType;

    public AttachmentSyncCoroutine(final SessionController e, final EnvironmentType environmentType, final Zb.d_2 continuation) {
        super(2, continuation);
        this.controller = e;
        this.environmentType = environmentType;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final Bd.B_2 scope = (Bd.B_2) arg1;
        final AttachmentSyncCoroutine coroutine = (AttachmentSyncCoroutine) this.k((Zb.d_2) arg2, scope);
        final Vb.r_2 unit = Vb.r_2.a;
        // n never suspends, so its value is dropped and Unit is returned straight away.
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Zb.d_2 k(final Zb.d_2 arg2, final Object object) {
        return new AttachmentSyncCoroutine(controller, environmentType, arg2);
    }

    @Override
    public final Object n(final Object object) {
        V6.g_2.H(object);
        final SessionController e = controller;
        // When no refresh is needed, nothing is filtered or queued.
        if (e.needsContextRefresh()) {
            final ArrayList filterAttachments = AnalyticsTracker.filterAttachments(e.getSessionInfo().files, environmentType);
            if (SessionStatusUtils.isNonTerminalStatus(e.getCurrentSessionId())) {
                final ThreadInfo w2 = e.getActiveSession();
                if (w2 != null) {
                    final String b = w2.replayVersionId;
                    if (b != null) {
                        // A blank version string is trimmed to empty and then treated as absent,
                        // so nothing syncs.
                        String s = zd.j.Z0(b).toString();
                        if (s != null) {
                            if (s.length() <= 0) {
                                s = null;
                            }
                            if (s != null) {
                                final ArrayList c = new ArrayList<>();
                                for (final Object next : filterAttachments) {
                                    final DeliveredArtifactFile file = (DeliveredArtifactFile) next;
                                    // Files that already have an rm file id are skipped.
                                    if (file.getRmFileId() == null) {
                                        final Set f2 = e.deletedIds;
                                        // Delivery key fallback: the delivery id first, then the
                                        // update timestamp, then "legacy". Example: version v2,
                                        // path a.txt, no id, time 17 gives "v2#a.txt#17".
                                        String s2 = file.deliveryId;
                                        if (s2 == null) {
                                            final Long t = file.updatedAtEpochMs;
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
                                        if (f2.add(s + "#" + file.path + "#" + s2)) {
                                            c.add(next);
                                        }
                                    }
                                }
                                // The sync job is launched only when at least one file is new.
                                if (!c.isEmpty()) {
                                    Bd.F_2.A(e.coroutineScope, null, null, new SyncConversationItems(c, e, s, null), 3);
                                }
                            }
                        }
                    }
                }
            }
        }
        return Vb.r_2.a;
    }
}
