/*
 * Runs deferred actions on a GitHubReposViewModel, picked by variant: refresh access state, reload
 * repositories, reselect the current target, start a disconnect coroutine, or return the selected
 * repositories.
 */
package app.chat;

import app.model.GitHubRepository;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TaskAction implements Function0<Object> {
   public final GitHubReposViewModel owner;
   public final int variant;

   public TaskAction(GitHubReposViewModel owner, int variant) {
      this.variant = variant;
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         this.owner.refreshAccessState();
         return Unit.INSTANCE;
      case 1:
         this.owner.reloadRepositories();
         return Unit.INSTANCE;
      case 2:
         GitHubReposViewModel viewModel = this.owner;
         // With no target, variant 2 does nothing.
         GitHubRepository target = viewModel.getTarget();
         if (target != null) {
            viewModel.selectTarget(target);
         }

         return Unit.INSTANCE;
      case 3:
         GitHubReposViewModel scopeOwner = this.owner;
         // Launches on the view model's own scope and returns at once without waiting.
         BuildersKt.launch(scopeOwner.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DisconnectCoroutine(scopeOwner, null));
         return Unit.INSTANCE;
      default:
         // Any variant above 3 takes this path, which is the only one returning something other
         // than Unit.
         return this.owner.getSelectedRepositories();
      }
   }
}
