// The whole file, moved line for line: no file constructs this content lambda (its markdown renderer, whose restart
// lambda is the neighbouring deferred-render class, has no body anywhere); the start reaches it only through comments.
package app.chat;

import app.ui3.ExchangeSectionLambda;
import java.util.Map;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable content that wraps ExchangeSectionLambda in five composition locals: the markdown
 * typography for the screen mode, a large-text gate, the sending flag, the footnote map from
 * planInfo, and a remembered updater for sheetState. The other captured values go straight into
 * ExchangeSectionLambda.
 */
public final class ChatScaffoldContent implements Function2<Object, Object, Object> {
    public final ScreenMode screen;
    public final String input;
    public final boolean isSending;
    public final FootnoteDocument planInfo;
    public final MutableState sheetState;
    public final boolean isOpen;
    public final boolean isExpanded;
    public final Modifier listState;
    public final boolean isCompact;
    public final MarkdownSegmentation actions;
    public final Map extras;
    public final TextBoundsOffsetModifier callbacks;

    public ChatScaffoldContent(ScreenMode screen, String input, boolean isSending, FootnoteDocument planInfo, MutableState sheetState, boolean isOpen, boolean isExpanded, Modifier listState, boolean isCompact, MarkdownSegmentation actions, Map extras, TextBoundsOffsetModifier callbacks) {
        this.screen = screen;
        this.input = input;
        this.isSending = isSending;
        this.planInfo = planInfo;
        this.sheetState = sheetState;
        this.isOpen = isOpen;
        this.isExpanded = isExpanded;
        this.listState = listState;
        this.isCompact = isCompact;
        this.actions = actions;
        this.extras = extras;
        this.callbacks = callbacks;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Composer c = (Composer) composer;
        int n = ((Number) changed).intValue();
        // Skips all work when the low two bits of changed equal 2 and the composer is skipping.
        // For example, changed 6 gives 6 & 3 = 2, so a skipping composer jumps to the end of the
        // group and nothing is emitted.
        if ((n & 3) == 2 && c.getSkipping()) {
            c.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        ProvidableCompositionLocal l = MarkdownUtils.typographyLocal;
        MarkdownTypography typography;
        // Each ScreenMode picks its own typography, and any other value throws
        // NoWhenBranchMatchedException. A null screen makes the switch throw NullPointerException
        // before any local is provided.
        switch (this.screen) {
            case PlanPreview:
                typography = MarkdownUtils.planPreviewTypography;
                break;
            case Conversation:
                typography = MarkdownUtils.conversationTypography;
                break;
            case PlanDetail:
                typography = MarkdownUtils.planDetailTypography;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        ProvidedValue typographyProvided = l.provides(typography);
        ProvidableCompositionLocal gate = ContentLayoutUtils.largeTextLocal;
        // The gate stays true once an outer provider has set it. Otherwise it turns true for input
        // of 8192 characters or more, so 10000 characters gives true, while 100 characters under a
        // false outer value gives false.
        boolean combined = ((Boolean) c.consume(gate)).booleanValue() || this.input.length() >= 8192;
        ProvidedValue gateProvided = gate.provides(combined);
        ProvidedValue sendingFlag = MarkdownUtils.flagLocal.provides(this.isSending);
        ProvidedValue footnotes = BlockRenderer.rawBlockLocal.provides(this.planInfo.footnoteMap);
        ProvidableCompositionLocal flagL = BlockRenderer.detailsLocal;
        // The replace group keeps the remembered slot aligned across recompositions. The
        // StateUpdater2 is built only when the slot is empty and reused afterwards, so the details
        // local receives the same Function1 on each pass instead of a new one.
        c.startReplaceGroup(-2044536064);
        Object updater = c.rememberedValue();
        if (updater == Composer.Companion.getEmpty()) {
            updater = new StateUpdater2(this.sheetState, 0);
            c.updateRememberedValue(updater);
        }
        ProvidedValue detailsProvided = flagL.provides((Function1) updater);
        c.endReplaceGroup();

        // The provided values apply in array order to the remembered ExchangeSectionLambda
        // content, so everything it composes sees the typography, gate, sending flag, footnotes
        // and details updater set above.
        CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{typographyProvided, gateProvided, sendingFlag, footnotes, detailsProvided}, (Function2) ComposableLambdaKt.rememberComposableLambda(716085113, true, new ExchangeSectionLambda(
                                this.planInfo,
                                this.isOpen,
                                this.isExpanded,
                                this.listState,
                                this.isCompact,
                                this.actions,
                                this.extras,
                                this.sheetState,
                                this.callbacks
                        ), c, 54), c, 56);
        return Unit.INSTANCE;
    }
}
