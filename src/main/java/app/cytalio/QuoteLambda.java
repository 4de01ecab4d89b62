/*
 * Deferred call that renders a quote preview for a stored quote and id whenever Compose invokes
 * it.
 */
package app.cytalio;

import androidx.compose.runtime.Composer;

import com.alnevio.mobile.features.qbot.QbotQuote;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class QuoteLambda implements Function2 {
    public final long id;
    public final int flags;
    public final QbotQuote quote;

    /**
     * The third argument is dropped; only flags is kept.
     */
    public QuoteLambda(QbotQuote quote, long id, int ignored, int flags) {
        this.quote = quote;
        this.id = id;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        Composer composer = (Composer) composerArg;
        ((Number) flagsArg).intValue();
        // The changed mask is always updateChangedFlags(1), whatever flagsArg holds, and flags
        // goes through unchanged as the final mask argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        QbotMessageUi.QuotePreview(this.quote, this.id, composer, changed, this.flags);
        return Unit.INSTANCE;
    }
}
