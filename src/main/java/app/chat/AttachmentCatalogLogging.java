/*
 * A coroutine body that logs once how many entries in the user attachment list are non-null, next
 * to the size of the catalog list. invoke creates a fresh copy through create and runs
 * invokeSuspend with Unit straight away, so the log line is written immediately in the calling
 * coroutine. Nothing is logged when the catalog is empty.
 */
package app.chat;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import app.diagnostics.AppLogger;
import app.diagnostics.LogLevel;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class AttachmentCatalogLogging extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Object $catalog;
    public final List $userAttachments;

    public AttachmentCatalogLogging(List list, List list2, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$catalog = list;
        this.$userAttachments = list2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        AttachmentCatalogLogging attachmentCatalogLogging = (AttachmentCatalogLogging) create(coroutineScope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        attachmentCatalogLogging.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new AttachmentCatalogLogging((List) this.$catalog, this.$userAttachments, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Object catalog = this.$catalog;
        // An empty catalog skips the log line entirely.
        if (!((Collection) catalog).isEmpty()) {
            int i = 0;
            List list2 = this.$userAttachments;
            // matched counts only non-null strings, and an empty user list leaves it at 0.
            // Example: ["a", null, "b"] with a catalog of five entries logs matched=2 total=5.
            if (list2 == null || !list2.isEmpty()) {
                Iterator it = list2.iterator();
                while (it.hasNext()) {
                    String str = (String) it.next();
                    // A negative count means the int wrapped past its maximum; throwCountOverflow
                    // raises an exception in that case.
                    if (str != null && (i = i + 1) < 0) {
                        CollectionsKt.throwCountOverflow();
                        throw null;
                    }
                }
            }
            String message = "vm_user_attachment_catalog matched=" + i + " total=" + ((List) catalog).size();
            AppLogger.INSTANCE.log(LogLevel.INFO, "Alnevio.State", message, null);
        }
        return kotlin.Unit.INSTANCE;
    }
}
