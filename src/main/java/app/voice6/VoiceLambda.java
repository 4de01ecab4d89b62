/*
 * Composable callback shared by two call sites and chosen by mode: modes 0 and 1 render the voice
 * panel screen, any other mode renders the voice composer. Each constructor stores its arguments
 * in a common set of untyped fields, and invoke casts those fields back to the types that belong
 * to the mode. The second constructor always sets mode 2, so its instances take the composer path;
 * the first takes its mode from the caller. In every branch the changed mask passed on is
 * updateChangedFlags of 1, not a captured value.
 */
package app.voice6;

import app.navigation.NavigationEntry;
import app.voice3.ActiveKeyGate;
import app.voice3.SuspendTask;
import app.voice3.VoiceMessageRepository;
import app.voice4.CaptionMerger;
import app.voice4.VoiceHeaderScope;
import app.voicepanel.VoicePanelScreen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class VoiceLambda implements Function2<Object, Object, Object> {
    // Modes 0 and 1 render the voice panel, any other mode the voice composer.
    public final int mode;
    public final String conversationId;
    public final String subtitle;
    public final boolean readOnly;
    public final boolean compact;
    public final boolean embedded;
    /**
     * Untyped slots shared by both modes: in modes 0 and 1 these four hold the suspend task, JSON
     * options, caption merger and repository; in the composer mode the header scope, detail state,
     * detail voice and resume handler.
     */
    public final Object scope;
    public final Object state;
    public final Object voice;
    public final Object handler;
    public final ActiveKeyGate keyGate;
    /**
     * Holds the cache holder in the panel modes, or the action callback in the composer mode.
     */
    public final Object callback;
    /**
     * Holds the navigation entry in the panel modes, or the value callback in the composer mode.
     */
    public final Object target;

    public VoiceLambda(String conversationId, String subtitle, boolean readOnly, boolean compact, boolean embedded,
            SuspendTask suspendTask, JsonOptions jsonOptions, CaptionMerger captionMerger,
            VoiceMessageRepository repository, ActiveKeyGate keyGate, CacheHolder cacheHolder,
            NavigationEntry navigationEntry, int changed, int mode) {
        // This constructor works only with mode 0 or 1; any other value sends invoke down the
        // composer branch, where casting the non-null panel objects to composer types throws
        // ClassCastException.
        this.mode = mode;
        this.conversationId = conversationId;
        this.subtitle = subtitle;
        this.readOnly = readOnly;
        this.compact = compact;
        this.embedded = embedded;
        this.scope = suspendTask;
        this.state = jsonOptions;
        this.voice = captionMerger;
        this.handler = repository;
        this.keyGate = keyGate;
        this.callback = cacheHolder;
        this.target = navigationEntry;
    }

    public VoiceLambda(String conversationId, VoiceHeaderScope headerScope, VoiceHistoryDetailState detailState,
            VoiceHistoryDetailVoice detailVoice, VoiceResumeHandler resumeHandler, String subtitle, Function0 onAction,
            Function1 onValue, ActiveKeyGate keyGate, boolean readOnly, boolean compact, boolean embedded, int changed) {
        // Fixed mode, so invoke always takes the default branch for objects built here.
        this.mode = 2;
        this.conversationId = conversationId;
        this.scope = headerScope;
        this.state = detailState;
        this.voice = detailVoice;
        this.handler = resumeHandler;
        this.subtitle = subtitle;
        this.callback = onAction;
        this.target = onValue;
        this.keyGate = keyGate;
        this.readOnly = readOnly;
        this.compact = compact;
        this.embedded = embedded;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Modes 0 and 1 run identical code.
        switch (this.mode) {
            case 0: {
                SuspendTask suspendTask = (SuspendTask) this.scope;
                JsonOptions jsonOptions = (JsonOptions) this.state;
                CaptionMerger captionMerger = (CaptionMerger) this.voice;
                VoiceMessageRepository repository = (VoiceMessageRepository) this.handler;
                CacheHolder cacheHolder = (CacheHolder) this.callback;
                NavigationEntry navigationEntry = (NavigationEntry) this.target;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                // Bit 0 alone is passed, independent of any captured mask; the second argument was
                // only checked to be a non-null Integer.
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                VoicePanelScreen.render(this.conversationId, this.subtitle, this.readOnly, this.compact, this.embedded,
                        suspendTask, jsonOptions, captionMerger, repository, this.keyGate, cacheHolder,
                        navigationEntry, composer, changed);
                break;
            }
            case 1: {
                SuspendTask suspendTask = (SuspendTask) this.scope;
                JsonOptions jsonOptions = (JsonOptions) this.state;
                CaptionMerger captionMerger = (CaptionMerger) this.voice;
                VoiceMessageRepository repository = (VoiceMessageRepository) this.handler;
                CacheHolder cacheHolder = (CacheHolder) this.callback;
                NavigationEntry navigationEntry = (NavigationEntry) this.target;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                VoicePanelScreen.render(this.conversationId, this.subtitle, this.readOnly, this.compact, this.embedded,
                        suspendTask, jsonOptions, captionMerger, repository, this.keyGate, cacheHolder,
                        navigationEntry, composer, changed);
                break;
            }
            default: {
                // These casts mirror the assignments in the second constructor; changing a field
                // there needs the matching change here.
                VoiceHeaderScope headerScope = (VoiceHeaderScope) this.scope;
                VoiceHistoryDetailState detailState = (VoiceHistoryDetailState) this.state;
                VoiceHistoryDetailVoice detailVoice = (VoiceHistoryDetailVoice) this.voice;
                VoiceResumeHandler resumeHandler = (VoiceResumeHandler) this.handler;
                Function0 onAction = (Function0) this.callback;
                Function1 onValue = (Function1) this.target;
                Composer composer = (Composer) o;
                ((Integer) o1).getClass();
                int changed = RecomposeScopeImplKt.updateChangedFlags(1);
                VoiceHistoryScreenKt.renderVoiceComposer(this.conversationId, headerScope, detailState, detailVoice,
                        resumeHandler, this.subtitle, onAction, onValue, this.keyGate, this.readOnly, this.compact,
                        this.embedded, composer, changed);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
