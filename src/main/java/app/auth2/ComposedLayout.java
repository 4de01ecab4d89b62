package app.auth2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** The modifier materialized for a node that the sign-in fields' decompiled decorations (AuthFieldSlot) emit by hand. */
public abstract class ComposedLayout {
    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
