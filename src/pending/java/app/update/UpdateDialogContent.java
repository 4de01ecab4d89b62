package app.update;

import K0.B0_2;
import android.content.Context;
import app.install.InstallState;
import app.model.AppUpdateInfo;
import app.ui.ThemeLocals;

/**
 * Card content for the update dialog, which builds the card colors and elevation and then hosts
 * UpdateStatusCard inside it.
 */
public final class UpdateDialogContent implements jc.n_2 {
    public final boolean enabled;
    public final AppUpdateInfo updateInfo;
    public final InstallState installState;
    public final jc.a_2 onUpdate;
    public final jc.a_2 onCancel;
    public final jc.a_2 onRetry;
    public final jc.n_2 onAction;
    public final Context context;
    public final d.i_2 launcher;
    public final jc.a_2 onOpenSettings;
    public final jc.a_2 onDismiss;

    public UpdateDialogContent(AppUpdateInfo updateInfo, Context context, d.i_2 launcher, jc.a_2 onUpdate, jc.a_2 onCancel, jc.a_2 onRetry, jc.a_2 onOpenSettings, jc.a_2 onDismiss, jc.n_2 onAction, InstallState installState, boolean enabled) {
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
        O0.p_2 composer = (O0.p_2) p1;
        // Bits 0 and 1 of the changed flags equal to 2 means nothing changed, so rendering is
        // skipped when the composer allows skipping.
        if ((((Number) p2).intValue() & 3) == 2 && composer.E()) {
            composer.Y();
        } else {
            UpdateDialogs.dialogEffects(0, composer, this.enabled);
            // The tag string lets tests find this card.
            a1.r_2 modifier = androidx.compose.ui.platform.a_2.a(a1.o_2.a, "settings.updateDialog");
            y0.d_2 shape = y0.e_2.b(24);
            long containerColor = ThemeLocals.getThemeLocals(composer).cardColor;
            // Content color derives from the themed container color, so the two always stay
            // paired.
            long contentColor = K0.t_2.b(containerColor, composer);
            long disabledContainerColor = h1.t_2.g;
            // Disabled content is the content color at 38 percent alpha.
            long disabledContentColor = h1.t_2.b(0.38F, contentColor);
            K0.q_2 colorScheme = (K0.q_2) composer.k(K0.t_2.a);
            K0.n_2 defaultColors = colorScheme.M;
            // The defaults are built only the first time; later calls reuse the copy stored in
            // colorScheme.M.
            if (defaultColors == null) {
                // Build the default card colors once and cache them on the color scheme
                N0.b_2 containerToken = N0.i_2.a;
                long defaultContainer = K0.t_2.c(colorScheme, containerToken);
                long defaultContent = K0.t_2.a(colorScheme, K0.t_2.c(colorScheme, containerToken));
                long disabledBase = K0.t_2.c(colorScheme, N0.i_2.c);
                // The disabled container is the disabled base color at the token alpha, composited
                // over the normal container color.
                long defaultDisabledContainer = h1.p_2.m(h1.t_2.b(N0.i_2.e, disabledBase), K0.t_2.c(colorScheme, containerToken));
                long defaultDisabledContent = h1.t_2.b(0.38F, K0.t_2.a(colorScheme, K0.t_2.c(colorScheme, containerToken)));
                defaultColors = colorScheme.M = new K0.n_2(defaultContainer, defaultContent, defaultDisabledContainer, defaultDisabledContent);
            }
            // 16L marks an unspecified color, which falls back to the default
            long resolvedContainer = containerColor != 16L ? containerColor : defaultColors.a;
            long resolvedContent = contentColor == 16L ? defaultColors.b : contentColor;
            long resolvedDisabledContainer = disabledContainerColor == 16L ? defaultColors.c : disabledContainerColor;
            long resolvedDisabledContent = disabledContentColor == 16L ? defaultColors.d : disabledContentColor;
            // A fresh colors object is built on each render, with the cached defaults used only
            // for unspecified slots.
            K0.n_2 colors = new K0.n_2(resolvedContainer, resolvedContent, resolvedDisabledContainer, resolvedDisabledContent);
            float disabledElevation = N0.i_2.d;
            K0.o_2 elevation = new K0.o_2(N0.i_2.b, N0.i_2.i, N0.i_2.g, N0.i_2.h, N0.i_2.f, disabledElevation);
            jc.a_2 onUpdate = this.onUpdate;
            jc.a_2 onCancel = this.onCancel;
            jc.a_2 onRetry = this.onRetry;
            jc.a_2 onOpenSettings = this.onOpenSettings;
            jc.a_2 onDismiss = this.onDismiss;
            UpdateStatusCard updateStatusCard = new UpdateStatusCard(this.updateInfo, this.context, this.launcher, onUpdate, onCancel, onRetry, onOpenSettings, onDismiss, this.onAction, this.installState, this.enabled);
            // The integer key identifies this composable lambda and must stay stable across
            // recompositions; 196614 is the flags word for the card call.
            B0_2.b(modifier, shape, colors, elevation, W0.e_2.e(1470559080, composer, updateStatusCard), composer, 196614);
        }
        return Vb.r_2.a;
    }
}
