// Kinds 0 to 2, 4 to 8, 10 and the former default of ChatViewActions (app/cytalio/ChatViewActions.java): no file
// constructs a ChatViewActions of these kinds (QbotConversationViewModel builds kinds 9 and 3, the latter for its
// ScheduleManager), and they read QbotConversationViewModel's fetchArtifact, pageList,
// revision, telemetry session and loadAdjacentPage, which no file declares (pageList is the message window, written
// against another version of QbotItem). Moved here line for line, out of the build; the default now throws.
package app.cytalio;

import java.util.UUID;
import kotlin.collections.MapsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

        // Kinds 4 to 6 return view model fields instead of Unit, so callers must not assume a Unit
        // result.
            case 0:
                this.view.fetchArtifact("conversation_card");
                return Unit.INSTANCE;
            case 1:
                this.view.fetchArtifact("menu");
                return Unit.INSTANCE;
            case 2:
                this.view.fetchArtifact("avatar");
                return Unit.INSTANCE;
            case 4:
                return this.view.pageList;
            case 5:
                return this.view.revision;
            case 6:
                return this.view.pageList;
            case 7: {
                MutableStateFlow errorState = this.view.errorState;
                Integer viewErrorMessage = 2131887405;
                errorState.getClass();
                errorState.setValue(viewErrorMessage);
                return Unit.INSTANCE;
            }
            case 8: {
                MutableStateFlow errorState = this.view.errorState;
                Integer viewErrorMessage = 2131887651;
                errorState.getClass();
                errorState.setValue(viewErrorMessage);
                return Unit.INSTANCE;
            }
            // Every send click gets a new random operation id, so repeated clicks are never
            // grouped together by id.
            case 10: {
                TelemetryTracker tracker = this.view.getTelemetrySession();
                String operationId = UUID.randomUUID().toString();
                tracker.track("qbot_message_send_click", MapsKt.mapOf(new kotlin.Pair("send_operation_id", operationId)));
                return Unit.INSTANCE;
            }
            // Every kind above 10 falls through to loading the adjacent page.
            default:
                this.view.loadAdjacentPage(true);
                return Unit.INSTANCE;
