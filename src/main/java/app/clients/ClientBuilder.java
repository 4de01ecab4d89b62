package app.clients;

/**
 * R8's merged builder as app.keys.ScopeConstants keeps it: the sign-in options' default (kind 6). No file reads a
 * member of it, so it holds only its kind.
 */
public final class ClientBuilder {
    public final int kind;

    public ClientBuilder(int kind) {
        this.kind = kind;
    }
}
