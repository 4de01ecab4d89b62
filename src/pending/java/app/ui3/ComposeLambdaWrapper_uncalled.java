// Moved line for line from ComposeLambdaWrapper.java: the import and cases of kinds 0, 2, 4, 5, 8, 9, 11
// and 12, the restarts of HomeScreenKt.ProvideViewModel, AgentUiUtils.BenefitsCenterContent, QbotScreenKt.showHeaderRow,
// t1_2.o, NewTaskComposables.HighlightedTemplateText, ChatButtons.homeInputRow (whose body stands only in chat's
// uncalled piece, app/chat/ChatButtons_uncalled.kt), W1_2.b and f, which no file holds in these shapes; no file
// constructs ComposeLambdaWrapper with these kinds. Kept in a comment, with no class header, so that this piece
// declares no class.
/*
import app.chat.NewTaskComposables;
            case 0:
                ((Integer) obj2).intValue();
                // OR-ing with 1 marks the changed mask so the callee recomposes. For example,
                // flags 6 becomes 7.
                HomeScreenKt.ProvideViewModel((ControllerViewModelStoreOwner) this.first, (Modifier) this.second, (QbotRoutes) this.third, (Function0) this.fourth, (Function1) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) obj2).getClass();
                app.sellerel.AgentUiUtils.BenefitsCenterContent((app.benefits.BenefitsCenterViewModel) this.first, (app.benefits.BenefitsPageState) this.second, (Map) this.third, (Function0) this.fourth, (Function2) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 4:
                ((Integer) obj2).intValue();
                QbotScreenKt.showHeaderRow((Function0) this.fourth, (Function1) this.fifth, (Function0) this.first, (Function0) this.second, (Function1) this.third, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 5:
                ((Integer) obj2).getClass();
                com.google.android.gms.internal.measurement.t1_2.o((Function0) this.fourth, (Function0) this.first, (Function0) this.second, (Function0) this.third, (Function1) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 8:
                ((Integer) obj2).getClass();
                NewTaskComposables.HighlightedTemplateText((String) this.first, (String) this.second, (String) this.third, (Locale) this.fourth, (LayoutWeightElement) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 9:
                ((Integer) obj2).intValue();
                ChatButtons.homeInputRow((String) this.first, (SessionComposerState) this.second, (SessionComposerActions) this.third, (ComposerStyle) this.fourth, (ComposerAutomation) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 11:
                ((Integer) obj2).intValue();
                com.google.android.gms.internal.measurement.W1_2.b((app.automation.AutomationUiState) this.first, (AutomationViewModel2) this.second, (LazyListState) this.third, (Function1) this.fifth, (Function1) this.fourth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            case 12:
                ((Integer) obj2).getClass();
                // Here the mask comes from K(1), and flags is passed after it as a separate
                // argument.
                com.google.android.gms.internal.measurement.W1_2.f((app.automation.AutomationTask) this.first, (app.automation.AutomationUiState) this.second, (AutomationViewModel2) this.third, (Function0) this.fourth, (String) this.fifth, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1), this.flags);
                return Unit.INSTANCE;
*/
