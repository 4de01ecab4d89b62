package app.auth2;

/**
 * Creates remembered state from captured text; kind selects the form.
 */
public final class StringValueAction implements jc.a_2 {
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
                // Selection is collapsed at the end of the text, so the cursor starts after the
                // last character.
                return O0.b_2.y(new P1.y_2(this.$text, com.google.android.gms.internal.measurement.t1_2.y(this.$text.length(), this.$text.length()), 4));
            case 1:
                return O0.b_2.y(this.$text);
            default:
                // Anything other than exactly "SOURCE", including a different case, becomes
                // "DIAGRAM".
                return O0.b_2.y(!this.$text.equals("SOURCE") ? "DIAGRAM" : "SOURCE");
        }
    }
}
