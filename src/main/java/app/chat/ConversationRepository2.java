/*
 * Renders one HTML table cell in two nested steps chosen by kind. Any non-zero kind provides the
 * cell's text style and, inside it, a remembered kind-0 instance for the same cell. Kind 0 draws
 * the cell's markdown with MarkdownText. Each step skips its body when the composer allows
 * skipping.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.material3.TextKt;

public final class ConversationRepository2 implements Function2<Object, Object, Object> {
    public final int kind;
    public final HtmlTableCell cell;

    public ConversationRepository2(HtmlTableCell cell, int kind) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override // Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        switch (kind) {
            case 0:
                // The body is skipped only when the low two bits of changed equal 2 and the
                // composer is skipping. In every other case it renders.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    MarkdownTextKt.MarkdownText(this.cell.getMarkdown(), null, null, false, false, composer, 0, 30);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    HtmlTableCell htmlTableCell = this.cell;
                    // rememberComposableLambda keeps one wrapper at this position across
                    // recompositions and hands it the new kind-0 instance for the same cell.
                    TextKt.ProvideTextStyle(htmlTableCell.getTextStyle(), (Function2) ComposableLambdaKt.rememberComposableLambda(844083387, true, new ConversationRepository2(htmlTableCell, 0), composer, 54), composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
