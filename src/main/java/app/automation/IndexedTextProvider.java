/*
 * Maps an integer index to the CharSequence at that position in the captured list. Both kind
 * values read the list in the same way.
 */
package app.automation;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

public final class IndexedTextProvider implements Function1 {
    public final int kind;
    public final ArrayList texts;

    public IndexedTextProvider(int kind, ArrayList texts) {
        this.kind = kind;
        this.texts = texts;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The argument must be a non-null Integer within the list's bounds, or unboxing or get
        // throws.
        int index = (Integer) obj;
        switch (kind) {
            case 0:
                return (CharSequence) this.texts.get(index);
            default:
                return (CharSequence) this.texts.get(index);
        }
    }
}
