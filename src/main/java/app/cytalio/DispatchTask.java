/*
 * One composable callback type that draws one of four screens, chosen by kind: the schedule list,
 * new-task content, the conversation composer, or the session list. The data sits in eight untyped
 * slots. Each constructor fills them in its own order, and invoke casts them back for the chosen
 * screen, so a constructor's slot order and the matching branch's casts must agree or a
 * ClassCastException follows. The Composer comes from invoke's first argument, and the second
 * argument is ignored.
 */
package app.cytalio;

import java.time.Instant;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.chat.ArchivePagerState;
import app.chat.ComposerScreenKt;
import app.chat.ConversationComposerHostState;
import app.chat.GitHubReposViewModel;
import app.chat.NewTaskComposerActions;
import app.chat.NewTaskComposerContext;
import app.chat.NewTaskComposerInput;
import app.chat.NewTaskComposerLayout;
import app.chat.NewTaskComposerVoice;
import app.chat.NewTaskComposerVoiceGuide;
import app.chat.NewTaskRepoSelection;
import app.chat.NewTaskScreens;
import app.chat.TaskListUi;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import app.lazy.LazyKeyProvider;
import app.model.SessionScope;
import app.model.SessionSort;
import androidx.compose.ui.Modifier;
import app.schedule.ScopeUtils;

public final class DispatchTask implements Function2 {
    // Selects which content this callback composes.
    public final int kind;
    /**
     * Slot meanings depend on kind. For example, fifth is a value callback for kinds 0 and 1,
     * composer input for kind 2, and the pin callback for kind 3.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    /**
     * Fixes kind to 3 and fills the slots in order, which matches the default branch's reads of
     * first through eighth. The flags argument is not stored.
     */
    public DispatchTask(SessionScope sessionScope, SessionSort sort, ArchivePagerState pagerState, Instant timestamp, Function1 pinCallback, Function1 unpinCallback, Function1 selectCallback, Function1 renameCallback, int flags) {
        this.kind = 3;
        this.first = sessionScope;
        this.second = sort;
        this.third = pagerState;
        this.fourth = timestamp;
        this.fifth = pinCallback;
        this.sixth = unpinCallback;
        this.seventh = selectCallback;
        this.eighth = renameCallback;
    }

    /**
     * Generic form with an explicit kind. Its parameter order (first, fifth, second, ...) matches
     * the read order of the kind 0 and kind 2 branches, so each argument must have the type that
     * branch casts it to.
     */
    public DispatchTask(Object first, Object fifth, Object second, Object third, Object fourth, Object sixth, Object seventh, Object eighth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    /**
     * Fixes kind to 1 and scatters the arguments across the slots. For example, repoSelection goes
     * to sixth and the first action callback goes to second. The kind 1 branch reads the slots
     * back in this same mapping.
     */
    public DispatchTask(GitHubReposViewModel gitHubReposViewModel, NewTaskRepoSelection repoSelection, Function1 valueCallback2, Function0 actionCallback, Function1 valueCallback22, Function0 actionCallback2, Function0 actionCallback3, Function0 actionCallback4, int flags) {
        this.kind = 1;
        this.first = gitHubReposViewModel;
        this.sixth = repoSelection;
        this.fifth = valueCallback2;
        this.second = actionCallback;
        this.seventh = valueCallback22;
        this.third = actionCallback2;
        this.fourth = actionCallback3;
        this.eighth = actionCallback4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                QbotScheduleListState qbotScheduleListState = (QbotScheduleListState) this.first;
                Function1 valueCallback2 = (Function1) this.fifth;
                Function0 actionCallback = (Function0) this.second;
                Function0 actionCallback2 = (Function0) this.third;
                Function0 actionCallback3 = (Function0) this.fourth;
                LazyKeyProvider lazyKeyProvider = (LazyKeyProvider) this.sixth;
                QbotScheduleState qbotScheduleState = (QbotScheduleState) this.seventh;
                QbotScheduleViewModel qbotScheduleViewModel = (QbotScheduleViewModel) this.eighth;
                // Passes a changed-flags value of 1, which has only the lowest bit set. Kinds 1
                // and 2 do the same.
                ScopeUtils.showScheduleList(qbotScheduleListState, valueCallback2, actionCallback, actionCallback2, actionCallback3, lazyKeyProvider, qbotScheduleState, qbotScheduleViewModel, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 1:
                GitHubReposViewModel gitHubReposViewModel = (GitHubReposViewModel) this.first;
                NewTaskRepoSelection repoSelection = (NewTaskRepoSelection) this.sixth;
                Function1 valueCallback22 = (Function1) this.fifth;
                Function0 actionCallback4 = (Function0) this.second;
                Function1 valueCallback23 = (Function1) this.seventh;
                Function0 actionCallback5 = (Function0) this.third;
                Function0 actionCallback6 = (Function0) this.fourth;
                Function0 actionCallback7 = (Function0) this.eighth;
                NewTaskScreens.NewTaskContent(gitHubReposViewModel, repoSelection, valueCallback22, actionCallback4, valueCallback23, actionCallback5, actionCallback6, actionCallback7, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            case 2:
                ConversationComposerHostState conversationComposerHostState = (ConversationComposerHostState) this.first;
                NewTaskComposerInput newTaskComposerInput = (NewTaskComposerInput) this.fifth;
                NewTaskComposerLayout newTaskComposerLayout = (NewTaskComposerLayout) this.second;
                NewTaskComposerContext newTaskComposerContext = (NewTaskComposerContext) this.third;
                NewTaskComposerActions newTaskComposerActions = (NewTaskComposerActions) this.fourth;
                NewTaskComposerVoiceGuide newTaskComposerVoiceGuide = (NewTaskComposerVoiceGuide) this.sixth;
                NewTaskComposerVoice newTaskComposerVoice = (NewTaskComposerVoice) this.seventh;
                Modifier modifier2 = (Modifier) this.eighth;
                ComposerScreenKt.ShowContent(conversationComposerHostState, newTaskComposerInput, newTaskComposerLayout, newTaskComposerContext, newTaskComposerActions, newTaskComposerVoiceGuide, newTaskComposerVoice, modifier2, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            // Every kind other than 0, 1 and 2 lands here, not only 3. Objects made by the generic
            // constructor with an unknown kind must therefore hold the session-list types.
            default:
                SessionScope sessionScope = (SessionScope) this.first;
                SessionSort sessionSort = (SessionSort) this.second;
                ArchivePagerState archivePagerState = (ArchivePagerState) this.third;
                Instant instant = (Instant) this.fourth;
                Function1 valueCallback24 = (Function1) this.fifth;
                Function1 valueCallback25 = (Function1) this.sixth;
                Function1 valueCallback26 = (Function1) this.seventh;
                Function1 valueCallback27 = (Function1) this.eighth;
                // Unlike the other branches, this one passes 7, which sets the lowest three bits
                // instead of only the lowest.
                TaskListUi.showSessions(sessionScope, sessionSort, archivePagerState, instant, valueCallback24, valueCallback25, valueCallback26, valueCallback27, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(7));
                return unit;
        }
    }
}
