package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotItem;
import com.alnevio.mobile.features.qbot.QbotQuestion;
import app.chat.DeviceScreens;
import app.chat.NewTaskScreens;
import app.session3.ComposerQueueState;
import app.core.AppUtils;
import app.diagnostics.ResultHolder;
import app.model.ComposerQueueItem;
import app.model.GitHubRepository;
import app.model.GitHubRepositorySelection;
import app.settings.SettingsScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * One replay class for several unrelated composables; kind fixes both the concrete types stored in
 * the Object fields and the composable that is called.
 */
public final class DispatchInvoker implements Function2<Object, Object, Object> {

    public final boolean enabled;

    public final Object item;

    public final Object question;

    public final Object payload;

    public final Object callback;

    public final Object onDone;

    public final int flags;

    public final int kind;

    /**
     * kind 0: all five values are Strings and renderItemRow is called.
     */
    public DispatchInvoker(String item, String question, String payload, String callback,
                                   String onDone, boolean enabled, int flags) {
        this.kind = 0;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.callback = callback;
        this.onDone = onDone;
        this.enabled = enabled;
        this.flags = flags;
    }

    /**
     * kind 1: the QbotOptionsList arguments.
     */
    public DispatchInvoker(QbotItem item, QbotQuestion question, QbotAnswerDraft payload,
                                   boolean enabled, QbotQuestionManager callback,
                                   Function0 onDone, int flags) {
        this.kind = 1;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.enabled = enabled;
        this.callback = callback;
        this.onDone = onDone;
        this.flags = flags;
    }

    /**
     * kind 2: flags is forwarded as an ordinary argument to QbotItemCard, and changed is dropped.
     */
    public DispatchInvoker(QbotItem item, QbotQuestion question, QbotPanelState payload,
                                   QbotCardDraft callback, boolean enabled, int flags,
                                   Function1 onDone, int changed) {
        this.kind = 2;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.callback = callback;
        this.enabled = enabled;
        this.flags = flags;
        this.onDone = onDone;
    }

    /**
     * The caller supplies kind, expected to be 3 or 4; the Object arguments must match the casts
     * in that branch, or invoke throws ClassCastException.
     */
    public DispatchInvoker(Object item, Object question, boolean enabled, Object payload,
                                   Function0 callback, Function0 onDone, int flags,
                                   int kind) {
        this.kind = kind;
        this.item = item;
        this.question = question;
        this.enabled = enabled;
        this.payload = payload;
        this.callback = callback;
        this.onDone = onDone;
        this.flags = flags;
    }

    /**
     * kind 5 falls into the default branch of invoke and renders SettingsItem.
     */
    public DispatchInvoker(String item, String question, String payload, String callback,
                                   boolean enabled, Function0 onDone, int flags) {
        this.kind = 5;
        this.item = item;
        this.question = question;
        this.payload = payload;
        this.callback = callback;
        this.enabled = enabled;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The casts in every branch depend on the constructor that set kind; a mismatch shows up
        // only when the composable is invoked, not when it is built.
        switch (kind) {
            case 0:
                String item = (String) this.item;
                String question = (String) this.question;
                String payload = (String) this.payload;
                String callback = (String) this.callback;
                String onDone = (String) this.onDone;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                QbotItemViews.renderItemRow(item, question, payload, callback, onDone, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            case 1:
                QbotItem item1 = (QbotItem) this.item;
                QbotQuestion question1 = (QbotQuestion) this.question;
                QbotAnswerDraft payload1 = (QbotAnswerDraft) this.payload;
                QbotQuestionManager callback1 = (QbotQuestionManager) this.callback;
                Function0 onDone1 = (Function0) this.onDone;
                Composer composer1 = (Composer) o;
                ((Integer) o1).getClass();
                AppUtils.QbotOptionsList(item1, question1, payload1, this.enabled, callback1, onDone1, composer1,
                        RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            case 2:
                QbotItem item2 = (QbotItem) this.item;
                QbotQuestion question2 = (QbotQuestion) this.question;
                QbotPanelState payload2 = (QbotPanelState) this.payload;
                QbotCardDraft callback2 = (QbotCardDraft) this.callback;
                Function1 onDone2 = (Function1) this.onDone;
                Composer composer2 = (Composer) o;
                ((Integer) o1).getClass();
                // Unlike the other branches, this one passes a fixed mask of 1 because flags was
                // already used as a plain argument.
                AppUtils.QbotItemCard(item2, question2, payload2, callback2, this.enabled, flags, onDone2, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                GitHubRepository gitHubRepository = (GitHubRepository) this.item;
                GitHubRepositorySelection gitHubRepositorySelection = (GitHubRepositorySelection) this.question;
                ResultHolder resultHolder = (ResultHolder) this.payload;
                Function0 actionCallback = (Function0) this.callback;
                Function0 actionCallback2 = (Function0) this.onDone;
                Composer composer3 = (Composer) o;
                ((Integer) o1).intValue();
                NewTaskScreens.RepositoryGroup(gitHubRepository, gitHubRepositorySelection, this.enabled, resultHolder, actionCallback, actionCallback2, composer3, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            case 4:
                ComposerQueueItem composerQueueItem = (ComposerQueueItem) this.item;
                ComposerQueueState composerQueueState = (ComposerQueueState) this.question;
                Function0 actionCallback3 = (Function0) this.payload;
                Function0 actionCallback4 = (Function0) this.callback;
                Function0 actionCallback5 = (Function0) this.onDone;
                Composer composer4 = (Composer) o;
                ((Integer) o1).intValue();
                DeviceScreens.QueueItem(composerQueueItem, composerQueueState, this.enabled, actionCallback3, actionCallback4, actionCallback5, composer4, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            default:
                String item3 = (String) this.item;
                String question3 = (String) this.question;
                String payload3 = (String) this.payload;
                String callback3 = (String) this.callback;
                Function0 onDone3 = (Function0) this.onDone;
                Composer composer5 = (Composer) o;
                ((Integer) o1).intValue();
                SettingsScreenKt.SettingsItem(item3, question3, payload3, callback3, this.enabled, onDone3, composer5, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
