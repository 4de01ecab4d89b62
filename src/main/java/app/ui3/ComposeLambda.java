/*
 * Builds the content of a composable slot from values captured at construction, and the
 * constructor used decides which of two layouts the shared slots hold. invoke casts those slots
 * back according to variant and follows the same pattern in both branches. It skips when Compose
 * allows it. Otherwise it hands the captured values to a remembered inner composable:
 * HomeScreenComposable inside a CompositionLocalProvider, or ToolSheetContent inside a
 * SaveableStateProvider.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidedValue;
import kotlin.Function;
import kotlin.Unit;
import app.chat.ChatViewModel;
import app.chat.TaskListKt;
import app.auth3.NavigationRouter;
import app.navigation.NavigationEntry;
import app.navigation.NavigationLocals;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.account.SecondaryApi;
import app.chat.ToolSheetContent;
import app.chat.VmResourceSelection;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.snapshots.SnapshotStateList;

// Composable lambda: variant 0 provides composition locals around HomeScreenComposable,
// variant 1 renders ToolSheetContent through the tool sheet holder.
public final class ComposeLambda implements Function2 {
    /**
     * Selects the invoke branch: 0 from the home-screen constructor, 1 from the tool-sheet
     * constructor, and any value other than 0 takes the default branch.
     */
    public final int variant;
    /**
     * The untyped slots hold different types per variant, for example second is a NavigationEntry
     * for variant 0 but a SnapshotStateList for variant 1, so reading a slot with the other
     * layout's cast throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Typed as Function so it can hold either the Function2 sidebar of variant 0 or the Function1
     * onConfirm of variant 1.
     */
    public final Function sixth;
    public final Function0 callback;
    public final MutableState theme;
    public final boolean enabled;

    // Variant 0
    public ComposeLambda(String title, Function0 callback, NavigationEntry entry, ChatViewModel chatState,
                         NavigationRouter router, NavHostController navController, Function2 sidebar, boolean enabled, MutableState theme) {
        this.variant = 0;
        this.first = title;
        this.callback = callback;
        this.second = entry;
        this.third = chatState;
        this.fourth = router;
        this.fifth = navController;
        this.sixth = sidebar;
        this.enabled = enabled;
        this.theme = theme;
    }

    // Variant 1
    public ComposeLambda(SaveableStateHolder toolSheet, SnapshotStateList changeSet, VmResourceSelection vmSelector, SecondaryApi secondaryApi,
                         Function0 callback, MutableState theme, boolean enabled,
                         Function1 onDismiss, Function1 onConfirm) {
        this.variant = 1;
        this.first = toolSheet;
        this.second = changeSet;
        this.third = vmSelector;
        this.fourth = secondaryApi;
        this.callback = callback;
        this.theme = theme;
        this.enabled = enabled;
        this.fifth = onDismiss;
        this.sixth = onConfirm;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer;
        int changedInt;

        switch (variant) {
            case 0: {
                composer = (Composer) composerObject;
                changedInt = ((Number) changedObject).intValue();
                // When the low two bits of the change flags equal 2 and the composer reports it
                // may skip, skipToGroupEnd moves past the group's recorded content instead of
                // re-running it.
                if ((changedInt & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Children of the provider see LocalFlag as true and EmptyStateHolder as the
                    // title stored in first.
                    ProvidedValue[] values = {
                        NavigationLocals.LocalFlag.provides(Boolean.TRUE),
                        TaskListKt.EmptyStateHolder.provides((String) this.first)
                    };

                    NavigationEntry entry = (NavigationEntry) this.second;
                    ChatViewModel chatState = (ChatViewModel) this.third;
                    NavigationRouter router = (NavigationRouter) this.fourth;
                    NavHostController navController = (NavHostController) this.fifth;
                    Function2 sidebar = (Function2) this.sixth;
                    MutableState theme = this.theme;
                    Function0 callback = this.callback;
                    boolean enabled = this.enabled;

                    // rememberComposableLambda keeps one lambda instance across recompositions and
                    // updates its block. The captured values are passed in the order
                    // HomeScreenComposable takes them, which is not the field order.
                    CompositionLocalKt.CompositionLocalProvider(values, (Function2) ComposableLambdaKt.rememberComposableLambda(134450775, true, new HomeScreenComposable(
                            callback, entry, chatState, router, navController, sidebar, enabled, theme, 1), composer, 54), composer, 56);
                }
                return Unit.INSTANCE;
            }
            default: {
                SnapshotStateList changeSet = (SnapshotStateList) this.second;
                composer = (Composer) composerObject;
                changedInt = ((Number) changedObject).intValue();
                if ((changedInt & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    SaveableStateHolder toolSheet = (SaveableStateHolder) this.first;
                    // The saved-state key is the last index of the change list, so three entries
                    // give key 2 and an empty list gives -1. Adding or removing an entry therefore
                    // switches ToolSheetContent to a different saved-state slot.
                    Integer lastActive = CollectionsKt.getLastIndex(changeSet);
                    VmResourceSelection vmSelector = (VmResourceSelection) this.third;
                    SecondaryApi secondaryApi = (SecondaryApi) this.fourth;
                    Function1 onDismiss = (Function1) this.fifth;
                    Function1 onConfirm = (Function1) this.sixth;
                    Function0 nav = this.callback;
                    MutableState theme = this.theme;
                    boolean enabled = this.enabled;

                    // ToolSheetContent receives the callback field as nav, and fifth and sixth as
                    // onDismiss and onConfirm, so swapping those two constructor arguments swaps
                    // the actions.
                    toolSheet.SaveableStateProvider(lastActive,
                        (Function2) ComposableLambdaKt.rememberComposableLambda(-719156195, true, new ToolSheetContent(
                            vmSelector, secondaryApi, nav, theme, changeSet, enabled, onDismiss, onConfirm), composer, 54),
                        composer, 48);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
