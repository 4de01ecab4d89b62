/*
 * Turns a list of content URIs into conversation file drafts as a coroutine block, resolving each
 * URI through DeviceScreens.resolveDraft. A URI whose resolution throws or yields null is dropped.
 * The result can therefore be shorter than the input, and it is empty for an empty list. Surviving
 * drafts keep the input order.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResolveMediaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The coroutine scope attached in create; invokeSuspend does not read it.
     */
    public Object scope;

    public final List uris;

    public final Context context;

    public ResolveMediaCoroutine(List uris, Context context, Continuation continuation) {
        super(2, continuation);
        this.uris = uris;
        this.context = context;
    }

    @Override
    public final Object invoke(Object receiver, Object continuation) {
        return ((ResolveMediaCoroutine) create((CoroutineScope) receiver, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        ResolveMediaCoroutine resolveMediaCoroutine = new ResolveMediaCoroutine(this.uris, this.context, continuation);
        resolveMediaCoroutine.scope = receiver;
        return resolveMediaCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        ArrayList drafts = new ArrayList();
        for (Uri uri : (List<Uri>) this.uris) {
            Object resolved = null;
            Object outcome;
            try {
                // Any throwable is wrapped as a Result failure rather than escaping, so one bad
                // URI does not stop the rest.
                outcome = DeviceScreens.INSTANCE.resolveDraft(context, uri, null, false);
            } catch (Throwable th) {
                outcome = ResultKt.createFailure(th);
            }
            // A failure leaves resolved null, which the null check below handles the same way as a
            // null draft.
            if (!(outcome instanceof Failure)) {
                resolved = outcome;
            }
            // A non-null result that is not a ConversationFileDraft would throw ClassCastException
            // here.
            ConversationFileDraft draft = (ConversationFileDraft) resolved;
            if (draft != null) {
                drafts.add(draft);
            }
        }
        return drafts;
    }
}
