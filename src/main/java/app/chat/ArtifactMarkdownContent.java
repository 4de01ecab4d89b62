/*
 * Renders an artifact's markdown document as a lazy column, in two layers chosen by kind. Kind 1
 * provides composition locals (the enabled flag, the document's current content and a state
 * updater) and composes a kind 0 instance inside them. Kind 0 builds the LazyColumn, whose items
 * come from a remembered ToolResultList. Each layer remembers its callback, so the callback is
 * rebuilt only when one of the inputs it captured changes.
 */
package app.chat;

import app.markdown.MarkdownUtils;
import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.foundation.lazy.LazyDslKt;

public final class ArtifactMarkdownContent implements Function2<Object, Object, Object> {

    /**
     * Chooses the body of invoke: 0 draws the list and 1 wraps it in locals. It is fixed by the
     * constructor used, not passed in.
     */
    public final int kind;
    /**
     * Despite its name, this is the list's scroll state, handed to LazyColumn.
     */
    public final LazyListState modifier;
    /**
     * A dp amount passed twice to JavaDpLayout.paddingValues, alongside the fixed 12 and 72.
     */
    public final float scale;
    public final ArtifactMarkdownDocumentPlan document;
    public final MutableState state;
    public final TextBoundsOffsetModifier cache;
    public final HashMap styles;
    public final boolean enabled;
    public final boolean dark;
    public final boolean selected;

    /**
     * Builds the list-drawing layer (kind 0).
     */
    public ArtifactMarkdownContent(LazyListState modifier, float scale, ArtifactMarkdownDocumentPlan document,
            MutableState state, TextBoundsOffsetModifier cache, HashMap styles, boolean enabled,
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

    /**
     * Takes the same values in a different parameter order and builds the locals-wrapping layer
     * (kind 1).
     */
    public ArtifactMarkdownContent(boolean enabled, ArtifactMarkdownDocumentPlan document, MutableState state,
            LazyListState modifier, float scale, TextBoundsOffsetModifier cache, HashMap styles,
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
                Composer composer = (Composer) o1;
                // When the low two bits of the changed mask equal 2, no argument changed. If the
                // composer is also skipping, the whole group is reused without drawing.
                if ((((Number) o2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The test tag lets UI tests find the document list, which fills its parent.
                    Modifier listModifier = androidx.compose.ui.platform.TestTagKt.testTag(androidx.compose.foundation.layout.SizeKt.fillMaxSize(Modifier.Companion,
                            1.0F), "artifact_markdown_document");
                    float scaleF = this.scale;
                    PaddingValues style = JavaDpLayout.paddingValues(scaleF, 12, scaleF, 72);
                    // A replace group with a fixed key scopes the remember below, so its slot
                    // stays in a stable position across recompositions.
                    composer.startReplaceGroup(-892607191);
                    ArtifactMarkdownDocumentPlan document = this.document;
                    boolean documentChanged = composer.changedInstance(document);
                    MutableState state = this.state;
                    // The checks are joined with | rather than ||, so every changed call runs and
                    // records its value in the slot table. Any change in the captured inputs
                    // invalidates the remembered item builder.
                    boolean anyChange = documentChanged | composer.changed(state) | composer.changedInstance(this.cache) | composer.changedInstance(styles)
                            | composer.changed(this.enabled) | composer.changed(this.dark) | composer.changed(this.selected);
                    Object cb = composer.rememberedValue();
                    // On first composition the slot holds Composer.Empty, so a builder is created
                    // then, and again whenever an input changed.
                    if (anyChange || cb == Composer.Companion.getEmpty()) {
                        ToolResultList list = new ToolResultList(document, this.selected, state, this.cache, styles, this.enabled, this.dark);
                        composer.updateRememberedValue(list);
                        cb = list;
                    }
                    Function1 content = (Function1) cb;
                    composer.endReplaceGroup();
                    // LazyColumn receives the tagged modifier, the scroll state, the padding and
                    // the remembered item builder.
                    LazyDslKt.LazyColumn(listModifier, modifier, style, false, null, null, null, false, null, content, composer, 6, 504);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer c2 = (Composer) o1;
                // Uses the same skip rule as kind 0: an unchanged mask with a skipping composer
                // reuses the group.
                if ((((Number) o2).intValue() & 3) == 2 && c2.getSkipping()) {
                    c2.skipToGroupEnd();
                } else {
                    // Collects three provided values: the enabled flag, the document's current
                    // content and the state updater.
                    ProvidedValue enabledValue = MarkdownUtils.provideEnabled(this.enabled);
                    ProvidableCompositionLocal contentLocal = MarkdownLocals.LocalContentValue;
                    ArtifactMarkdownDocumentPlan document = this.document;
                    // Reads document.content.value during this composition, so new content appears
                    // only when this layer recomposes.
                    ProvidedValue contentValue = contentLocal.provides(document.content.value);
                    ProvidableCompositionLocal updaterLocal = MarkdownLocals.LocalStateUpdater;
                    c2.startReplaceGroup(829058621);
                    MutableState state = this.state;
                    boolean stateChanged = c2.changed(state);
                    Object cb2 = c2.rememberedValue();
                    // The updater callback is rebuilt only when the state object itself changes.
                    if (stateChanged || cb2 == Composer.Companion.getEmpty()) {
                        cb2 = new StateUpdateCallback(state, 1);
                        c2.updateRememberedValue(cb2);
                    }
                    ProvidedValue[] values = new ProvidedValue[3];
                    values[0] = enabledValue;
                    values[1] = contentValue;
                    Function1 updater = (Function1) cb2;
                    c2.endReplaceGroup();
                    // The updater is provided only after its remember group has closed, and it
                    // always sits in the third array slot.
                    values[2] = updaterLocal.provides(updater);
                    boolean selectedFlag = this.selected;
                    boolean enabledFlag = this.enabled;
                    // rememberComposableLambda with a fixed key keeps one lambda across
                    // recompositions while updating what it captured. The inner object is built
                    // with the first constructor, so it takes the kind 0 path.
                    CompositionLocalKt.CompositionLocalProvider(values, (Function2) ComposableLambdaKt.rememberComposableLambda(1365294162, true, new ArtifactMarkdownContent(modifier, this.scale, document, state,
                            this.cache, styles, this.dark, selectedFlag, enabledFlag), c2, 54), c2, 56);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
