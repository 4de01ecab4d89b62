/*
 * Disposal callback that resets the single target object it holds when a Compose disposable effect
 * ends. kind picks the reset: clearing image previews, setting closed or cancelled flags, dropping
 * a handle or a pending value, returning a voice session to idle, clearing a view model store,
 * flushing an editor, or cancelling a handle. target must have the type that its kind expects, or
 * the cast in dispose throws.
 */
package app.chat;

import java.util.List;

import app.editor.EditorController;
import app.subscription.ChatSubscription;
import app.subscription.PendingHolder;
import app.subscription.SubscriptionState;
import app.tasks.CancelHandle;
import app.settings.ViewModelOwner;
import app.voice5.Idle;
import app.voice5.VoiceprintSession;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class ResetAction implements DisposableEffectResult {
    public final int kind;
    public final Object target;

    public ResetAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                // Each preview's loader is marked cancelled before its result, thumbnail and three
                // flags are cleared. An empty list does nothing.
                for (ChatImageState previewController : (List<ChatImageState>) this.target) {
                    previewController.loader.cancelled.set(true);
                    previewController.result.setValue(null);
                    previewController.thumbnail.setValue(null);
                    MutableState cacheHit = previewController.cacheHit;
                    Boolean no = Boolean.FALSE;
                    cacheHit.setValue(no);
                    previewController.loading.setValue(no);
                    previewController.resolved.setValue(no);
                }
                return;
            case 1:
                ((ArtifactLoader) this.target).closed.set(true);
                return;
            case 2:
                ((ActiveFlagHolder) this.target).dirty = false;
                return;
            case 3: {
                ChatViewModel owner = (ChatViewModel) this.target;
                // Both loading fields are reset only while loadingFlag is set. If it is already
                // false, loadingPending keeps its value.
                if (owner.loadingFlag) {
                    owner.loadingFlag = false;
                    owner.loadingPending = false;
                }
                return;
            }
            case 4:
                ((VoiceprintSession) this.target).updateState(Idle.INSTANCE);
                return;
            case 5:
                ((SubscriptionState) this.target).handle = null;
                return;
            case 6:
                ((PendingHolder) this.target).pending = null;
                return;
            case 7:
                ((ChatSubscription) this.target).cancelled = true;
                return;
            case 8:
                ((ViewModelOwner) this.target).viewModelStore.clear();
                return;
            case 9: {
                EditorController controller = (EditorController) this.target;
                // flush runs before draft and selection are cleared, so it still sees them.
                controller.flush();
                controller.draft = null;
                controller.selection = null;
                return;
            }
            // Any kind above 9, or a negative one, treats target as a cancel handle.
            default:
                ((CancelHandle) this.target).cancel();
                return;
        }
    }
}
