package app.cytalio;

import app.feedback.InvalidResponseException;
import com.alnevio.mobile.features.qbot.QbotFileContent;

/**
 * Parses a JSON string into QbotFileContent inside a coroutine.
 */
public final class FileContentLoader extends bc.i_2 implements jc.n_2 {
    public final QbotArtifactRepository repository;
    public final String json;

    public FileContentLoader(Zb.d_2 completion, QbotArtifactRepository repository, String json) {
        super(2, completion);
        this.repository = repository;
        this.json = json;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        Bd.B_2 coroutineScope = (Bd.B_2) value;
        return ((FileContentLoader) k((Zb.d_2) completion, coroutineScope)).n(Vb.r_2.a);
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object value) {
        return new FileContentLoader(completion, this.repository, this.json);
    }

    @Override
    public final Object n(Object result) {
        try {
            V6.g_2.H(result);
            QbotFileContent qbotFileContent = (QbotFileContent) this.repository.api.moshi.a(QbotFileContent.class).fromJson(this.json);
            // A null parse result, such as from JSON "null", raises InvalidResponseException
            // instead of returning null.
            if (qbotFileContent != null) {
                return qbotFileContent;
            }
            throw InvalidResponseException.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception escape without a throws clause, so callers
        // see the parser's original type.
        throw (T) thrown;
    }
}
