// Moved line for line from ListLambda.java: the imports and cases 1 and 2, the restarts of
// ArtifactPanels.renderTabularRows (over app.model.TableRows; ArtifactPanels is chat's built facade, which holds no such
// row renderer) and ChatMessageUtilsKt.detailHost (its body is chat's pending conversation/ConversationDetail.kt, as
// ConversationDetailKt.detailHost); no file constructs ListLambda with these cases. Kept in a comment, with no class
// header, so that this piece declares no class.
/*
import app.chat.ProgressMeter;
import app.chat.ArtifactPanels;
import app.chat.SessionController;
import app.chat.ChatMessageUtilsKt;
import app.model.TableRows;

            case 1: {
                TableRows table = (TableRows) this.first;
                ProgressMeter highlightedRow = (ProgressMeter) this.second;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).intValue();
                int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ArtifactPanels.renderTabularRows(table, flags, highlightedRow, composer, updated);
                break;
            }

            case 2: {
                SessionController conversationId = (SessionController) this.first;
                Function0 message = (Function0) this.second;
                Composer composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // Here flags, not changed, is the one that gets bit 1 and goes through
                // updateFlags, and changed is passed on as a second flags value.
                int updated = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ChatMessageUtilsKt.detailHost(conversationId, message, composer, updated, changed);
                break;
            }
*/
