package app.chat;

import app.ui3.ExchangeSectionLambda;
import java.util.Map;

/**
 * Provides the screen-specific typography and large-text, sending, footnote and details locals,
 * then composes the exchange section inside them.
 */
public final class ChatScaffoldContent implements jc.n_2 {
    public final ScreenMode screen;
    public final String input;
    public final boolean isSending;
    public final FootnoteDocument planInfo;
    public final O0.a0_2 sheetState;
    public final boolean isOpen;
    public final boolean isExpanded;
    public final a1.r_2 listState;
    public final boolean isCompact;
    public final MarkdownSegmentation actions;
    public final Map extras;
    public final TextBoundsOffsetModifier callbacks;

    public ChatScaffoldContent(ScreenMode screen, String input, boolean isSending, FootnoteDocument planInfo, O0.a0_2 sheetState, boolean isOpen, boolean isExpanded, a1.r_2 listState, boolean isCompact, MarkdownSegmentation actions, Map extras, TextBoundsOffsetModifier callbacks) {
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
        O0.p_2 c = (O0.p_2) composer;
        int n = ((Number) changed).intValue();
        // Skips recomposition when the change mask reports nothing changed and the composer
        // permits skipping.
        if ((n & 3) == 2 && c.E()) {
            c.Y();
            return Vb.r_2.a;
        }

        O0.c1_2 l = MarkdownUtils.typographyLocal;
        MarkdownTypography typography;
        // Each screen mode maps to one typography. Any other value throws, so a new mode needs a
        // case here.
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
                throw new Bd.u_2();
        }
        O0.q0_2 typographyProvided = l.a(typography);
        O0.c1_2 gate = ContentLayoutUtils.largeTextLocal;
        // Large-text mode stays on if an outer provider already set it, and is forced on once
        // input reaches 8192 characters.
        boolean combined = ((Boolean) c.k(gate)).booleanValue() || this.input.length() >= 8192;
        O0.q0_2 gateProvided = gate.a(combined);
        O0.q0_2 sendingFlag = MarkdownUtils.flagLocal.a(this.isSending);
        O0.q0_2 footnotes = BlockRenderer.rawBlockLocal.a(this.planInfo.footnoteMap);
        O0.c1_2 flagL = BlockRenderer.detailsLocal;
        c.e0(-2044536064);
        // The updater is created once and cached in the composer slot, so recompositions reuse the
        // same instance bound to sheetState.
        Object updater = c.Q();
        if (updater == O0.k_2.a) {
            updater = new StateUpdater2(this.sheetState, 0);
            c.p0(updater);
        }
        O0.q0_2 detailsProvided = flagL.a((jc.k_2) updater);
        c.q(false);

        O0.b_2.b(
                new O0.q0_2[]{
                        typographyProvided,
                        gateProvided,
                        sendingFlag,
                        footnotes,
                        detailsProvided
                },
                W0.e_2.e(
                        716085113,
                        c,
                        new ExchangeSectionLambda(
                                this.planInfo,
                                this.isOpen,
                                this.isExpanded,
                                this.listState,
                                this.isCompact,
                                this.actions,
                                this.extras,
                                this.sheetState,
                                this.callbacks
                        )
                ),
                c,
                56
        );
        return Vb.r_2.a;
    }
}
