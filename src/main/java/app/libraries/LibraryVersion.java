/*
 * A value type that pairs a library name with a version and compares by both fields.
 */
package app.libraries;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    /**
     * A null version throws at construction. The name is stored without any null check.
     */
    public LibraryVersion(String str, String str2) {
        this.libraryName = str;
        if (str2 == null) {
            throw new NullPointerException("Null version");
        }
        this.version = str2;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The name hash is combined with the version hash using a multiply-and-XOR pattern with
        // the constant 1000003.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    /**
     * Example: name "core" with version "1.0" gives "LibraryVersion{libraryName=core,
     * version=1.0}".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        sb.append(this.version);
        sb.append("}");
        return sb.toString();
    }
}
