// Moved line for line from LifecycleObserverDisposer.java: mode 1, the composer controller's
// release over RewriteSession, RewriteClient, ParsedDraft and RewriteCleanup, which no file holds, and which no project
// file constructs LifecycleObserverDisposer with (its one builder, LifecycleObserverEffect, passes mode 0). Kept in a
// comment, with no class header, so that this piece declares no class.
/*
            default: {
                ComposerLifecycleObserver composerObserver = (ComposerLifecycleObserver) this.observer;
                this.$lifecycleOwner.d(composerObserver);
                ((ComposerVoiceInputController) this.$voiceState$delegate.getValue()).release.invoke();
                RewriteCleanup.clear((RewriteSession) this.$rewriteMode$delegate, (RewriteClient) this.$rewriteError$delegate, (ParsedDraft) this.$clearParsed$delegate);
                break;
            }
*/
