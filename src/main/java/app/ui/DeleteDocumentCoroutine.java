/*
 * Suspending task that deletes the document at a stored Uri through the Context's content
 * resolver. invoke builds a fresh copy through create for each run and resumes it. invokeSuspend
 * then does the single delete step and turns a thrown error into a failure value rather than
 * letting it escape.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine that deletes one document through the content resolver and returns the outcome wrapped
 * in Result.
 */
public final class DeleteDocumentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context x;
    public final Uri y;
    public Object z;

    public DeleteDocumentCoroutine(Context context, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.x = context;
        this.y = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteDocumentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the Context and Uri into a new instance bound to the given continuation, so one
        // prototype can start several independent runs.
        DeleteDocumentCoroutine deleteDocumentCoroutine = new DeleteDocumentCoroutine(this.x, this.y, continuation);
        deleteDocumentCoroutine.z = obj;
        return deleteDocumentCoroutine;
    }

    // Deletes the document; a thrown failure becomes the failed result value.
    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value it was resumed with is a failure, before any delete is attempted.
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.z;
        Context context = this.x;
        Uri uri = this.y;
        try {
            // The Boolean from deleteDocument becomes the value. Any Throwable it throws is caught
            // below and stored as a failure, so callers inspect the result instead of catching.
            Boolean valueOf = Boolean.valueOf(DocumentsContract.deleteDocument(context.getContentResolver(), uri));
            obj = valueOf;
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        return ValueBoxes.result(obj);
    }
}
