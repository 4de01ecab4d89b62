// Kinds 1, 2, 3, 4, default of DispatchInvoker (app/cytalio/DispatchInvoker.java): no built file constructs it with these kinds, and their composables (AppUtils.QbotOptionsList and QbotItemCard, NewTaskScreens.RepositoryGroup, DeviceScreens.QueueItem, SettingsScreenKt.SettingsItem) are not built in these shapes.
// Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import app.chat.DeviceScreens;
import app.chat.NewTaskScreens;
import app.session3.ComposerQueueState;
import app.core.AppUtils;
import app.diagnostics.ResultHolder;
import app.model.ComposerQueueItem;
import app.model.GitHubRepository;
import app.model.GitHubRepositorySelection;
import app.settings.SettingsScreenKt;

            case 1:
                QbotItem item1 = (QbotItem) this.item;
                QbotQuestion question1 = (QbotQuestion) this.question;
                QbotAnswerDraft payload1 = (QbotAnswerDraft) this.payload;
                QbotQuestionManager callback1 = (QbotQuestionManager) this.callback;
                Function0 onDone1 = (Function0) this.onDone;
                Composer composer1 = (Composer) o;
                ((Integer) o1).getClass();
                AppUtils.QbotOptionsList(item1, question1, payload1, this.enabled, callback1, onDone1, composer1,
                        RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            case 2:
                QbotItem item2 = (QbotItem) this.item;
                QbotQuestion question2 = (QbotQuestion) this.question;
                QbotPanelState payload2 = (QbotPanelState) this.payload;
                QbotCardDraft callback2 = (QbotCardDraft) this.callback;
                Function1 onDone2 = (Function1) this.onDone;
                Composer composer2 = (Composer) o;
                ((Integer) o1).getClass();
                // Unlike the other branches, this one passes a fixed mask of 1 because flags was
                // already used as a plain argument.
                AppUtils.QbotItemCard(item2, question2, payload2, callback2, this.enabled, flags, onDone2, composer2,
                        RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                GitHubRepository gitHubRepository = (GitHubRepository) this.item;
                GitHubRepositorySelection gitHubRepositorySelection = (GitHubRepositorySelection) this.question;
                ResultHolder resultHolder = (ResultHolder) this.payload;
                Function0 actionCallback = (Function0) this.callback;
                Function0 actionCallback2 = (Function0) this.onDone;
                Composer composer3 = (Composer) o;
                ((Integer) o1).intValue();
                NewTaskScreens.RepositoryGroup(gitHubRepository, gitHubRepositorySelection, this.enabled, resultHolder, actionCallback, actionCallback2, composer3, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            case 4:
                ComposerQueueItem composerQueueItem = (ComposerQueueItem) this.item;
                ComposerQueueState composerQueueState = (ComposerQueueState) this.question;
                Function0 actionCallback3 = (Function0) this.payload;
                Function0 actionCallback4 = (Function0) this.callback;
                Function0 actionCallback5 = (Function0) this.onDone;
                Composer composer4 = (Composer) o;
                ((Integer) o1).intValue();
                DeviceScreens.QueueItem(composerQueueItem, composerQueueState, this.enabled, actionCallback3, actionCallback4, actionCallback5, composer4, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
            default:
                String item3 = (String) this.item;
                String question3 = (String) this.question;
                String payload3 = (String) this.payload;
                String callback3 = (String) this.callback;
                Function0 onDone3 = (Function0) this.onDone;
                Composer composer5 = (Composer) o;
                ((Integer) o1).intValue();
                SettingsScreenKt.SettingsItem(item3, question3, payload3, callback3, this.enabled, onDone3, composer5, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                break;
