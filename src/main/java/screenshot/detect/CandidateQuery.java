package screenshot.detect;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * The MediaStore lookup of RecentImageAttacher: kind 1 failed (no usable query or no _id column), kind 2 found
 * [candidates], the newest first. A failed lookup holds no candidates.
 */
public final class CandidateQuery {
    public final boolean failed;
    public final List<Uri> candidates;

    public CandidateQuery(int kind, List<Uri> candidates) {
        this.failed = kind == 1;
        this.candidates = candidates != null ? candidates : Collections.<Uri>emptyList();
    }
}
