// Moved line for line from ToolSheetContent.java (session 39, chatJ): variant 0, the tool-use sheet's level
// navigation, with its constructor. It draws each level through app.ui3.ContentRouter, a composable lambda that no file
// holds and whose callers say nothing of what a level shows, and sizes through the merged ColumnScope member a(...);
// no built file constructs ToolSheetContent with variant 0. Kept in a comment, with no class header, so that this piece
// declares no class.
/*
import app.ui3.ContentRouter;

    public ToolSheetContent(ColumnScope config, MutableState visibleState, ScrollState navigation, ToolUseGroup onLevelChange, Function0 onDismiss, boolean dismissable, Set onHide, MutableState request) {
        // Here config, navigation, onLevelChange, onHide and request hold the tool-use types cast
        // back in case 0.
        variant = 0;
        this.config = config;
        this.visibleState = visibleState;
        this.navigation = navigation;
        this.onLevelChange = onLevelChange;
        this.onDismiss = onDismiss;
        this.dismissable = dismissable;
        this.onHide = onHide;
        this.request = request;
    }

            case 0: {
                Composer composer = (Composer) composerRef;
                // When the low two change bits equal 2 and the composer allows skipping, the whole
                // body is skipped.
                if ((((Number) changedBits).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    float baseSpacing = ToolUseComposablesKt.baseSpacing;
                    MutableState visibleState = this.visibleState;
                    boolean hasItem = (ChatItem) visibleState.getValue() != null;
                    composer.startReplaceGroup(1651142168);
                    // The close action has no keys, so it is built once and reused across
                    // recompositions.
                    Object cached = composer.rememberedValue();
                    if (cached == empty) {
                        cached = new SheetActions(visibleState, 22);
                        composer.updateRememberedValue(cached);
                    }
                    Function0 onClose = (Function0) cached;
                    composer.endReplaceGroup();
                    // hasItem is read before the state value below; both come from the same
                    // visibleState.
                    j5.c_2.a(hasItem, onClose, composer, 48, 0);
                    ChatItem value = (ChatItem) visibleState.getValue();
                    Modifier modifier = ((ColumnScope) config).a(androidx.compose.foundation.layout.SizeKt.e(Modifier.Companion, 1.0f), false);
                    composer.startReplaceGroup(1651150705);
                    Object cached2 = composer.rememberedValue();
                    if (cached2 == empty) {
                        // The change callback is also keyless and cached on first composition.
                        cached2 = new MultiCaseLambda(7);
                        composer.updateRememberedValue(cached2);
                    }
                    Function1 onChange = (Function1) cached2;
                    composer.endReplaceGroup();
                    ScrollState navigationState = (ScrollState) navigation;
                    ToolUseGroup group = (ToolUseGroup) onLevelChange;
                    Set set = (Set) onHide;
                    MutableState requestState = (MutableState) request;
                    Function0 onDismissAction = this.onDismiss;
                    boolean dismissable = this.dismissable;
                    // The animated content is keyed by the current item, with the router supplying
                    // the body for each level.
                    androidx.compose.animation.a_2.b(value, modifier, onChange, null, "toolSheetLevelNav", null, ComposableLambdaKt.rememberComposableLambda(317378508, true, new ContentRouter(navigationState, group, onDismissAction, dismissable, set, visibleState, requestState), composer, 54), composer, 1597824, 40);
                }
                return unit;
            }
*/
