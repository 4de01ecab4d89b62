// Kinds 0, 3, 5, default of DeferredCallDispatcher (app/cytalio/DeferredCallDispatcher.java): no built file constructs it with these kinds, and their composables are not built in these shapes.
// Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import app.chat.ConversationTimelineKt;
import app.chat.ByteImageComposable;
import layout.BoxLayout;

            case 0:
                ViewState viewState = (ViewState) this.primary;
                Function0 onNavigateBack = (Function0) this.callback;
                Function0 viewModel = (Function0) this.secondary;
                Function0 onSettingsClick = (Function0) this.tertiary;
                ComposableLambdaImpl content = (ComposableLambdaImpl) this.quaternary;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Kinds 0 and 4 pass 24577 as the changed mask, kind 7 passes 55 and the rest 1;
                // each goes through K so the flags match what the target expects.
                int changed0 = RecomposeScopeImplKt.updateChangedFlags(24577);
                BoxLayout.Frame(viewState, onNavigateBack, viewModel, onSettingsClick, content, this.flag, composer, changed0);
                break;
            case 3:
                ComposerModelGroups composerModelGroups = (ComposerModelGroups) this.primary;
                AvailableModel availableModel = (AvailableModel) this.secondary;
                Function1 valueCallback23 = (Function1) this.tertiary;
                Modifier modifier22 = (Modifier) this.quaternary;
                Function0 onSelect = (Function0) this.callback;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed3 = RecomposeScopeImplKt.updateChangedFlags(1);
                ByteImageComposable.ModelPicker(composerModelGroups, availableModel, this.flag, valueCallback23, modifier22, onSelect, composer3, changed3);
                break;
            case 5:
                // Kind 5 keeps its String in callback and the file list in primary, unlike the
                // other kinds.
                String str4 = (String) this.callback;
                Function1 valueCallback24 = (Function1) this.secondary;
                Function1 valueCallback25 = (Function1) this.tertiary;
                List list2 = (List) this.quaternary;
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed5 = RecomposeScopeImplKt.updateChangedFlags(1);
                ConversationTimelineKt.renderFileList((List) this.primary, str4, valueCallback24, valueCallback25, this.flag, list2, composer5, changed5);
                break;
            default:
                PresentationHandle presentationHandle = (PresentationHandle) this.primary;
                String str9 = (String) this.secondary;
                Function0 actionCallback = (Function0) this.callback;
                Function1 valueCallback27 = (Function1) this.tertiary;
                ActiveKeyGate capabilities = (ActiveKeyGate) this.quaternary;
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).getClass();
                int changed8 = RecomposeScopeImplKt.updateChangedFlags(1);
                V6.g_2.a(presentationHandle, str9, actionCallback, valueCallback27, capabilities, this.flag, composer8, changed8);
                break;
