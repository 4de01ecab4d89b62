/*
 * Recomposition callback for a markdown view: it holds every argument of one MarkdownUtils.render
 * call and repeats that call with the same values whenever the composer invokes it. The two
 * changed masks are refreshed through updateChangedFlags, with the low bit forced on only in the
 * first mask. defaultBits is passed through exactly as captured.
 */
package app.chat;

import app.chat.ui.SelectionActions;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ScreenContent implements Function2<Object, Object, Object> {
    public final String title;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean readOnly;
    public final ScreenMode textStyle;
    public final boolean singleLine;
    public final boolean visible;
    public final FootnoteDocument shape;
    public final MarkdownSegmentation interactionSource;
    public final Map tags;
    public final SelectionActions colors;
    public final int changedBits;
    public final int changedBits2;
    public final int defaultBits;

    public ScreenContent(String title, Modifier modifier, boolean enabled, boolean readOnly, ScreenMode textStyle, boolean singleLine, boolean visible, FootnoteDocument shape, MarkdownSegmentation interactionSource, Map tags, SelectionActions colors, int changedBits, int changedBits2, int defaultBits) {
        this.title = title;
        this.modifier = modifier;
        this.enabled = enabled;
        this.readOnly = readOnly;
        this.textStyle = textStyle;
        this.singleLine = singleLine;
        this.visible = visible;
        this.shape = shape;
        this.interactionSource = interactionSource;
        this.tags = tags;
        this.colors = colors;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        // The second mask is updated without the low bit being set, unlike the first.
        int changed2 = RecomposeScopeImplKt.updateChangedFlags(changedBits2);
        // The arguments follow the constructor's order, so any change to render's parameter list
        // needs the same change here and in the constructor.
        MarkdownUtils.render(title, modifier, this.enabled, readOnly, textStyle, singleLine, visible, shape, this.interactionSource, tags, colors, composer, changed, changed2, defaultBits);
        return Unit.INSTANCE;
    }
}
