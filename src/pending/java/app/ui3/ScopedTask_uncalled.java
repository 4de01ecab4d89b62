// Moved line for line from ScopedTask.java (session 17). Kind 0 and its 4-argument constructor are back in the class
// (session 44, shellJ). Kept in a comment, with no class header, so that this piece declares no class: start-closure
// would otherwise read it as a second ScopedTask.
/*
// Session 17, second move: kind 2, built only by ContinuationDispatcher variant 19, which no file builds (it moved to
// that class's uncalled piece); app.chat.DisposableJob stands in no file (the observer of variant 19, LifecycleObserverAdapter
// kind 3, clears the same SessionHolder on stop: DisposableJob.cancel reads like SessionHolder.clear).
import app.chat.DisposableJob;

            case 2:
                ((androidx.lifecycle.Lifecycle) owner).removeObserver((app.chat.ui.LifecycleObserverAdapter) secondOwner);
                ((DisposableJob) task).cancel();
                ((MutableState) executor).setValue(null);
                break;
*/
