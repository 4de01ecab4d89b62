/*
 * Composable content chosen by kind. Kind 0 draws the annotated text of a sent exchange. Any other
 * kind draws an exchange-notice wrapper whose content is a kind 0 instance with the same text and
 * item, so the notice path always ends in the text path.
 */
package app.cytalio;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import app.ui.ThemeLocals;
import com.alnevio.mobile.features.qbot.QbotItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Renders the text of a sent exchange, or the exchange notice wrapping it.
 */
public final class QbotExchangeLambda implements Function2 {
    /**
     * Selects the branch in invoke: 0 draws the text, and every other value draws the notice.
     */
    public final int kind;
    public final AnnotatedString state;
    public final QbotItem item;

    public QbotExchangeLambda(AnnotatedString label, QbotItem qbotItem, int kind) {
        this.kind = kind;
        this.state = label;
        this.item = qbotItem;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj, java.lang.Object obj2) {
        switch (kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                // When the low two bits of the changed flags equal 2 and the composer may skip,
                // the group is skipped and nothing is drawn.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The test tag joins a fixed prefix and the item id, so id 42 gives
                    // qbot.exchange.sent.42.
                    java.lang.String tag = "qbot.exchange.sent." + this.item.getId();
                    Modifier testTag = TestTagKt.testTag(Modifier.Companion, tag);
                    long textColor = ThemeLocals.getThemeLocals(composer).textPrimary;
                    TextStyle style = QbotMessageUi.BodyTextStyle;
                    // Font size and line height both come from the shared body text style. The
                    // color is the current theme's primary text color.
                    long j = QbotExchangeText.fontSize(style);
                    long j2 = QbotExchangeText.lineHeight(style);
                    QbotExchangeText.styledText(state, testTag, textColor, j, null, null, 0L, null, j2, 0, false, 0, 0, null, null, null, composer, 0, 0, 261104);
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The inner lambda is remembered under a fixed key, so the wrapper keeps the
                    // same content across recompositions.
                    IdentityUi.IdentityContent("exchange-notice", null,
                            (Function2) ComposableLambdaKt.rememberComposableLambda(-1310753413, true,
                                    new QbotExchangeLambda(state, item, 0), composer, 54), composer, 390, 2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
