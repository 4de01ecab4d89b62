/*
 * One class stands in for several restartable composable calls. Each constructor packs its
 * arguments into the same untyped slots and records a variant number. invoke then switches on that
 * variant, casts the slots back and calls the matching composable with the given Composer. A
 * slot's type and meaning depend on the variant, so names such as primary, label and modifier say
 * nothing reliable about what a slot holds. In every branch the composable receives the stored
 * values in the order of that constructor's parameters, followed by the Composer and the changed
 * word.
 */
package app.chat;

import app.model.VoiceHistoryConversation;
import app.model.ArtifactListItem;
import app.model.ConversationThread;
import app.model.RemoteEnvironment;
import app.model.SessionScope;
import app.model.SessionSort;
import app.model.ToolUseGroup;
import app.ui.IconGlyph;
import app.voice.VoiceInputState;
import app.voice6.ComposerVisibility;
import app.voice6.VoiceHistoryDetailState;
import app.voice6.VoiceSessionBinding;
import app.voice6.VoiceHistoryScreenKt;
import app.voice6.VoiceHistoryController;
import java.time.Instant;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class ScreenLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the branch in invoke: 0 EnvironmentItem, 1 AsyncImageWithDecoder, 2 showSortButton,
     * 3 renderActionMenu, 4 ItemActionsMenu, 5 MessageItem, and 6 or any other value
     * renderComposerBar.
     */
    public final int variant;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object label;
    public final Object extra;
    public final Object callback;
    public final boolean enabled;
    public final Object modifier;
    /**
     * Changed word captured at construction; before each call, invoke sets its bit 0 and passes it
     * through updateChangedFlags.
     */
    public final int changedFlags;

    /**
     * Variant 0 for EnvironmentItem. Here enabled carries the online flag, and modifier holds a
     * Function1 rather than a Modifier.
     */
    public ScreenLambda(RemoteEnvironment primary, IconGlyph secondary, String label,
            String extra, boolean enabled, Function0 callback, Function1 tertiary, Function1 modifier,
            int changedFlags) {
        this.variant = 0;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.extra = extra;
        this.enabled = enabled;
        this.callback = callback;
        this.tertiary = tertiary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 2 for showSortButton. Here label holds the sort, extra the Modifier, secondary the
     * icon and modifier a Function0.
     */
    public ScreenLambda(SessionScope primary, SessionSort label, boolean enabled,
            Function0 callback, Function1 tertiary, Modifier extra,
            IconGlyph secondary, Function0 modifier, int changedFlags) {
        this.variant = 2;
        this.primary = primary;
        this.label = label;
        this.enabled = enabled;
        this.callback = callback;
        this.tertiary = tertiary;
        this.extra = extra;
        this.secondary = secondary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 5 for ToolRowsKt.MessageItem. Here label holds the Modifier, extra a Set, callback a
     * Map and modifier a Function1.
     */
    public ScreenLambda(ToolUseGroup primary, Instant secondary, Function1 tertiary,
            Modifier label, Set extra, Map callback, boolean enabled,
            Function1 modifier, int changedFlags) {
        this.variant = 5;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.label = label;
        this.extra = extra;
        this.callback = callback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 1 for AsyncImageWithDecoder. primary is forwarded without a cast, so its type is
     * left for the callee to check.
     */
    public ScreenLambda(Object primary, ArtifactListItem secondary, String label,
            Function0 callback, Function0 extra, Function0 tertiary,
            Modifier modifier, boolean enabled, int changedFlags) {
        this.variant = 1;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.callback = callback;
        this.extra = extra;
        this.tertiary = tertiary;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 6 for renderComposerBar. Here modifier holds the MutableState passed as composer
     * state, and enabled holds the composer behaviour flag.
     */
    public ScreenLambda(VoiceHistoryDetailState primary, VoiceSessionBinding secondary,
            VoiceHistoryController label, ComposerVisibility extra,
            VoiceInputState tertiary, Function0 callback, boolean enabled,
            MutableState modifier, int changedFlags) {
        this.variant = 6;
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.extra = extra;
        this.tertiary = tertiary;
        this.callback = callback;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * Shared constructor for the two action menus. The caller must pass variant 3 with a
     * VoiceHistoryConversation as primary, or variant 4 with a ConversationThread. Any other
     * variant reaches a branch whose casts expect different slot types, and that branch fails with
     * ClassCastException.
     */
    public ScreenLambda(boolean enabled, Object primary, Function0 callback, Function0 secondary,
            Function0 label, Function0 extra, Function0 tertiary,
            Modifier modifier, int changedFlags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.primary = primary;
        this.callback = callback;
        this.secondary = secondary;
        this.label = label;
        this.extra = extra;
        this.tertiary = tertiary;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object object1, Object object2) {
        // In every branch the second invoke argument is only checked to be an Integer; its value
        // is never used.
        switch (variant) {
            case 0: {
                // The variant fixes each slot's expected type. A slot filled by a different
                // constructor fails with ClassCastException at these casts.
                RemoteEnvironment environment = (RemoteEnvironment) primary;
                IconGlyph icon = (IconGlyph) secondary;
                String title = (String) label;
                String subtitle = (String) extra;
                boolean isOnline = enabled;
                Function0 onClick = (Function0) callback;
                Function1 onSelect = (Function1) tertiary;
                Function1 modifier = (Function1) this.modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                EnvironmentScreensKt.EnvironmentItem(environment, icon, title, subtitle, isOnline, onClick, onSelect,
                        modifier, composer, flags);
                break;
            }
            case 1: {
                ArtifactListItem item = (ArtifactListItem) secondary;
                String title = (String) label;
                Function0 onClick = (Function0) callback;
                Function0 onSecondary = (Function0) extra;
                Function0 onTertiary = (Function0) tertiary;
                Modifier itemModifier = (Modifier) modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                DeviceScreens.AsyncImageWithDecoder(primary, item, title, onClick, onSecondary, onTertiary, itemModifier,
                        enabled, composer, flags);
                break;
            }
            case 2: {
                // showSortButton gets its arguments in constructor order, so swapping the two
                // Function0 slots (callback and modifier) would silently swap the click and
                // dismiss actions.
                SessionScope scope = (SessionScope) primary;
                SessionSort sort = (SessionSort) label;
                boolean isEnabled = enabled;
                Function0 onClick = (Function0) callback;
                Function1 onSelect = (Function1) tertiary;
                Modifier itemModifier = (Modifier) extra;
                IconGlyph icon = (IconGlyph) secondary;
                Function0 onDismiss = (Function0) modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                TaskListUi.showSortButton(scope, sort, isEnabled, onClick, onSelect, itemModifier, icon, onDismiss,
                        composer, flags);
                break;
            }
            case 3: {
                // callback, secondary, label, extra and tertiary become the first to fifth menu
                // actions, in the same order as the constructor's Function0 parameters.
                VoiceHistoryConversation target = (VoiceHistoryConversation) primary;
                Function0 firstAction = (Function0) callback;
                Function0 secondAction = (Function0) secondary;
                Function0 thirdAction = (Function0) label;
                Function0 fourthAction = (Function0) extra;
                Function0 fifthAction = (Function0) tertiary;
                Modifier itemModifier = (Modifier) modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ArtifactComposablesKt.renderActionMenu(enabled, target, firstAction, secondAction, thirdAction,
                        fourthAction, fifthAction, itemModifier, composer, flags);
                break;
            }
            case 4: {
                // Same slot layout as variant 3; only the target type and the menu composable
                // differ.
                ConversationThread thread = (ConversationThread) primary;
                Function0 firstAction = (Function0) callback;
                Function0 secondAction = (Function0) secondary;
                Function0 thirdAction = (Function0) label;
                Function0 fourthAction = (Function0) extra;
                Function0 fifthAction = (Function0) tertiary;
                Modifier itemModifier = (Modifier) modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ArtifactComposablesKt.ItemActionsMenu(enabled, thread, firstAction, secondAction, thirdAction,
                        fourthAction, fifthAction, itemModifier, composer, flags);
                break;
            }
            case 5: {
                // enabled is passed as the expanded flag, and the Map from callback sits between
                // the Set and that flag in MessageItem's arguments.
                ToolUseGroup group = (ToolUseGroup) primary;
                Instant now = (Instant) secondary;
                Function1 onSelect = (Function1) tertiary;
                Modifier itemModifier = (Modifier) label;
                Set expandedIds = (Set) extra;
                boolean isExpanded = enabled;
                Function1 onToggle = (Function1) modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).getClass();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // MessageItem takes one more int after the changed word, and it is always 0 here.
                ToolRowsKt.MessageItem(group, now, onSelect, itemModifier, expandedIds, (Map) callback, isExpanded,
                        onToggle, composer, flags, 0);
                break;
            }
            // Reached by variant 6 and by any variant outside 0 to 5; every slot is cast to the
            // voice history types.
            default: {
                VoiceHistoryDetailState detailState = (VoiceHistoryDetailState) primary;
                VoiceSessionBinding voice = (VoiceSessionBinding) secondary;
                VoiceHistoryController resumeHandler = (VoiceHistoryController) label;
                ComposerVisibility composerGate = (ComposerVisibility) extra;
                VoiceInputState sessionInput = (VoiceInputState) tertiary;
                Function0 onClick = (Function0) callback;
                boolean composerBehavior = enabled;
                // This is the same MutableState object the caller passed to the constructor; it is
                // handed on as is.
                MutableState composerState = (MutableState) modifier;
                Composer composer = (Composer) object1;
                ((Integer) object2).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                VoiceHistoryScreenKt.renderComposerBar(detailState, voice, resumeHandler, composerGate, sessionInput,
                        onClick, composerBehavior, composerState, composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
