// Kinds 0 to 2 and 4 to 6 of ChatViewActions (app/cytalio/ChatViewActions.java): no file
// constructs a ChatViewActions of these kinds (QbotConversationViewModel builds kinds 9 and 3, the latter for its
// ScheduleManager), and they read QbotConversationViewModel's fetchArtifact, pageList,
// revision, telemetry session and loadAdjacentPage, which no file declares (pageList is the message window, written
// against another version of QbotItem). Moved here line for line, out of the build (7, 8, 10 and the default went back).
package app.cytalio;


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
