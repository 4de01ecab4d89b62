// Moved line for line from DispatchLambda4.java: the imports and cases 0, 4, 7, 9, 11, 14 and 16,
// the restarts of ImageViewerKt.composerLogicalState, UpdateDialogs.renderItemDialog
// (over ConnectorBindings), QbotChatKt.QbotContent, ScopeUtils.renderScheduleList, TaskListUiKt.EmptyState (another
// shape), DeviceScreens.AgentPanel and ComposerActionsHost.ComposerActions, which
// no file holds in these shapes; no file constructs DispatchLambda4 with these case ids. Kept in a comment, with no class
// header, so that this piece declares no class.
/*
import schedule.ScopeUtils;
import app.cytalio.ConnectorBindings;
            case 0: {
                ImageViewerKt.composerLogicalState(
                        this.first,
                        (Function0) this.second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            }
            case 4:
                UpdateDialogs.renderItemDialog(
                        (QbotItem) first,
                        (ConnectorBindings) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 7:
                QbotChatKt.QbotContent(
                        (QbotConversationState) first,
                        (Function0) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 9:
                ScopeUtils.renderScheduleList(
                        (QbotScheduleListState) first,
                        (Function1) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 11:
                TaskListUiKt.EmptyState(
                        (StorageLocation) first,
                        (Modifier) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 14:
                DeviceScreens.AgentPanel(
                        (ArrayList) first,
                        (Function1) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
            case 16:
                ComposerActionsHost.ComposerActions(
                        (SelectionActions) first,
                        (ComposableLambdaImpl) second,
                        (Composer) arg1,
                        RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                break;
*/
