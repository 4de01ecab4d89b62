package app.chat;

import app.model.GitHubRepository;

/**
 * One action per GitHubReposViewModel operation, picked by variant.
 */
public final class TaskAction implements jc.a_2 {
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
         return Vb.r_2.a;
      case 1:
         this.owner.reloadRepositories();
         return Vb.r_2.a;
      case 2:
         GitHubReposViewModel viewModel = this.owner;
         GitHubRepository target = viewModel.getTarget();
         // Selection is skipped when there is no target.
         if (target != null) {
            viewModel.selectTarget(target);
         }

         return Vb.r_2.a;
      case 3:
         GitHubReposViewModel scopeOwner = this.owner;
         // Disconnect runs asynchronously in the view model's scope; invoke returns before it
         // finishes.
         Bd.F_2.A(scopeOwner.scope, null, null, new DisconnectCoroutine(scopeOwner, null), 3);
         return Vb.r_2.a;
      default:
         return this.owner.getSelectedRepositories();
      }
   }
}
