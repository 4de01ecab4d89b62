package app.ui3;

import app.session.TaskFunction;
import app.cytalio.QbotRoutes;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Two composable bodies for a drawer section; the constructor argument order alone picks the
 * variant.
 */
public final class DrawerSectionContent implements Function2 {
    public final int variant;
    public final ConversationLayer layer;
    public final e4.k_2 entry;

    /**
     * Variant 0 (layer first): delegates rendering of the entry to the layer.
     */
    public DrawerSectionContent(ConversationLayer layer, e4.k_2 entry) {
        variant = 0;
        this.layer = layer;
        this.entry = entry;
    }

    /**
     * Variant 1 (entry first): renders SectionContent with a close action bound to this layer and
     * entry.
     */
    public DrawerSectionContent(e4.k_2 entry, ConversationLayer layer) {
        variant = 1;
        this.entry = entry;
        this.layer = layer;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                {
                    O0.p_2 composer = (O0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        e4.k_2 entry = this.entry;
                        layer.renderEntry(entry, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    O0.p_2 composer = (O0.p_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.E()) {
                        composer.Y();
                    } else {
                        ConversationLayer layer = this.layer;
                        X0.c_2 stateHolder = layer.stateHolder;
                        QbotRoutes routes = layer.routes;
                        composer.e0(-1604117470);
                        boolean layerChanged = composer.i(layer);
                        e4.k_2 entry = this.entry;
                        // The close action is rebuilt whenever either the layer or the entry
                        // instance changes, so it never closes a stale entry.
                        boolean changed = layerChanged | composer.i(entry);
                        Object remembered = composer.Q();
                        if (changed || remembered == O0.k_2.a) {
                            remembered = new TaskFunction(layer, 16, entry);
                            composer.p0(remembered);
                        }
                        Function0 onClose = (Function0) remembered;
                        composer.q(false);
                        SectionContentKt.SectionContent(this.entry, stateHolder, routes, onClose, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
