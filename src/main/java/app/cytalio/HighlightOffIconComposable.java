/*
 * Composable callback chosen by opcode. Opcode 0 draws QbotItemRenderer.renderPermissionLoader
 * with the stored tint. Any other opcode draws an outlined icon: a cross inside a ring, built once
 * as an ImageVector and then tinted. Both branches skip drawing when Compose reports nothing
 * changed.
 */
package app.cytalio;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.VectorKt;
import app.core.AppUtils;
import androidx.compose.ui.graphics.vector.PathBuilder;
import app.ui.SettingsTheme;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HighlightOffIconComposable implements Function2 {
    public final int opcode;
    public final long tint;

    public HighlightOffIconComposable(long tint, int opcode) {
        this.opcode = opcode;
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (this.opcode) {
            case 0: {
                Composer composer = (Composer) arg0;
                // Low bits equal to 2 mean the call's inputs are unchanged, so while the composer
                // is skipping nothing is drawn. A changed value of 3 still draws.
                if ((3 & ((Number) arg1).intValue()) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Opcode 0 passes 0 as the changed flags.
                    QbotItemRenderer.renderPermissionLoader(this.tint, composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) arg0;
                if ((((Number) arg1).intValue() & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    // AppUtils.cachedConfig is a static slot shared by every instance of this
                    // class, so later calls from any instance reuse the icon built on the first
                    // pass.
                    ImageVector cached = AppUtils.cachedConfig;
                    ImageVector icon;
                    if (cached == null) {
                        // Builds the outlined "highlight off" icon once and caches it.
                        ImageVector.Builder builder = HighlightOffIconParts.builder("Outlined.HighlightOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = 0;
                        SolidColor fill = HighlightOffIconParts.blackFill();
                        PathBuilder path = new PathBuilder();
                        // First subpath is the cross: twelve straight segments around the centre
                        // (12,12), with arms reaching from 8 to 16 on each axis.
                        path.moveTo(14.59f, 8.0f);
                        path.lineTo(12.0f, 10.59f);
                        path.lineTo(9.41f, 8.0f);
                        path.lineTo(8.0f, 9.41f);
                        path.lineTo(10.59f, 12.0f);
                        path.lineTo(8.0f, 14.59f);
                        path.lineTo(9.41f, 16.0f);
                        path.lineTo(12.0f, 13.41f);
                        path.lineTo(14.59f, 16.0f);
                        path.lineTo(16.0f, 14.59f);
                        path.lineTo(13.41f, 12.0f);
                        path.lineTo(16.0f, 9.41f);
                        path.lineTo(14.59f, 8.0f);
                        path.close();
                        // Second subpath is the outer circle, radius 10 about (12,12). It curves
                        // from the top (12,2) to the left (2,12), then reflected curves run
                        // through the bottom (12,22) and the right (22,12) back to the top.
                        path.moveTo(12.0f, 2.0f);
                        // This curve is appended to nodes directly rather than through a builder
                        // method; nodes is the list later handed to addPath.
                        PathNode.CurveTo curve = new PathNode.CurveTo(6.47f, 2.0f, 2.0f, 6.47f, 2.0f, 12.0f);
                        java.util.List nodes = path.getNodes();
                        nodes.add(curve);
                        path.reflectiveCurveToRelative(4.47f, 10.0f, 10.0f, 10.0f);
                        path.reflectiveCurveToRelative(10.0f, -4.47f, 10.0f, -10.0f);
                        nodes.add(new PathNode.ReflectiveCurveTo(17.53f, 2.0f, 12.0f, 2.0f));
                        path.close();
                        // Third subpath is the inner circle, radius 8 about the same centre. It
                        // starts at the bottom (12,20) and passes (4,12), (12,4) and (20,12),
                        // opposite in direction to the outer circle, so the two bound a band two
                        // units wide.
                        path.moveTo(12.0f, 20.0f);
                        nodes.add(new PathNode.RelativeCurveTo(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f));
                        path.reflectiveCurveToRelative(3.59f, -8.0f, 8.0f, -8.0f);
                        path.reflectiveCurveToRelative(8.0f, 3.59f, 8.0f, 8.0f);
                        path.reflectiveCurveToRelative(-3.59f, 8.0f, -8.0f, 8.0f);
                        path.close();
                        // All three subpaths in nodes are added as a single path with the black
                        // fill.
                        HighlightOffIconParts.addPath(builder, nodes, 0, fill, 14336);
                        ImageVector built = builder.build();
                        AppUtils.cachedConfig = built;
                        icon = built;
                    } else {
                        icon = cached;
                    }
                    HighlightOffIconParts.icon(icon, this.tint, $composer, 48);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
