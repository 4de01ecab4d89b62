/*
 * Callback for a WebView visual-state request. If the generation it was created for is still
 * current, it clears the view model's attachPending flag. Then, if a pending binding holds a
 * non-null token, it posts a PendingAttachRunnable to run on the next animation frame.
 */
package app.benefits;

import android.webkit.WebView;

import app.dispatch.PendingAttachRunnable;

// WebView visual state callback
public final class WebViewVisualStateCallback extends WebView.VisualStateCallback {

    /**
     * The view model's generation when this callback was created.
     */
    public final int generation;

    public final BenefitsCenterViewModel owner;

    public final BenefitsWebPage view;

    public final BenefitsCenterScope scope;

    public WebViewVisualStateCallback(int generation, BenefitsCenterViewModel benefitsCenterViewModel, BenefitsWebPage benefitsWebPage, BenefitsCenterScope benefitsCenterScope) {
        super();
        this.generation = generation;
        this.owner = benefitsCenterViewModel;
        this.view = benefitsWebPage;
        this.scope = benefitsCenterScope;
    }

    @Override
    public final void onComplete(long requestId) {
        BenefitsCenterViewModel vm = this.owner;
        int expectedGeneration = this.generation;

        // A changed generation means this completion belongs to an older request, so nothing
        // changes.
        if (expectedGeneration != vm.generation) {
            return;
        }

        vm.attachPending = false;

        VisibleBinding pendingAttach = vm.pendingAttach;
        if (pendingAttach != null) {
            Object token = pendingAttach.token;
            if (token != null) {
                BenefitsWebPage view = this.view;
                // The runnable gets the same generation, the token and the scope, and runs on the
                // view's next animation frame.
                view.webView.postOnAnimation(new PendingAttachRunnable(expectedGeneration, vm, token, this.scope));
            }
        }
    }
}
