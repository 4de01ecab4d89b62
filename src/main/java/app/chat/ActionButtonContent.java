/*
 * Renders one of six session-controller action widgets as a composable body, chosen by kind when
 * invoke runs with a Composer and a changed mask. Each branch remembers a SessionActions2 built
 * from the model and a tag of kind plus 7, so kind 0 gets tag 7 and kind 4 gets tag 11. Kind 5 and
 * every other value fall to the default branch, which uses tag 12. The remembered callback goes to
 * showContinueButton, ErrorWarningBanner or LoadFailedBanner in ChatMessageUtilsKt. When the mask
 * reports no change and the composer may skip, the branch skips its group instead, and invoke
 * returns Unit either way.
 */
package app.chat;

import app.diagnostics.LocalizedStrings;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

/**
 * Called with a Composer and a boxed int changed mask; both are cast without checks, so other
 * argument types throw ClassCastException.
 */
public final class ActionButtonContent implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invoke and is fixed at construction.
     */
    public final int kind;

    /**
     * Controller captured into every SessionActions2 the branches create; the same instance counts
     * as unchanged when deciding whether to rebuild the callback.
     */
    public final SessionController model;

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerObject;
                // Bits 0 and 1 equal to 2 mean nothing changed; with skipping allowed, only
                // composer.skipToGroupEnd() runs.
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer.getSkipping()) {
                    // Only case 0 fetches localized label text through the composer and hands it
                    // to showContinueButton; case 3 passes null for that argument.
                    String localized = LocalizedStrings.getLocalizedString(2131886660, new Object[0], composer);
                    // Each branch opens a replace group with its own key, so the slot remembered
                    // by one branch is kept apart from the slots of the others.
                    composer.startReplaceGroup(414201757);
                    SessionController taskCardData = this.model;
                    // changedInstance compares the model with the instance recorded at the
                    // previous composition, so a different controller object forces a new
                    // callback.
                    boolean changed = composer.changedInstance(taskCardData);
                    Object remembered = composer.rememberedValue();
                    // A new SessionActions2 is built only when the model changed or nothing is
                    // stored yet; otherwise the stored one is reused, so the widget receives the
                    // same callback object across recompositions.
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new SessionActions2(taskCardData, 7);
                        composer.updateRememberedValue(remembered);
                    }
                    // Closing the group here keeps only the remembered callback inside it, and the
                    // widget call follows outside the group.
                    composer.endReplaceGroup();
                    // Continue button with the localized label and the remembered callback; the
                    // two leading ints are passed as 0 and 0.
                    ChatMessageUtilsKt.showContinueButton(0, 0, composer, localized, (Function0) remembered);
                    break;
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
            case 1:
                Composer composer2 = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    composer2.startReplaceGroup(414214144);
                    SessionController taskCardData2 = this.model;
                    boolean changed2 = composer2.changedInstance(taskCardData2);
                    Object remembered2 = composer2.rememberedValue();
                    if (changed2 || remembered2 == Composer.Companion.getEmpty()) {
                        // Same remember pattern as case 0 with tag 8, feeding ErrorWarningBanner.
                        remembered2 = new SessionActions2(taskCardData2, 8);
                        composer2.updateRememberedValue(remembered2);
                    }
                    composer2.endReplaceGroup();
                    ChatMessageUtilsKt.ErrorWarningBanner(0, composer2, (Function0) remembered2);
                    break;
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
            case 2:
                Composer composer3 = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    composer3.startReplaceGroup(414227547);
                    SessionController taskCardData3 = this.model;
                    boolean changed3 = composer3.changedInstance(taskCardData3);
                    Object remembered3 = composer3.rememberedValue();
                    if (changed3 || remembered3 == Composer.Companion.getEmpty()) {
                        remembered3 = new SessionActions2(taskCardData3, 9);
                        composer3.updateRememberedValue(remembered3);
                    }
                    composer3.endReplaceGroup();
                    // LoadFailedBanner gets the callback, null for its second argument and the
                    // trailing ints 0 and 2.
                    ChatMessageUtilsKt.LoadFailedBanner((Function0) remembered3, null, composer3, 0, 2);
                    break;
                } else {
                    composer3.skipToGroupEnd();
                    break;
                }
            case 3:
                Composer composer4 = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    composer4.startReplaceGroup(414243133);
                    SessionController taskCardData4 = this.model;
                    boolean changed4 = composer4.changedInstance(taskCardData4);
                    Object remembered4 = composer4.rememberedValue();
                    if (changed4 || remembered4 == Composer.Companion.getEmpty()) {
                        remembered4 = new SessionActions2(taskCardData4, 10);
                        composer4.updateRememberedValue(remembered4);
                    }
                    composer4.endReplaceGroup();
                    // Unlike case 0, the label argument is null and the second int is 1.
                    ChatMessageUtilsKt.showContinueButton(0, 1, composer4, null, (Function0) remembered4);
                    break;
                } else {
                    composer4.skipToGroupEnd();
                    break;
                }
            case 4:
                Composer composer5 = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer5.getSkipping()) {
                    composer5.startReplaceGroup(413669632);
                    SessionController taskCardData5 = this.model;
                    boolean changed5 = composer5.changedInstance(taskCardData5);
                    Object remembered5 = composer5.rememberedValue();
                    if (changed5 || remembered5 == Composer.Companion.getEmpty()) {
                        remembered5 = new SessionActions2(taskCardData5, 11);
                        composer5.updateRememberedValue(remembered5);
                    }
                    composer5.endReplaceGroup();
                    // Shows ErrorWarningBanner like case 1 but with tag 11, so the two kinds hand
                    // it different SessionActions2 callbacks.
                    ChatMessageUtilsKt.ErrorWarningBanner(0, composer5, (Function0) remembered5);
                    break;
                } else {
                    composer5.skipToGroupEnd();
                    break;
                }
            // Reached by kind 5 and by any kind outside 0 to 4; it mirrors case 2 with tag 12.
            default:
                Composer composer6 = (Composer) composerObject;
                if ((((Number) changedObject).intValue() & 3) != 2 || !composer6.getSkipping()) {
                    composer6.startReplaceGroup(413683035);
                    SessionController taskCardData6 = this.model;
                    boolean changed6 = composer6.changedInstance(taskCardData6);
                    Object remembered6 = composer6.rememberedValue();
                    if (changed6 || remembered6 == Composer.Companion.getEmpty()) {
                        remembered6 = new SessionActions2(taskCardData6, 12);
                        composer6.updateRememberedValue(remembered6);
                    }
                    composer6.endReplaceGroup();
                    ChatMessageUtilsKt.LoadFailedBanner((Function0) remembered6, null, composer6, 0, 2);
                    break;
                } else {
                    composer6.skipToGroupEnd();
                    break;
                }
        }
        // Every branch ends here, whether it skipped or drew its widget.
        return Unit.INSTANCE;
    }

    /**
     * The parameters come as model then kind, but kind is assigned first; no check limits the
     * range of kind.
     */
    public ActionButtonContent(SessionController model, int kind) {
        this.kind = kind;
        this.model = model;
    }
}
