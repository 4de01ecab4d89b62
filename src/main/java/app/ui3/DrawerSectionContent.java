/*
 * Composable body with two forms, chosen by the order of the constructor arguments. In variant 0,
 * the ConversationLayer renders the back-stack entry itself. In variant 1, it draws SectionContent
 * for the entry using the layer's saveable state holder and routes, plus a remembered close
 * callback. Both forms skip when the caller reports no change and the composer allows it.
 */
package app.ui3;

import app.session.TaskFunction;
import app.cytalio.QbotRoutes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.compose.runtime.saveable.SaveableStateHolder;

public final class DrawerSectionContent implements Function2 {
    /**
     * Set to 0 when built as (layer, entry) and 1 when built as (entry, layer); the two
     * constructors differ only by parameter order.
     */
    public final int variant;
    public final ConversationLayer layer;
    public final NavBackStackEntry entry;

    public DrawerSectionContent(ConversationLayer layer, NavBackStackEntry entry) {
        variant = 0;
        this.layer = layer;
        this.entry = entry;
    }

    public DrawerSectionContent(NavBackStackEntry entry, ConversationLayer layer) {
        variant = 1;
        this.entry = entry;
        this.layer = layer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        NavBackStackEntry entry = this.entry;
                        layer.renderEntry(entry, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            // Handles every variant other than 0; the constructors set only 1 here.
            default:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ConversationLayer layer = this.layer;
                        SaveableStateHolder stateHolder = layer.stateHolder;
                        QbotRoutes routes = layer.routes;
                        composer.startReplaceGroup(-1604117470);
                        boolean layerChanged = composer.changedInstance(layer);
                        NavBackStackEntry entry = this.entry;
                        // The close callback is keyed on both the layer and entry instances,
                        // joined with | so both changed calls always record. A new TaskFunction is
                        // made when either one differs or on first composition.
                        boolean changed = layerChanged | composer.changedInstance(entry);
                        Object remembered = composer.rememberedValue();
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            remembered = new TaskFunction(layer, 16, entry);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 onClose = (Function0) remembered;
                        composer.endReplaceGroup();
                        SectionContentKt.SectionContent(this.entry, stateHolder, routes, onClose, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
