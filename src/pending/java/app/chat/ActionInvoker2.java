package app.chat;

import app.model.AvailableModel;
import app.model.ConversationThread;

/**
 * Two composables share this class; variant 0 draws the header bar, any other value draws the
 * source details card.
 */
public final class ActionInvoker2 implements jc.n_2 {
    // Selects which composable this shared lambda class renders.
    public final int variant;
    public final ConversationThread thread;
    public final AvailableModel model;

    /**
     * The changed argument is accepted but not stored; both branches pass a fixed flag of 1
     * instead.
     */
    public ActionInvoker2(ConversationThread thread, AvailableModel model, int changed, int variant) {
        this.variant = variant;
        this.thread = thread;
        this.model = model;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        O0.p_2 currentComposer = (O0.p_2) composer;
        switch (variant) {
            case 0:
                {
                    int flags = O0.b_2.K(1);
                    DeviceScreens.headerBar(thread, this.model, currentComposer, flags);
                    break;
                }
            default:
                {
                    int flags = O0.b_2.K(1);
                    DeviceScreens.SourceDetailsCard(thread, this.model, currentComposer, flags);
                    break;
                }
        }
        return Vb.r_2.a;
    }
}
