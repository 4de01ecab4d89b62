/*
 * Re-runs renderTimelineItem with the model, session controller, title and changed flags captured
 * at construction, as a Compose function of a Composer and an int it ignores. All kind cases make
 * the same call, so kind does not change the output.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

import app.model.VmHistoryItem;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SettingsSectionContent implements Function2 {
    /**
     * Every value, including ones outside 0 and 1, reaches an identical call.
     */
    public final int kind;
    public final VmHistoryItem model;
    public final SessionController settings;
    public final String title;
    /**
     * Captured once, so each re-run starts from the same flags rather than from the int passed to
     * invoke.
     */
    public final int flags;

    public SettingsSectionContent(
            VmHistoryItem model,
            SessionController settings,
            String title,
            int flags,
            int kind
    ) {
        this.kind = kind;
        this.model = model;
        this.settings = settings;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object intArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        switch (kind) {
            case 0:
                // flags | 1 sets the lowest bit before updateChangedFlags. For example, flags 6
                // becomes 7, while 7 stays 7, so the bit ends up set whatever was captured.
                int keyArg0 = this.flags | 1;
                int compositionKey0 = RecomposeScopeImplKt.updateChangedFlags(keyArg0);

                ConversationTimelineKt.renderTimelineItem(
                        this.model,
                        this.settings,
                        this.title,
                        composer,
                        compositionKey0
                );
                return unit;

            case 1:
                int keyArg1 = this.flags | 1;
                int compositionKey1 = RecomposeScopeImplKt.updateChangedFlags(keyArg1);

                ConversationTimelineKt.renderTimelineItem(
                        this.model,
                        this.settings,
                        this.title,
                        composer,
                        compositionKey1
                );
                return unit;

            default:
                int keyArg2 = this.flags | 1;
                int compositionKey2 = RecomposeScopeImplKt.updateChangedFlags(keyArg2);

                ConversationTimelineKt.renderTimelineItem(
                        this.model,
                        this.settings,
                        this.title,
                        composer,
                        compositionKey2
                );
                return unit;
        }
    }
}
