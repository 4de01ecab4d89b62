/*
 * Two composable layers chosen by kind. Any kind other than 0 opens a themed card whose content is
 * a kind 0 copy with the same fields. Kind 0 shows the Qbot settings screen, builds two callbacks
 * remembered in the composition, and reads the telemetrySource route argument, falling back to
 * unknown.
 */
package app.cytalio;

import android.os.BaseBundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.navigation.NavigationEntry;
import androidx.navigation.NavBackStackEntry;
import app.ui3.SettingsRouteLambda;
import app.voice.text.ToStringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Shows the Qbot settings route, passing on the telemetry source from the route arguments.
 */
public final class TelemetrySourceContent implements Function2 {
    public final int kind;
    /**
     * Its arguments bundle supplies telemetrySource.
     */
    public final NavBackStackEntry bundleSource;
    public final NavigationEntry viewModel;
    public final String key;
    public final QbotRoutes state;

    public TelemetrySourceContent(NavBackStackEntry navController, NavigationEntry navBackStackEntry,
                                  String str, QbotRoutes navHost, int kind) {
        this.kind = kind;
        this.bundleSource = navController;
        this.viewModel = navBackStackEntry;
        this.key = str;
        this.state = navHost;
    }

    @Override
    public final java.lang.Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                // Skips when the changed flags show no change and the composer permits skipping.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    BaseBundle baseBundle =
                            bundleSource.getArguments();
                    // Both remembered callbacks live in this group. Their rememberedValue calls
                    // must keep the same order on every composition, since slots are matched by
                    // position.
                    composer.startReplaceGroup(-1288533888);
                    NavigationEntry navBackStackEntry = viewModel;
                    boolean changed = composer.changed(navBackStackEntry);
                    Object value = composer.rememberedValue();
                    // The route callback is rebuilt only on first composition, while the slot is
                    // still empty, or when the navigation entry changes.
                    if (changed || value == Composer.Companion.getEmpty()) {
                        value = new SettingsRouteLambda(navBackStackEntry, 5);
                        composer.updateRememberedValue(value);
                    }
                    Function0 onRoute = (Function0) value;
                    String key = this.key;
                    QbotRoutes info = state;
                    // The non-short-circuit | evaluates both checks every time. The action
                    // callback is rebuilt when either check returns true or the slot is empty.
                    boolean changed2 = ToStringHelper.applyAndCheck(-1288528666, composer, key, false) | composer.changed(info);
                    value = composer.rememberedValue();
                    if (changed2 || value == Composer.Companion.getEmpty()) {
                        value = new ReadPreviewLambda(key, 15, info);
                        composer.updateRememberedValue(value);
                    }
                    Function0 onAction = (Function0) value;
                    composer.endReplaceGroup();
                    java.lang.String navArgument;
                    // With no arguments bundle, or no telemetrySource string in it, the screen
                    // gets unknown. A route whose telemetrySource is settings passes settings
                    // through.
                    if (baseBundle == null) {
                        navArgument = null;
                    } else {
                        navArgument = baseBundle.getString("telemetrySource");
                    }
                    if (navArgument == null) {
                        navArgument = "unknown";
                    }
                    // The key goes to the screen unchanged, alongside the two callbacks.
                    QbotSettingsScreenKt.QbotSettingsScreen(onRoute, onAction, key, navArgument, composer, 0);
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) obj;
                int intValue = ((Number) obj2).intValue();
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    QbotRoutes info = state;
                    // The card's content lambda is remembered under a fixed key.
                    CardComponentsKt.ThemedCardContainer((Function2) ComposableLambdaKt.rememberComposableLambda(1175703367, true,
                            new TelemetrySourceContent(bundleSource, viewModel, key, info, 0), composer, 54), composer, 6);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
