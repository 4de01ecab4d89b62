// Kind 1 of the composable lambda bag beside this file (app/chat/MainContentLambda.java; kind 0 is back there): it
// calls members no file holds (APIWorkerImpl.jobCreationScreenWithTitle, StateCallbacks, WorkspaceEntry). Moved line
// for line, out of the build.
package app.chat;

import app.workspace.WorkspaceDetails;

public final class MainContentLambda implements Function2<Object, Object, Object> {
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (kind) {
            case 1: {
                Composer composer = (Composer) composerObject;
                int changed = ((Number) changedObject).intValue();
                MutableState state = (MutableState) options;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    WorkspaceEntry workspaceEntry = (WorkspaceEntry) content;
                    WorkspaceDetails details = (WorkspaceDetails) scope;
                    composer.startReplaceGroup(-1624668769);
                    // The callback is rebuilt only when the state object changes or nothing has
                    // been remembered yet.
                    boolean stateChanged = composer.changed(state);
                    Object remembered = composer.rememberedValue();
                    // The empty marker means this is the first composition at this slot.
                    if (stateChanged || remembered == emptyMarker) {
                        remembered = new StateCallbacks(state, 24);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 action = (Function0) remembered;
                    composer.endReplaceGroup();
                    Function1 first = (Function1) onLongClick;
                    Function1 second = (Function1) trailing;
                    APIWorkerImpl.jobCreationScreenWithTitle(workspaceEntry, details, action, first, this.dismissible, second, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
