/*
 * Recomposition callback that draws the file icon again with the captured item, label and size
 * each time the composer calls it.
 */
package app.chat;

import app.model.ArtifactFileKind;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class LabeledItemContent implements Function2<Object, Object, Object> {
    public final ArtifactFileKind item;
    public final String label;
    public final float size;
    public final int changedBits;
    public final int flags;

    public LabeledItemContent(ArtifactFileKind item, String label, float size, int changedBits, int flags) {
        this.item = item;
        this.label = label;
        this.size = size;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Sets the low bit of the saved changed mask before updating it, while flags is passed
        // through unchanged as the last argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        FileIcon.INSTANCE.drawFileIcon(item, label, size, composer, changed, flags);
        return Unit.INSTANCE;
    }
}
