package app.chat;

import app.markdown.MarkdownUtils;
import java.util.HashMap;

/**
 * Two kinds: kind 0 draws the document list, and kind 1 supplies the markdown locals and then
 * nests a kind 0 instance.
 */
public final class ArtifactMarkdownContent implements jc.n_2 {

    public final int kind;
    public final t0.w_2 modifier;
    public final float scale;
    public final ArtifactMarkdownDocumentPlan document;
    public final O0.a0_2 state;
    public final TextBoundsOffsetModifier cache;
    public final HashMap styles;
    public final boolean enabled;
    public final boolean dark;
    public final boolean selected;

    public ArtifactMarkdownContent(t0.w_2 modifier, float scale, ArtifactMarkdownDocumentPlan document,
            O0.a0_2 state, TextBoundsOffsetModifier cache, HashMap styles, boolean enabled,
            boolean dark, boolean selected) {
        this.kind = 0; // renders the document list
        this.modifier = modifier;
        this.scale = scale;
        this.document = document;
        this.state = state;
        this.cache = cache;
        this.styles = styles;
        this.enabled = enabled;
        this.dark = dark;
        this.selected = selected;
    }

    public ArtifactMarkdownContent(boolean enabled, ArtifactMarkdownDocumentPlan document, O0.a0_2 state,
            t0.w_2 modifier, float scale, TextBoundsOffsetModifier cache, HashMap styles,
            boolean dark, boolean selected) {
        this.kind = 1; // wraps the document list in composition locals
        this.enabled = enabled;
        this.document = document;
        this.state = state;
        this.modifier = modifier;
        this.scale = scale;
        this.cache = cache;
        this.styles = styles;
        this.dark = dark;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (this.kind) {
            case 0: {
                O0.p_2 composer = (O0.p_2) o1;
                // Flags value 2 in the low bits means no input changed, so composition is skipped
                // when the composer permits it.
                if ((((Number) o2).intValue() & 3) == 2 && composer.E()) {
                    composer.Y();
                } else {
                    a1.r_2 listModifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.c(a1.o_2.a,
                            1.0F), "artifact_markdown_document");
                    float scaleF = this.scale;
                    // Padding uses the scale on both horizontal sides, with fixed vertical values.
                    r0.g0_2 style = new r0.g0_2(scaleF, 12, scaleF, 72);
                    composer.e0(-892607191);
                    ArtifactMarkdownDocumentPlan document = this.document;
                    boolean documentChanged = composer.i(document);
                    O0.a0_2 state = this.state;
                    // Non-short-circuit OR so every input is checked against the slot, keeping the
                    // composer's remembered values in step.
                    boolean anyChange = documentChanged | composer.g(state) | composer.i(this.cache) | composer.i(styles)
                            | composer.h(this.enabled) | composer.h(this.dark) | composer.h(this.selected);
                    Object cb = composer.Q();
                    // Rebuilds the list content when any input changes or when no value was stored
                    // yet.
                    if (anyChange || cb == O0.k_2.a) {
                        ToolResultList list = new ToolResultList(document, this.selected, state, this.cache, styles, this.enabled, this.dark);
                        composer.p0(list);
                        cb = list;
                    }
                    jc.k_2 content = (jc.k_2) cb;
                    composer.q(false);
                    Y9.b_2.b(listModifier, modifier, style, false, null, null, null, false, null, content, composer, 6, 504);
                }
                return Vb.r_2.a;
            }
            default: {
                O0.p_2 c2 = (O0.p_2) o1;
                if ((((Number) o2).intValue() & 3) == 2 && c2.E()) {
                    c2.Y();
                } else {
                    O0.q0_2 enabledValue = MarkdownUtils.provideEnabled(this.enabled);
                    O0.c1_2 contentLocal = MarkdownLocals.LocalContentValue;
                    ArtifactMarkdownDocumentPlan document = this.document;
                    // Exposes the document content through a composition local so the nested
                    // markdown can read it without passing it down.
                    O0.q0_2 contentValue = contentLocal.a(document.content.value);
                    O0.c1_2 updaterLocal = MarkdownLocals.LocalStateUpdater;
                    c2.e0(829058621);
                    O0.a0_2 state = this.state;
                    boolean stateChanged = c2.g(state);
                    Object cb2 = c2.Q();
                    if (stateChanged || cb2 == O0.k_2.a) {
                        cb2 = new StateUpdateCallback(state, 1);
                        c2.p0(cb2);
                    }
                    O0.q0_2[] values = new O0.q0_2[3];
                    values[0] = enabledValue;
                    values[1] = contentValue;
                    jc.k_2 updater = (jc.k_2) cb2;
                    c2.q(false);
                    values[2] = updaterLocal.a(updater);
                    boolean selectedFlag = this.selected;
                    boolean enabledFlag = this.enabled;
                    // Calls the first constructor, so the nested instance is kind 0; its argument
                    // order differs from the one here.
                    O0.b_2.b(values, W0.e_2.e(1365294162, c2, new ArtifactMarkdownContent(modifier, this.scale, document, state,
                            this.cache, styles, this.dark, selectedFlag, enabledFlag)), c2, 56);
                }
                return Vb.r_2.a;
            }
        }
    }
}
