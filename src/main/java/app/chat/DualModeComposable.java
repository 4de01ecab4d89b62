/*
 * Function2 in the Compose restart shape that re-renders either an image composable or a settings
 * row from one set of captured fields. label, packedValue, onClick, icon, subtitle and both flags
 * feed both composables, but at different argument positions: kind 0 passes subtitle and icon
 * right after label, while kind 1 passes packedValue and onClick there. changedFlags gets the
 * force bit added before it is passed on; defaultFlags is passed through as given.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.ui.IconGlyph;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * One class backs two composables chosen by kind. extra is a String for kind 0 and a Modifier for
 * kind 1.
 */
public final class DualModeComposable implements Function2 {
    public final int kind;
    public final String label;
    public final long packedValue;
    public final Function0 onClick;
    public final Object extra;
    public final IconGlyph icon;
    public final String subtitle;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * The kind-0 constructor takes its arguments in the same order that renderImage receives them,
     * with extra following onClick.
     */
    public DualModeComposable(String label, String subtitle, IconGlyph icon, boolean firstFlag, boolean secondFlag, Function0 onClick, String extra, long packedValue, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.label = label;
        this.subtitle = subtitle;
        this.icon = icon;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.onClick = onClick;
        this.extra = extra;
        this.packedValue = packedValue;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // changedFlags | 1 sets the force bit, e.g. 0 becomes 1, so the image composable
                // recomposes rather than skipping; defaultFlags goes in as the trailing argument
                // unchanged.
                ByteImageComposable.renderImage(this.label, this.subtitle, this.icon, this.firstFlag, this.secondFlag, this.onClick, (String) this.extra, this.packedValue, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            default:
                Composer rowComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // The Modifier cast holds because only the kind-1 constructor sets kind to 1.
                TaskListKt.renderSettingRow(this.label, this.packedValue, this.onClick, (Modifier) this.extra, this.icon, this.subtitle, this.firstFlag, this.secondFlag, rowComposer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor sets kind 1. Passing a non-Modifier through the other constructor would
     * fail at the cast in invoke.
     */
    public DualModeComposable(String label, long packedValue, Function0 onClick, Modifier extra, IconGlyph icon, String subtitle, boolean firstFlag, boolean secondFlag, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.label = label;
        this.packedValue = packedValue;
        this.onClick = onClick;
        this.extra = extra;
        this.icon = icon;
        this.subtitle = subtitle;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
