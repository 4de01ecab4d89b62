/*
 * Produces a space-separated "name/version" list of libraries for display. A fixed set is
 * formatted once at construction. At each call it is joined with the versions currently registered
 * in a shared cache. The cache's HashSet is used as its own lock, so readers wait for any writer
 * holding that set.
 */
package app.libraries;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {
    public final String serialized;
    public final StrongReferenceCache versions;

    public LibraryVersionList(Set<LibraryVersion> libraries, StrongReferenceCache versions) {
        // The set given here is formatted only once, so later changes to it are not reflected.
        this.serialized = formatLibraries(libraries);
        this.versions = versions;
    }

    /**
     * Example: a set holding a/1 and b/2 gives "a/1 b/2". An empty set gives "", and the output
     * order is the set's iteration order.
     */
    public static String formatLibraries(Set<LibraryVersion> libraries) {
        StringBuilder builder = new StringBuilder();
        Iterator<LibraryVersion> iterator = libraries.iterator();
        while (iterator.hasNext()) {
            LibraryVersion library = iterator.next();
            builder.append(library.libraryName);
            builder.append('/');
            builder.append(library.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    /**
     * Returns the fixed text alone when no versions are registered. Otherwise it returns the fixed
     * text, a space, and the registered list.
     */
    public final String describeLibraries() {
        String serialized = this.serialized;
        StrongReferenceCache versions = this.versions;
        Set<LibraryVersion> libraries;
        // Locking the set keeps the view from being taken mid-update. The view itself is not a
        // copy, and it is read after the lock is released.
        synchronized ((HashSet) versions.registeredVersions) {
            libraries = Collections.unmodifiableSet((HashSet<LibraryVersion>) versions.registeredVersions);
        }
        if (libraries.isEmpty()) {
            return serialized;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(serialized);
        builder.append(' ');
        Set<LibraryVersion> libraries2;
        // The set is read again here, so a registration made after the emptiness check still
        // appears.
        synchronized ((HashSet) versions.registeredVersions) {
            libraries2 = Collections.unmodifiableSet((HashSet<LibraryVersion>) versions.registeredVersions);
        }
        builder.append(formatLibraries(libraries2));
        return builder.toString();
    }
}
