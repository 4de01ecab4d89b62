package app.widgets;

import java.io.File;

/**
 * Written from app.ui3.DisposeAction (mode 3), which deletes a held temporary file when its
 * effect leaves the composition; the file may be absent.
 */
public final class TempFile {
    public final File file;

    public TempFile(File file) {
        this.file = file;
    }
}
