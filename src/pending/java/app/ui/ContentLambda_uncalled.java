// Moved line for line from ContentLambda.java: the import and cases of selectors 1, 3, 4
// and 8, the restarts of HomeScreenKt.ScreenRoute, ScopeUtils.ScheduleList,
// UpdateDialogs.SetupDialog and SettingsScreenKt.showAccountVerification, which no file holds
// in these shapes; no file constructs ContentLambda with these selectors. Kept in a comment, with no class header, so
// that this piece declares no class.
/*
import app.settings.PairingUiState;
            case 1:
                HomeScreenKt.ScreenRoute((DraftDetailPresentation) this.first, (ChatViewModel) this.second, (DetailStackActions) this.third, (NavHostController) this.fourth, (NavigationRouter) this.fifth, (Function1) this.sixth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(196681));
                return Unit.INSTANCE;
            case 3:
                ScopeUtils.ScheduleList((ColumnScope) this.first, (QbotScheduleListState) this.second, (ScheduleManager) this.third, (Function1) this.fourth, (LazyListState) this.fifth, (QbotScheduleState) this.sixth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 4:
                UpdateDialogs.SetupDialog((QbotSetupState) this.first, (Function1) this.second, (Function1) this.third, (Function0) this.fifth, (Function0) this.sixth, (Function1) this.fourth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 8:
                // The fully qualified name is needed because another SettingsScreenKt is imported
                // from a different package.
                app.settings.SettingsScreenKt.showAccountVerification((PairingUiState) this.first, (AuthenticatedUser) this.second, (Function1) this.third, (Function0) this.fifth, (Function0) this.sixth, (Function0) this.fourth, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
*/
