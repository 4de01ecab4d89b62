// Moved line for line from ComposeLambda.java (session 39, shellJ): its variant 1, the tool sheet holder's content
// (chat's pending app/chat/ToolSheetContent, which is another part's file and does not compile yet), with its
// constructor and the imports only it uses; no file constructs this variant. Kept in a comment, with no class
// header, so that this piece declares no class.
/*
import app.account.SecondaryApi;
import app.chat.ToolSheetContent;
import app.chat.VmResourceSelection;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.runtime.snapshots.SnapshotStateList;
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
            default: {
                // The change set is read before the skip check because it is also handed to
                // ToolSheetContent below.
                SnapshotStateList changeSet = (SnapshotStateList) this.second;
                composer = (Composer) composerObject;
                changedInt = ((Number) changedObject).intValue();
                // Same skip rule as variant 0: no changed parameter plus a skipping composer ends
                // the group early.
                if ((changedInt & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    SaveableStateHolder toolSheet = (SaveableStateHolder) this.first;
                    // The result is boxed as an Integer, so it may be null and is passed through
                    // to the tool sheet unchanged.
                    Integer lastActive = CollectionsKt.getLastIndex(changeSet);
                    VmResourceSelection vmSelector = (VmResourceSelection) this.third;
                    SecondaryApi secondaryApi = (SecondaryApi) this.fourth;
                    Function1 onDismiss = (Function1) this.fifth;
                    Function1 onConfirm = (Function1) this.sixth;
                    Function0 nav = this.callback;
                    MutableState theme = this.theme;
                    boolean enabled = this.enabled;

                    // The tool sheet holder receives the value derived from the change set
                    // together with the content lambda, and renders that content itself.
                    toolSheet.e(lastActive,
                        ComposableLambdaKt.rememberComposableLambda(-719156195, true, new ToolSheetContent(
                            vmSelector, secondaryApi, nav, theme, changeSet, enabled, onDismiss, onConfirm), composer, 54),
                        composer, 48);
                }
                return Unit.INSTANCE;
            }
*/
