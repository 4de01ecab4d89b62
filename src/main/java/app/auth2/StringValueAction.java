/*
 * Factory for Compose mutable state seeded from the captured text, with the kind choosing the
 * shape of the value.
 */
package app.auth2;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

public final class StringValueAction implements Function0<Object> {
    public final int kind;
    public final String $text;

    public StringValueAction(String str, int kind) {
        this.kind = kind;
        this.$text = str;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 wraps the text in a TextFieldValue whose selection is collapsed at the
                // end, so "abc" gives range 3 to 3 and the cursor sits after the last character.
                return SnapshotStateKt.mutableStateOf(ComposeBridge.textFieldValue(this.$text, TextRangeKt.TextRange(this.$text.length(), this.$text.length())), SnapshotStateKt.structuralEqualityPolicy());
            case 1:
                return SnapshotStateKt.mutableStateOf(this.$text, SnapshotStateKt.structuralEqualityPolicy());
            default:
                // Only the exact text SOURCE stays SOURCE; any other text, including a different
                // case such as source, becomes DIAGRAM.
                return SnapshotStateKt.mutableStateOf(!this.$text.equals("SOURCE") ? "DIAGRAM" : "SOURCE", SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
