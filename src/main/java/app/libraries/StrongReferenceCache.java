package app.libraries;

import java.util.HashSet;

/**
 * The live registry of library versions that LibraryVersionList appends to its fixed list;
 * readers lock the set itself while they take a view of it.
 */
public final class StrongReferenceCache {
    public final HashSet<LibraryVersion> registeredVersions = new HashSet<>();
}
