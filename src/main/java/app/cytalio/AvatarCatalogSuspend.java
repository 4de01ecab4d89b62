/*
 * Coroutine body that parses an HTTP response body into a QbotAvatarCatalog with the repository's
 * Moshi adapter. invoke builds a fresh copy through create, carrying over the repository and
 * response, and runs it once with Unit. The parsed catalog is the result. A null parse becomes
 * InvalidResponseException.INVALID_RESPONSE, and any failure, checked or not, leaves through
 * sneakyThrow unchanged.
 */
package app.cytalio;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.feedback.HttpResponse;
import app.feedback.InvalidResponseException;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import com.alnevio.mobile.features.qbot.QbotAvatarCatalog;

public final class AvatarCatalogSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotRepository repository;
    public final HttpResponse response;

    public AvatarCatalogSuspend(HttpResponse httpResponse, Continuation continuation, QbotRepository qbotRepository) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.repository = qbotRepository;
        this.response = httpResponse;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((AvatarCatalogSuspend) create(coroutineScope, (Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        QbotRepository qbotRepository = this.repository;
        return new AvatarCatalogSuspend(this.response, continuation, qbotRepository);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // A failed resume value is rethrown here, before the body is read.
            ResultKt.throwOnFailure(obj);
            QbotAvatarCatalog catalog = (QbotAvatarCatalog) this.repository.api.moshi.adapter(QbotAvatarCatalog.class).fromJson(this.response.body);
            // Moshi's fromJson gives null when the body is the JSON literal null. That case
            // becomes the shared invalid-response error, so callers never see a null catalog.
            if (catalog == null) {
                throw InvalidResponseException.INVALID_RESPONSE;
            }
            return catalog;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any exception, including checked ones from fromJson, unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
