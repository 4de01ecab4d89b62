// Moved line for line from ListLambda.java: the imports and case 1, the restart of
// ArtifactPanels.renderTabularRows (over app.model.TableRows; ArtifactPanels is chat's built facade, which holds no such
// row renderer); no file constructs ListLambda with this case. Kept in a comment, with no class header, so that this
// piece declares no class.
/*
import app.chat.ProgressMeter;
import app.chat.ArtifactPanels;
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
*/
