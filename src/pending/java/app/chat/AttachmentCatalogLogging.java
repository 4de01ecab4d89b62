package app.chat;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import app.core2.HashCombiner;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;

/**
 * Coroutine body that logs how many user attachments are non-null against the catalog size. It
 * logs nothing when the catalog is empty.
 */
public final class AttachmentCatalogLogging extends bc.SuspendLambda implements jc.Function2 {
    public final Object $catalog;
    public final List $userAttachments;

    public AttachmentCatalogLogging(List list, List list2, Zb.Continuation continuation) {
        super(2, continuation);
        this.$catalog = list;
        this.$userAttachments = list2;
    }

    @Override // jc.Function2
    public final Object invoke(Object obj, Object obj2) {
        Bd.CoroutineScope coroutineScope = (Bd.CoroutineScope) obj;
        AttachmentCatalogLogging attachmentCatalogLogging = (AttachmentCatalogLogging) k((Zb.Continuation) obj2, coroutineScope);
        Vb.Unit unit = Vb.Unit.INSTANCE;
        attachmentCatalogLogging.n(unit);
        return unit;
    }

    @Override
    public final Zb.Continuation k(Zb.Continuation continuation, Object obj) {
        // A fresh copy is made for each launch so the captured lists are bound to the new
        // continuation.
        return new AttachmentCatalogLogging((List) this.$catalog, this.$userAttachments, continuation);
    }

    @Override
    public final Object n(Object obj) {
        V6.g_2.H(obj);
        Object catalog = this.$catalog;
        if (!((Collection) catalog).isEmpty()) {
            int i = 0;
            List list2 = this.$userAttachments;
            // A null list passes this check and then fails at iterator(); an empty list skips
            // counting and logs a matched count of 0.
            if (list2 == null || !list2.isEmpty()) {
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // The counter is guarded against int overflow; wrapping below zero throws
                    // rather than logging a negative count.
                    if (str != null && (i = i + 1) < 0) {
                        Wb.s_2.l0();
                        throw null;
                    }
                }
            }
            // For example, 3 non-null entries out of 5 catalog items gives matched=3 total=5.
            String message = HashCombiner.format(i, ((List) catalog).size(), "vm_user_attachment_catalog matched=", " total=", "message");
            AppLogger.log(LogLevel.INFO, "Alnevio.State", message, null);
        }
        return Vb.Unit.INSTANCE;
    }
}
