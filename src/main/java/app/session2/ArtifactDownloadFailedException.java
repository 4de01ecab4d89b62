/*
 * Failure that carries the numeric status code of a failed artifact download. Equality and hashing
 * use only that code, so two instances with the same code compare equal and hash alike, whatever
 * their stack traces.
 */
package app.session2;

import app.startup2.TextUtils2;

public final class ArtifactDownloadFailedException extends MessageException {
    public final int code;

    public ArtifactDownloadFailedException(int code) {
        // The code sits between a fixed prefix and a trailing period, so a code of 404 ends the
        // message with "404.".
        super(TextUtils2.INSTANCE.joinWithInt(code, "Artifact download failed with status code: ", "."));
        this.code = code;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArtifactDownloadFailedException)) {
            return false;
        }
        ArtifactDownloadFailedException artifactDownloadFailedException = (ArtifactDownloadFailedException) obj;
        return this.code == artifactDownloadFailedException.code;
    }

    @Override
    public final int hashCode() {
        // The hash is taken from the code alone, which keeps it consistent with equals.
        return Integer.hashCode(this.code);
    }

    @Override
    public final String toString() {
        // The text shows only the code in a compact form, not the full message.
        return TextUtils2.INSTANCE.joinWithInt(this.code, "ArtifactDownloadFailed(code=", ")");
    }
}
