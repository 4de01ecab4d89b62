package app.auth2;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** Foundation's Spacer in the form the sign-in fields' decompiled decorations (AuthFieldSlot) call it. */
public abstract class SpacerComposable {
    public static void Spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
