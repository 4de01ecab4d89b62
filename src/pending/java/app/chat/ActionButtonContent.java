package app.chat;

import app.diagnostics.LocalizedStrings;

/**
 * Composable content for task card action buttons; kind picks which button or banner to show.
 */
public final class ActionButtonContent implements jc.n_2 {
    public final int kind;

    public final TaskCardData model;

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) composerObject;
                // Bits 0 and 1 equal to 2 mean nothing changed; with skipping allowed, only
                // composer.Y() runs.
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer.E()) {
                    // Only kind 0 passes a localized label to the continue button; kind 3 passes
                    // null.
                    String localized = LocalizedStrings.getLocalizedString(2131886660, new Object[0], composer);
                    composer.e0(414201757);
                    TaskCardData taskCardData = this.model;
                    // The remembered click action is rebuilt only when the model changes or
                    // nothing is remembered yet.
                    boolean changed = composer.i(taskCardData);
                    Object remembered = composer.Q();
                    if (changed || remembered == O0.k_2.a) {
                        // The second argument to SessionActions2 picks its action; kinds 0 to 5
                        // use 7 to 12 in order.
                        remembered = new SessionActions2(taskCardData, 7);
                        composer.p0(remembered);
                    }
                    composer.q(false);
                    // For showContinueButton the second int is 0 in kind 0 and 1 in kind 3.
                    ChatMessageUtilsKt.showContinueButton(0, 0, composer, localized, (jc.a_2) remembered);
                    break;
                } else {
                    composer.Y();
                    break;
                }
            case 1:
                O0.p_2 composer2 = (O0.p_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer2.E()) {
                    // Each branch uses its own group key so the remembered values of different
                    // kinds never mix.
                    composer2.e0(414214144);
                    TaskCardData taskCardData2 = this.model;
                    boolean changed2 = composer2.i(taskCardData2);
                    Object remembered2 = composer2.Q();
                    if (changed2 || remembered2 == O0.k_2.a) {
                        remembered2 = new SessionActions2(taskCardData2, 8);
                        composer2.p0(remembered2);
                    }
                    composer2.q(false);
                    // Kinds 1 and 4 draw the same banner but keep separate remembered actions.
                    ChatMessageUtilsKt.ErrorWarningBanner(0, composer2, (jc.a_2) remembered2);
                    break;
                } else {
                    composer2.Y();
                    break;
                }
            case 2:
                O0.p_2 composer3 = (O0.p_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer3.E()) {
                    composer3.e0(414227547);
                    TaskCardData taskCardData3 = this.model;
                    boolean changed3 = composer3.i(taskCardData3);
                    Object remembered3 = composer3.Q();
                    if (changed3 || remembered3 == O0.k_2.a) {
                        remembered3 = new SessionActions2(taskCardData3, 9);
                        composer3.p0(remembered3);
                    }
                    composer3.q(false);
                    // Kinds 2 and 5 pass null and default mask 2 so LoadFailedBanner uses its
                    // default second argument.
                    ChatMessageUtilsKt.LoadFailedBanner((jc.a_2) remembered3, null, composer3, 0, 2);
                    break;
                } else {
                    composer3.Y();
                    break;
                }
            case 3:
                O0.p_2 composer4 = (O0.p_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer4.E()) {
                    composer4.e0(414243133);
                    TaskCardData taskCardData4 = this.model;
                    boolean changed4 = composer4.i(taskCardData4);
                    Object remembered4 = composer4.Q();
                    if (changed4 || remembered4 == O0.k_2.a) {
                        remembered4 = new SessionActions2(taskCardData4, 10);
                        composer4.p0(remembered4);
                    }
                    composer4.q(false);
                    ChatMessageUtilsKt.showContinueButton(0, 1, composer4, null, (jc.a_2) remembered4);
                    break;
                } else {
                    composer4.Y();
                    break;
                }
            case 4:
                O0.p_2 composer5 = (O0.p_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer5.E()) {
                    composer5.e0(413669632);
                    TaskCardData taskCardData5 = this.model;
                    boolean changed5 = composer5.i(taskCardData5);
                    Object remembered5 = composer5.Q();
                    if (changed5 || remembered5 == O0.k_2.a) {
                        remembered5 = new SessionActions2(taskCardData5, 11);
                        composer5.p0(remembered5);
                    }
                    composer5.q(false);
                    ChatMessageUtilsKt.ErrorWarningBanner(0, composer5, (jc.a_2) remembered5);
                    break;
                } else {
                    composer5.Y();
                    break;
                }
            // Any kind above 4 falls through to this branch.
            default:
                O0.p_2 composer6 = (O0.p_2) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer6.E()) {
                    composer6.e0(413683035);
                    TaskCardData taskCardData6 = this.model;
                    boolean changed6 = composer6.i(taskCardData6);
                    Object remembered6 = composer6.Q();
                    if (changed6 || remembered6 == O0.k_2.a) {
                        remembered6 = new SessionActions2(taskCardData6, 12);
                        composer6.p0(remembered6);
                    }
                    composer6.q(false);
                    ChatMessageUtilsKt.LoadFailedBanner((jc.a_2) remembered6, null, composer6, 0, 2);
                    break;
                } else {
                    composer6.Y();
                    break;
                }
        }
        return Vb.r_2.a;
    }

    /**
     * kind must match the branch the caller wants; there is no range check.
     */
    public ActionButtonContent(TaskCardData model, int kind) {
        this.kind = kind;
        this.model = model;
    }
}
