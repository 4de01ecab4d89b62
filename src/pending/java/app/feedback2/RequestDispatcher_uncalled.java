// Moved line for line from RequestDispatcher.java (session 36, shellJ): kind 5, over app.chat.ConversationLinkSupport,
// the pending Kotlin file (part chat) that does not compile yet; no file constructs RequestDispatcher with kind 5. Kept
// in a comment, with no class header, so that this piece declares no class.
/*
import app.chat.ConversationLinkSupport;

            case 5: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(49);
                ConversationLinkSupport.WebLinkPreviewSheet(this.tag, this.callback, composer, changed);
                break;
            }
*/
