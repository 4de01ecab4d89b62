package app.cytalio;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The composable lambda bodies DefaultFlag, DefaultFlags and ResultFlags wrap.
 * Guess: no body anywhere; each is an empty (Composer, Int) -> Unit slot content, one instance per
 * name the holders read (AccountVerificationState holds kinds 3-5).
 */
public final class ContentLambdas implements Function2<Composer, Integer, Unit> {
    public static final ContentLambdas DEFAULT = new ContentLambdas(0);
    public static final ContentLambdas PRIMARY = new ContentLambdas(1);
    public static final ContentLambdas RESULT_FIRST = new ContentLambdas(2);

    public final int kind;

    public ContentLambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
