package app.cytalio;

import java.io.Serializable;
import java.util.ArrayList;

import app.chat.ArtifactRenderer;
import app.chat.ByteImageComposable;
import app.chat.CameraScreenKt;
import app.chat.SessionViewModel;
import app.chat.SuggestionsKt;
import app.chat.SuggestionsState;
import app.input.ChatInputField;
import app.model.DeliveredArtifactFile;
import app.ui.qbot.QbotUiKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.layout.ColumnScope;

/**
 * One class serving eight composable call sites; kind selects the target, and values outside 0 to
 * 6 run the default branch.
 */
public final class ComposeLambdaDispatcher implements Function2<Object, Object, Object> {
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    public final Object fourth;
    public final int changed;

    public final int kind;
    /**
     * Used for kinds 0, 1, 2, 4, 6 and default; the meaning of each slot depends on the case that
     * reads it.
     */
    public ComposeLambdaDispatcher(Object first, Serializable count, String str, boolean flag, Function0 onEnter, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = count;
        this.third = str;
        this.flag = flag;
        this.fourth = onEnter;
        this.changed = changed;
    }

    public ComposeLambdaDispatcher(DeliveredArtifactFile deliveredArtifactFile, String str, Function3 onChatRefreshRequested, Function0 onSeedChat, boolean z, int i) {
        // Kind 5 stores the artifact in first and the refresh callback in third, matching the
        // casts in case 5.
        this.kind = 5;
        this.first = deliveredArtifactFile;
        this.second = str;
        this.third = onChatRefreshRequested;
        this.fourth = onSeedChat;
        this.flag = z;
        this.changed = i;
    }

    public ComposeLambdaDispatcher(String str, Function0 refreshPlanOrchestrator, Modifier modifier, boolean automationPayloadActive, ComposableLambdaImpl onClick, int switching, int $changed) {
        // The switching argument is ignored; kind is fixed at 3.
        this.kind = 3;
        this.first = str;
        this.second = refreshPlanOrchestrator;
        this.third = modifier;
        this.flag = automationPayloadActive;
        this.fourth = onClick;
        this.changed = $changed;
    }

    /**
     * Here flag is set before third, but both still land in their named fields, so argument order
     * alone decides the mapping.
     */
    public ComposeLambdaDispatcher(Object profile, Object artifact, boolean isInternalResponse, Object profileMap, Object assistantOwnerLabel, int changed, int kind) {
        this.kind = kind;
        this.first = profile;
        this.second = artifact;
        this.flag = isInternalResponse;
        this.third = profileMap;
        this.fourth = assistantOwnerLabel;
        this.changed = changed;
    }


    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                {
                    QbotAvatarSource source = (QbotAvatarSource) this.first;
                    QbotAvatarStyle style = (QbotAvatarStyle) this.second;
                    Modifier modifier = (Modifier) this.third;
                    Painter image = (Painter) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // Low bit set on the changed mask for re-entry, as in every case except 3.
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    QbotAvatarKt.QbotAvatar(source, style, this.flag, modifier, image, composer, $changed);
                    break;
                }
            case 1:
                {
                    LazyListState className = (LazyListState) this.first;
                    ArrayList arrayList = (ArrayList) this.second;
                    String classpathEntriesJson = (String) this.third;
                    Function0 onEnter = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ChatInputField.InputContent(className, arrayList, classpathEntriesJson, this.flag, onEnter, composer, $changed);
                    break;
                }
            case 2:
                {
                    ColumnScope profileMap = (ColumnScope) this.first;
                    QbotScheduleItem generatedContents = (QbotScheduleItem) this.second;
                    QbotScheduleOwner profileName = (QbotScheduleOwner) this.third;
                    Function0 onViewActivity = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    QbotUiKt.ScheduleCard(profileMap, generatedContents, this.flag, profileName, onViewActivity, composer, $changed);
                    break;
                }
            case 3:
                {
                    String configId = (String) this.first;
                    Function0 refreshSuggestions = (Function0) this.second;
                    Modifier modifier = (Modifier) this.third;
                    ComposableLambdaImpl stats = (ComposableLambdaImpl) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // Case 3 passes the constant 24577 through K and forwards changed as the
                    // trailing argument instead of OR-ing it.
                    int MIN_VALUE = RecomposeScopeImplKt.updateChangedFlags(24577);
                    CameraScreenKt.LabeledIconButton(configId, refreshSuggestions, modifier, this.flag, stats, composer, MIN_VALUE, this.changed);
                    break;
                }
            case 4:
                {
                    String onRefresh = (String) this.first;
                    ComposableLambdaImpl credentials = (ComposableLambdaImpl) this.second;
                    Function0 promptLoader = (Function0) this.third;
                    String component3 = (String) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ByteImageComposable.ImageRow(onRefresh, credentials, this.flag, promptLoader, component3, composer, $changed);
                    break;
                }
            case 5:
                {
                    DeliveredArtifactFile artifact = (DeliveredArtifactFile) this.first;
                    String ownerContext = (String) this.second;
                    Function3 localDownloadSnackbar = (Function3) this.third;
                    Function0 onBusyChange = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    ArtifactRenderer.renderImageThumbnail(artifact, ownerContext, localDownloadSnackbar, onBusyChange, this.flag, composer, $changed);
                    break;
                }
            case 6:
                {
                    SuggestionsState suggestionsState = (SuggestionsState) this.first;
                    Function1 valueCallback2 = (Function1) this.second;
                    State readableState = (State) this.third;
                    SessionViewModel sessionViewModel = (SessionViewModel) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    SuggestionsKt.Suggestions(suggestionsState, valueCallback2, this.flag, readableState, sessionViewModel, composer, $changed);
                    break;
                }
            default:
                {
                    String backdrop = (String) this.first;
                    String activeEffectRenderer = (String) this.second;
                    String block = (String) this.third;
                    Function0 content = (Function0) this.fourth;
                    Composer composer = (Composer) first;
                    ((Integer) second).intValue();
                    // This target takes the changed mask first and the flag last, unlike the other
                    // cases.
                    com.google.android.gms.internal.measurement.v1_2.v(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, backdrop, activeEffectRenderer, block, content, this.flag);
                    break;
                }
        }
        // All branches return the same unit value.
        return Unit.INSTANCE;
    }
}
