/*
 * Runs one of four background jobs, chosen by kind, that share the caller's AtomicReference. Kind
 * 0 reads the config bundle, prepares storage and hands the reference to a LoginUiState task
 * submitted to storage. Kinds 1 and 2 and every other kind look up tracks, albums or artists for
 * the current user id. Each lookup stores its list in the reference while holding the reference's
 * lock, then notifies a thread waiting on it.
 */
package app.parcel2;

import pairing.PairingStatus;

import java.util.concurrent.atomic.AtomicReference;

import android.os.Bundle;

public final class AsyncQueryTask implements Runnable {

    public final AtomicReference result;
    public final int kind;
    public final ActionHandler owner;

    public AsyncQueryTask(ActionHandler owner, AtomicReference result, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                PairingStatus pairingStatus = this.owner;
                final CreatePairingContinuation pairingContinuation = ((AppService) pairingStatus.service).pairingContinuation;
                AppService.ensureInitialized(pairingContinuation);
                final Bundle configBundle = pairingContinuation.config.getConfigBundle();
                final StorageManager storageManager = ((AppService) pairingStatus.service).getStorage();
                final AtomicReference result = this.result;
                // prepareWrite and finishWrite run before openPage. Kind 0 never sets the result
                // itself; LoginUiState gets the reference along with the page and config.
                storageManager.prepareWrite();
                storageManager.finishWrite();
                final PendingPage pendingPage = storageManager.openPage(false);
                storageManager.submit(new LoginUiState(storageManager, result, pendingPage, configBundle, 4));
                return;
            case 1:
                // The value is set and notify is called under the reference's own lock, so a
                // caller waiting on that object wakes only after the value is stored. Because
                // notify sits in finally, it fires even when the lookup throws; the waiter then
                // wakes with the result still unset.
                synchronized (this.result) {
                    try {
                        final AppService app = (AppService) this.owner.service;
                        this.result.set(app.repository.findTracks(app.getUserId().getUseridSync(), AuthUiState.TRACKS_FLAG));
                    } finally {
                        // wakes the thread waiting for the result
                        this.result.notify();
                    }
                }
                return;
            case 2:
                synchronized (this.result) {
                    try {
                        final AppService app = (AppService) this.owner.service;
                        this.result.set(app.repository.findAlbums(app.getUserId().getUseridSync(), AuthUiState.ALBUMS_FLAG));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            // Any kind other than 0, 1 or 2 ends up here and queries artists.
            default:
                synchronized (this.result) {
                    try {
                        final AppService app = (AppService) this.owner.service;
                        this.result.set(app.repository.findArtists(app.getUserId().getUseridSync(), AuthUiState.ARTISTS_FLAG));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
        }
    }

}
