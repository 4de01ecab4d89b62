/*
 * Holds a path and an optional name, and compares, hashes and prints entries by both values.
 */
package app.model

/**
 * 解析されたエントリのパスと名前。
 */
public class ParsedEntry(public val path: String, public val name: String?) {
    public override operator fun equals(other: Any?): Boolean =
        this === other ||
        other is ParsedEntry &&
        path == other.path &&
        name == other.name
    
    /**
     * Calling hashCode on the nullable name gives 0 for null, so an entry without a name still
     * hashes.
     */
    public override fun hashCode(): Int {
        var hash = path.hashCode()
        hash = 31 * hash + name.hashCode()
        return hash
    }
    
    public override fun toString(): String = "ParsedEntry(" +
            "path=$path, " +
            "name=$name" +
        ")"
}
