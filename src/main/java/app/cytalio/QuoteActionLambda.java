/*
 * Re-invokes QbotUiKt.QuoteCard with the captured quote and callback as a Compose restart lambda.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.ui.qbot.QbotUiKt;
import com.alnevio.mobile.features.qbot.QbotQuote;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class QuoteActionLambda implements Function2 {

    public final QbotQuote quote;
    public final Function0 callback;
    /**
     * Kind 0 and every other value make the same QuoteCard call, so kind does not change what is
     * drawn.
     */
    public final int kind;

    /**
     * The third argument is not stored; kind is taken from the fourth.
     */
    public QuoteActionLambda(final QbotQuote quote, final Function0 callback, final int ignored, final int kind) {
        this.kind = kind;
        this.quote = quote;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                // The forwarded flags are built from 1, not from the incoming changed value, which
                // is only read.
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotUiKt.QuoteCard(this.quote, this.callback, composer, key);
                break;
            }
            default: {
                final Composer composer = (Composer) value;
                ((Number) changed).intValue();
                final int key = RecomposeScopeImplKt.updateChangedFlags(1);
                QbotUiKt.QuoteCard(this.quote, this.callback, composer, key);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
