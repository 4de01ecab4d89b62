/*
 * Packs the arguments of one of three composable screens into shared, loosely typed fields and
 * replays them when Compose invokes it with a Composer. Each constructor fixes kind and decides
 * which field holds which argument, and invoke casts the fields back in the matching order. Kind 0
 * renders the voice history top bar and kind 1 the picker screen. Kind 2, the default branch,
 * renders HomeScreenKt.ResponsiveLayout.
 */
package app.ui3;

import app.chat.ChatViewModel;
import app.chat.GitHubReposViewModel;
import app.chat.ComposerScreenKt;
import app.chat.PickerState;
import app.diagnostics.DiagnosticsSink;
import app.notification.NotificationState;
import androidx.compose.ui.Modifier;
import app.voice.ScopeLabel;
import app.voice6.VoiceHistoryMenuState;
import app.voice6.VoiceHistoryScreenKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ScreenActionLambda implements Function2 {
    /**
     * Set only by the constructor used. A mismatch between kind and the stored field types fails
     * with ClassCastException inside invoke.
     */
    public final int kind;
    public final boolean hasOverlay;
    public final Function0 onDismiss;
    /**
     * For kinds 0 and 1 this holds the caller's changed flags, forced to include bit 1 before
     * replay. For kind 2 it is an ordinary int argument passed straight to ResponsiveLayout.
     */
    public final int resId;
    public final Object navigator;
    public final Object title;
    public final Function onClick;
    public final Object subtitle;
    public final Object onTap;
    public final Object content;
    public final Object callback;
    public final Object trailing;

    /**
     * Kind 2: navigator holds the ChatViewModel, title the String, onTap the NotificationState,
     * content the DiagnosticsSink, callback the WorkspaceNavigation, trailing the Modifier.
     */
    public ScreenActionLambda(ChatViewModel chatViewModel, boolean z, String str, Function2 function2, Function2 function22, NotificationState notificationState, int i, DiagnosticsSink diagnosticsLog, WorkspaceNavigation accountRepository, Function0 actionCallback, Modifier modifier2, int i2) {
        this.kind = 2;
        this.title = str;
        this.navigator = chatViewModel;
        this.hasOverlay = z;
        this.onDismiss = actionCallback;
        this.onClick = function2;
        this.subtitle = function22;
        this.onTap = notificationState;
        this.resId = i;
        this.content = diagnosticsLog;
        this.callback = accountRepository;
        this.trailing = modifier2;
    }

    /**
     * Kind 1: navigator holds the GitHubReposViewModel and title the PickerState. onClick through
     * trailing keep the remaining callbacks in call order.
     */
    public ScreenActionLambda(boolean z, Function0 actionCallback, GitHubReposViewModel gitHubReposViewModel, PickerState pickerState, Function1 valueCallback2, Function0 actionCallback2, Function1 valueCallback22, Function0 actionCallback3, Function0 actionCallback4, Function0 actionCallback5, int i) {
        this.kind = 1;
        this.hasOverlay = z;
        this.onDismiss = actionCallback;
        this.navigator = gitHubReposViewModel;
        this.title = pickerState;
        this.onClick = valueCallback2;
        this.subtitle = actionCallback2;
        this.onTap = valueCallback22;
        this.content = actionCallback3;
        this.callback = actionCallback4;
        this.trailing = actionCallback5;
        this.resId = i;
    }

    /**
     * Kind 0: title and subtitle hold the two strings, navigator the ScopeLabel and content the
     * VoiceHistoryMenuState. resId holds the changed flags.
     */
    public ScreenActionLambda(String str, ScopeLabel voiceHeaderScope, boolean z, Function0 actionCallback, Function0 actionCallback2, String str2, Function1 valueCallback2, VoiceHistoryMenuState voiceHistoryHeaderLifecycle, Function0 actionCallback3, Function0 actionCallback4, int i) {
        this.kind = 0;
        this.title = str;
        this.navigator = voiceHeaderScope;
        this.hasOverlay = z;
        this.onDismiss = actionCallback;
        this.onClick = actionCallback2;
        this.subtitle = str2;
        this.onTap = valueCallback2;
        this.resId = i;
        this.content = voiceHistoryHeaderLifecycle;
        this.callback = actionCallback3;
        this.trailing = actionCallback4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // OR-ing in 1 marks the call as forced, so the replayed composable recomposes
                // instead of trusting stale flags. updateChangedFlags then adjusts the remaining
                // bits.
                int i = this.resId | 1;
                VoiceHistoryScreenKt.renderTopBar((String) this.title, (ScopeLabel) this.navigator, this.hasOverlay, this.onDismiss, (Function0) this.onClick, (String) this.subtitle, (Function1) this.onTap, (VoiceHistoryMenuState) this.content, (Function0) this.callback, (Function0) this.trailing, composer, RecomposeScopeImplKt.updateChangedFlags(i));
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i2 = this.resId | 1;
                // Argument order differs from field order here: hasOverlay and onDismiss come
                // first, then navigator and title.
                ComposerScreenKt.PickerScreen(this.hasOverlay, this.onDismiss, (GitHubReposViewModel) this.navigator, (PickerState) this.title, (Function1) this.onClick, (Function0) this.subtitle, (Function1) this.onTap, (Function0) this.content, (Function0) this.callback, (Function0) this.trailing, composer2, RecomposeScopeImplKt.updateChangedFlags(i2));
                break;
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Kind 2 uses a fixed flag value instead of stored flags, which is why resId can
                // travel as an ordinary argument here.
                HomeScreenKt.ResponsiveLayout((ChatViewModel) this.navigator, this.hasOverlay, (String) this.title, (Function2) this.onClick, (Function2) this.subtitle, (NotificationState) this.onTap, this.resId, (DiagnosticsSink) this.content, (WorkspaceNavigation) this.callback, this.onDismiss, (Modifier) this.trailing, composer3, RecomposeScopeImplKt.updateChangedFlags(822083593));
                break;
        }
        return Unit.INSTANCE;
    }
}
