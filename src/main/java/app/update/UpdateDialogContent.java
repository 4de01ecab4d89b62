/*
 * Composes the update dialog body. It runs the dialog's side effects, then draws a rounded, tagged
 * material3 Card whose colours come from the theme's card colour. The card's content is an
 * UpdateStatusCard built from the captured update info, context, launcher, install state, enabled
 * flag and callbacks, so user actions flow back through the Function0 and Function2 values given
 * to the constructor.
 */
package app.update;

import androidx.compose.material3.CardKt;
import android.content.Context;
import app.model.AppUpdateInfo;
import app.ui.ThemeLocals;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class UpdateDialogContent implements Function2<Object, Object, Object> {
    public final boolean enabled;
    public final AppUpdateInfo updateInfo;
    public final InstallState installState;
    public final Function0 onUpdate;
    public final Function0 onCancel;
    public final Function0 onRetry;
    public final Function2 onAction;
    public final Context context;
    public final ActivityResultLauncher launcher;
    public final Function0 onOpenSettings;
    public final Function0 onDismiss;

    public UpdateDialogContent(AppUpdateInfo updateInfo, Context context, ActivityResultLauncher launcher, Function0 onUpdate, Function0 onCancel, Function0 onRetry, Function0 onOpenSettings, Function0 onDismiss, Function2 onAction, InstallState installState, boolean enabled) {
        this.enabled = enabled;
        this.updateInfo = updateInfo;
        this.installState = installState;
        this.onUpdate = onUpdate;
        this.onCancel = onCancel;
        this.onRetry = onRetry;
        this.onAction = onAction;
        this.context = context;
        this.launcher = launcher;
        this.onOpenSettings = onOpenSettings;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // When the low two bits of the changed mask equal 2 and the composer allows skipping,
        // nothing is redrawn and the previous output for this group is kept.
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Effects run before the card is emitted, on every recomposition that is not skipped.
            UpdateDialogs.dialogEffects(0, composer, this.enabled);
            // The tag lets UI tests find the dialog by the string settings.updateDialog.
            Modifier modifier = androidx.compose.ui.platform.TestTagKt.testTag(Modifier.Companion, "settings.updateDialog");
            RoundedCornerShape shape = androidx.compose.foundation.shape.RoundedCornerShapeKt.RoundedCornerShape(24);
            // The container colour is the card colour from the current theme locals, and the
            // content colour is then derived from it.
            long containerColor = ThemeLocals.getThemeLocals(composer).card;
            long contentColor = UpdateCardStyle.contentColor(containerColor, composer, 0);
            long disabledContainerColor = 16L;
            // Keeps the RGB of the content colour from its top 32 bits and sets alpha to
            // (int)(0.38 * 255 + 0.5) = 97, so opaque white 0xFFFFFFFF becomes 0x61FFFFFF.
            long disabledContentColor = ColorKt.Color(((int) ((contentColor) >>> 32) & 0xFFFFFF) | ((int) ((0.38F) * 255.0f + 0.5f) << 24));
            // Unspecified colours (16L) fall back to the scheme's card defaults, which material3 builds once and
            // caches on the colour scheme; a fresh colors object is built on each render.
            CardColors colors = UpdateCardStyle.colors(containerColor, contentColor, disabledContainerColor, disabledContentColor, composer, 0);
            CardElevation elevation = UpdateCardStyle.elevation(composer, 0);
            Function0 onUpdate = this.onUpdate;
            Function0 onCancel = this.onCancel;
            Function0 onRetry = this.onRetry;
            Function0 onOpenSettings = this.onOpenSettings;
            Function0 onDismiss = this.onDismiss;
            // The card content receives every captured value, including the context and launcher
            // that this lambda never uses directly.
            UpdateStatusCard updateStatusCard = new UpdateStatusCard(this.updateInfo, this.context, this.launcher, onUpdate, onCancel, onRetry, onOpenSettings, onDismiss, this.onAction, this.installState, this.enabled);
            // rememberComposableLambda keeps one lambda instance for this composer position and
            // updates it with the new UpdateStatusCard on each render.
            CardKt.Card(modifier, shape, colors, elevation, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(1470559080, true, updateStatusCard, composer, 54), composer, 196614, 0);
        }
        return Unit.INSTANCE;
    }
}
