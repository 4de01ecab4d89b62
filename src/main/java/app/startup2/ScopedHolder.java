/*
 * Adds no methods of its own; it keeps the AppComponent passed in as a final field, with no null
 * check.
 */
package app.startup2;

import app.entry.ScopedEntryPoint;
import app.notification.Marker;
import app.notification.QrMatrix;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Component implementation holding its owning component.
 */
public final class ScopedHolder implements Marker, QrMatrix, ScopedEntryPoint, GeneratedComponent {
    public final AppComponent owner;

    public ScopedHolder(AppComponent owner) {
        this.owner = owner;
    }
}
