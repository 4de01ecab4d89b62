/*
 * Coroutine body that turns a JSON string into a QbotFileContent with the Moshi instance reached
 * through the repository's api, and returns the parsed object as the coroutine's result.
 */
package app.cytalio;

import app.feedback.InvalidResponseException;
import com.alnevio.mobile.features.qbot.QbotFileContent;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FileContentLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final QbotArtifactRepository repository;
    public final String json;

    public FileContentLoader(Continuation completion, QbotArtifactRepository repository, String json) {
        super(2, completion);
        this.repository = repository;
        this.json = json;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        // Unlike the logging lambdas, invoke returns what invokeSuspend gives back, here the
        // parsed content.
        return ((FileContentLoader) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FileContentLoader(completion, this.repository, this.json);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            QbotFileContent qbotFileContent = (QbotFileContent) this.repository.api.moshi.adapter(QbotFileContent.class).fromJson(this.json);
            // Moshi's fromJson returns null for a JSON null literal; that case is turned into the
            // shared INVALID_RESPONSE exception instead of returning null.
            if (qbotFileContent != null) {
                return qbotFileContent;
            }
            throw InvalidResponseException.INVALID_RESPONSE;
        } catch (Throwable thrown) {
            // Every failure, including Moshi's checked IOException and the exception above, is
            // rethrown unchanged through sneakyThrow, so callers see the original type.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
