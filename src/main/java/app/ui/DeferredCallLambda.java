/*
 * Holds the arguments of an icon composable call so that Compose can replay the call when its
 * recompose scope is invalidated. The kind field is fixed at construction and picks the target.
 * Kinds 0 and 1 both redraw a named icon through ModelResolver.drawIcon. Every other value,
 * including the 2 set by the glyph constructor, redraws through GlyphIcons.drawGlyph.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

/** Recompose callback for the icon composables; {@code kind} selects which one is invoked again. */
public final class DeferredCallLambda implements Function2<Object, Object, Object> {
    public final int kind;
    /**
     * Holds a String for kinds 0 and 1 and an IconGlyph otherwise; invoke casts it by kind, so
     * storing the wrong type throws ClassCastException on replay.
     */
    public final Object icon;
    public final long textSize;
    public final long lineHeight;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * The glyph's size is stored in textSize and its color in lineHeight. drawGlyph receives these
     * fields in that order, so for this kind they carry size and color.
     */
    public DeferredCallLambda(IconGlyph glyph, long size, long color, Modifier modifier, int changed, int defaults) {
        kind = 2;
        this.icon = glyph;
        this.textSize = size;
        this.lineHeight = color;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    public DeferredCallLambda(String name, Modifier modifier, long textSize, long lineHeight, int changed, int defaults, int kind) {
        this.kind = kind;
        this.icon = name;
        this.modifier = modifier;
        this.textSize = textSize;
        this.lineHeight = lineHeight;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Each branch casts changedArg to Integer only to check its type, then replays the captured
     * call with the composer it is given.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    String name = (String) this.icon;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // Setting bit 0 before updateChangedFlags marks the replay as forced, so the
                    // redrawn icon does not skip even when its arguments are unchanged.
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ModelResolver.drawIcon(name, this.modifier, textSize, lineHeight, composer, updatedChanged, defaults);
                    break;
                }
            case 1:
                {
                    String name = (String) this.icon;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    ModelResolver.drawIcon(name, this.modifier, textSize, lineHeight, composer, updatedChanged, defaults);
                    break;
                }
            default:
                {
                    IconGlyph glyph = (IconGlyph) this.icon;
                    Composer composer = (Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    GlyphIcons.drawGlyph(glyph, textSize, lineHeight, this.modifier, composer, updatedChanged, defaults);
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
