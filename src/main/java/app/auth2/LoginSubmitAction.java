/*
 * Restart lambda for the password input field: given a Composer, it calls PasswordInputField again
 * with the nine values captured at construction, so a recomposition redraws the field with the
 * same text, callbacks, keyboard settings, label and modifier.
 */
package app.auth2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.text.KeyboardActions;
import androidx.compose.foundation.text.KeyboardOptions;

public final class LoginSubmitAction implements Function2<Object, Object, Object> {
    public final String $id;
    public final Function1 $onValueChange;
    public final String $text;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final KeyboardOptions $leadingContent;
    public final KeyboardActions $action;
    public final Function2 $label;
    public final Modifier $modifier;

    /**
     * The trailing int is accepted but not stored.
     */
    public LoginSubmitAction(String str, Function1 onValueChange, String str2, boolean z, Function0 onClick, KeyboardOptions b02, KeyboardActions a02, Function2 label, Modifier modifier, int i) {
        this.$id = str;
        this.$onValueChange = onValueChange;
        this.$text = str2;
        this.$enabled = z;
        this.$onClick = onClick;
        this.$leadingContent = b02;
        this.$action = a02;
        this.$label = label;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Calling getClass() on the boxed Integer throws NullPointerException if the second
        // argument is null; its value is not otherwise used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A fixed flag value, not the incoming one, goes through updateChangedFlags on every call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(196609);
        PasswordLoginScreenKt.PasswordInputField(this.$id, this.$onValueChange, this.$text, this.$enabled, this.$onClick, this.$leadingContent, this.$action, this.$label, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
