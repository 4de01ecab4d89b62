/*
 * Runnable that fails a BenefitsWebPage load only if that load is still the one it was built for.
 * Kind 0 marks the page unsupported and reports document_compatibility. Any other kind reports
 * document_response.
 */
package app.benefits;

// Delayed check on a pending document load
public final class DelayedPostRunnable implements Runnable {

    public final int kind;

    public final BenefitsWebPage target;

    /**
     * Snapshot of the page's generation taken when this runnable was made.
     */
    public final int token;

    public DelayedPostRunnable(BenefitsWebPage benefitsWebPage, int token, int kind) {
        this.kind = kind;
        this.target = benefitsWebPage;
        this.token = token;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        BenefitsWebPage target = this.target;
        int token = this.token;
        switch (kind) {
            case 0:
                // Stale guard: if the page went inactive or its generation moved past the token,
                // the run does nothing.
                if (target.active && target.generation == token) {
                    target.unsupported = true;
                    target.fail("document_compatibility", false);
                    return;
                }
                return;
            default:
                if (target.active && target.generation == token) {
                    target.fail("document_response", false);
                    return;
                }
                return;
        }
    }
}
