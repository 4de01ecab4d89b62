package app.update;

import K0.B0_2;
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
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Card content for the update dialog, which builds the card colors and elevation and then hosts
 * UpdateStatusCard inside it.
 */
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
        // Bits 0 and 1 of the changed flags equal to 2 means nothing changed, so rendering is
        // skipped when the composer allows skipping.
        if ((((Number) p2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            UpdateDialogs.dialogEffects(0, composer, this.enabled);
            // The tag string lets tests find this card.
            Modifier modifier = androidx.compose.ui.platform.a_2.a(Modifier.Companion, "settings.updateDialog");
            RoundedCornerShape shape = androidx.compose.foundation.shape.RoundedCornerShapeKt.b(24);
            long containerColor = ThemeLocals.getThemeLocals(composer).cardColor;
            // Content color derives from the themed container color, so the two always stay
            // paired.
            long contentColor = androidx.compose.material3.ColorSchemeKt.b(containerColor, composer);
            long disabledContainerColor = ColorKt.UnspecifiedColor;
            // Disabled content is the content color at 38 percent alpha.
            long disabledContentColor = ColorKt.Color(((int) ((contentColor) >>> 32) & 0xFFFFFF) | ((int) ((0.38F) * 255.0f + 0.5f) << 24));
            ColorScheme colorScheme = (ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme());
            ButtonColors defaultColors = colorScheme.M;
            // The defaults are built only the first time; later calls reuse the copy stored in
            // colorScheme.M.
            if (defaultColors == null) {
                // Build the default card colors once and cache them on the color scheme
                N0.b_2 containerToken = androidx.compose.material3.tokens.FilledButtonTokens.a;
                long defaultContainer = ColorSchemeKt.fromToken(colorScheme, containerToken);
                long defaultContent = androidx.compose.material3.ColorSchemeKt.a(colorScheme, ColorSchemeKt.fromToken(colorScheme, containerToken));
                long disabledBase = ColorSchemeKt.fromToken(colorScheme, androidx.compose.material3.tokens.FilledButtonTokens.c);
                // The disabled container is the disabled base color at the token alpha, composited
                // over the normal container color.
                long defaultDisabledContainer = androidx.compose.ui.graphics.ColorKt.m(ColorKt.Color(((int) ((disabledBase) >>> 32) & 0xFFFFFF) | ((int) ((androidx.compose.material3.tokens.FilledButtonTokens.e) * 255.0f + 0.5f) << 24)), ColorSchemeKt.fromToken(colorScheme, containerToken));
                long defaultDisabledContent = ColorKt.Color(((int) ((androidx.compose.material3.ColorSchemeKt.a(colorScheme, ColorSchemeKt.fromToken(colorScheme, containerToken))) >>> 32) & 0xFFFFFF) | ((int) ((0.38F) * 255.0f + 0.5f) << 24));
                defaultColors = colorScheme.M = new ButtonColors(defaultContainer, defaultContent, defaultDisabledContainer, defaultDisabledContent);
            }
            // 16L marks an unspecified color, which falls back to the default
            long resolvedContainer = containerColor != 16L ? containerColor : defaultColors.a;
            long resolvedContent = contentColor == 16L ? defaultColors.b : contentColor;
            long resolvedDisabledContainer = disabledContainerColor == 16L ? defaultColors.c : disabledContainerColor;
            long resolvedDisabledContent = disabledContentColor == 16L ? defaultColors.d : disabledContentColor;
            // A fresh colors object is built on each render, with the cached defaults used only
            // for unspecified slots.
            ButtonColors colors = new ButtonColors(resolvedContainer, resolvedContent, resolvedDisabledContainer, resolvedDisabledContent);
            float disabledElevation = androidx.compose.material3.tokens.FilledButtonTokens.d;
            ButtonElevation elevation = new ButtonElevation(androidx.compose.material3.tokens.FilledButtonTokens.b, androidx.compose.material3.tokens.FilledButtonTokens.i, androidx.compose.material3.tokens.FilledButtonTokens.g, androidx.compose.material3.tokens.FilledButtonTokens.h, androidx.compose.material3.tokens.FilledButtonTokens.f, disabledElevation);
            Function0 onUpdate = this.onUpdate;
            Function0 onCancel = this.onCancel;
            Function0 onRetry = this.onRetry;
            Function0 onOpenSettings = this.onOpenSettings;
            Function0 onDismiss = this.onDismiss;
            UpdateStatusCard updateStatusCard = new UpdateStatusCard(this.updateInfo, this.context, this.launcher, onUpdate, onCancel, onRetry, onOpenSettings, onDismiss, this.onAction, this.installState, this.enabled);
            // The integer key identifies this composable lambda and must stay stable across
            // recompositions; 196614 is the flags word for the card call.
            B0_2.b(modifier, shape, colors, elevation, ComposableLambdaKt.rememberComposableLambda(1470559080, true, updateStatusCard, composer, 54), composer, 196614);
        }
        return Unit.INSTANCE;
    }
}
