/*
 * Bundles several small lifecycle reactions into one LifecycleEventObserver, choosing the reaction
 * by kind and reading the two untyped fields as whatever that kind needs. Each branch casts owner
 * and state on every event, so a mismatched pair throws ClassCastException at the first lifecycle
 * callback rather than at construction. The reactions range from mirroring the resumed state into
 * a MutableState to launching a coroutine on resume, clearing a session on stop, and removing a
 * menu provider on destroy.
 */
package app.chat.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import app.chat.ComposerVoiceInputController;
import app.chat.DeferredActionRunner;
import app.chat.SessionController;
import app.chat.SessionHolder;
import app.chat.TextFieldStateHolder;
import app.model.ArtifactAccessMode;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    // Selects which lifecycle reaction this observer performs.
    public final int kind;
    /**
     * Its meaning depends on kind: a LifecycleOwner, access mode, coroutine scope, session holder,
     * expected text value, MutableState or MenuHostHelper.
     */
    public final Object owner;
    /**
     * Also kind-dependent: usually a MutableState, but a SessionController for kind 1 and a
     * MenuProvider for the default branch.
     */
    public final Object state;

    /**
     * Always sets kind 5, which expects both state and owner to be MutableState.
     */
    public LifecycleObserverAdapter(MutableState state, MutableState owner) {
        this.kind = 5;
        this.state = state;
        this.owner = owner;
    }

    public LifecycleObserverAdapter(Object owner, int kind, Object state) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (kind) {
            case 0: {
                // The flag comes from the stored owner's current state, not from the event or the
                // source argument, so it is true only while that owner is at least RESUMED.
                LifecycleOwner owner = (LifecycleOwner) this.owner;
                ((MutableState) this.state).setValue(owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
                return;
            }
            case 1: {
                ArtifactAccessMode owner = (ArtifactAccessMode) this.owner;
                SessionController state = (SessionController) this.state;
                if (event == Lifecycle.Event.ON_RESUME && owner.canView()) {
                    state.openArtifactList();
                }
                return;
            }
            case 2: {
                CoroutineScope owner = (CoroutineScope) this.owner;
                MutableState state = (MutableState) this.state;
                if (event == Lifecycle.Event.ON_RESUME) {
                    // A new DeferredActionRunner is launched on each ON_RESUME, so repeated
                    // resumes start repeated coroutines.
                    BuildersKt.launch(owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeferredActionRunner(state));
                }
                return;
            }
            case 3: {
                SessionHolder owner = (SessionHolder) this.owner;
                MutableState state = (MutableState) this.state;
                if (event == Lifecycle.Event.ON_STOP) {
                    owner.clear();
                    state.setValue(null);
                }
                return;
            }
            case 4: {
                State state = (MutableState) this.state;
                if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP) {
                    TextFieldStateHolder value = (TextFieldStateHolder) state.getValue();
                    if (value != null) {
                        Object owner = this.owner;
                        // A null owner clears the dirty flag unconditionally; otherwise the flag
                        // is cleared only when the holder's value is that exact object, compared
                        // by reference.
                        if (owner == null || value.getValue() == owner) {
                            value.setDirty(false);
                        }
                    }
                }
                return;
            }
            case 5: {
                MutableState state = (MutableState) this.state;
                State owner = (MutableState) this.owner;
                if (event == Lifecycle.Event.ON_START) {
                    state.setValue(Boolean.TRUE);
                }
                // ON_STOP both drops the flag and invokes the voice controller's cancel function.
                if (event == Lifecycle.Event.ON_STOP) {
                    state.setValue(Boolean.FALSE);
                    ((ComposerVoiceInputController) owner.getValue()).getCancel().invoke();
                }
                return;
            }
            default: {
                androidx.core.view.MenuHostHelper owner = (androidx.core.view.MenuHostHelper) this.owner;
                androidx.core.view.MenuProvider state = (androidx.core.view.MenuProvider) this.state;
                // Every event other than ON_DESTROY is ignored apart from a null check on the
                // helper.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owner.removeMenuProvider(state);
                } else {
                    owner.getClass();
                }
                return;
            }
        }
    }
}
