/*
 * Caps the decoded image size from the header while keeping the aspect ratio.
 */
package app.cytalio;

import android.graphics.ImageDecoder;

public final class ImageDecodeSizeLimiter implements ImageDecoder.OnHeaderDecodedListener {

    public final int kind;

    public ImageDecodeSizeLimiter(final int kind) {
        this.kind = kind;
    }

    // Scales the decoded image down so its longer side is at most 168 pixels.
    @Override
    public final void onHeaderDecoded(
            final ImageDecoder decoder,
            final ImageDecoder.ImageInfo info,
            final ImageDecoder.Source source
    ) {
        // Both kinds apply the same limit.
        switch (this.kind) {
            case 0: {
                final int largest = Math.max(info.getSize().getWidth(), info.getSize().getHeight());
                // Images whose longer side is 168 or less keep their size, since no target is set.
                if (largest > 168) {
                    // Multiplying before dividing keeps precision. 1000x500 gives
                    // 1000*168/1000=168 by 500*168/1000=84, and 2000x5 gives 5*168/2000=0, which
                    // Math.max raises to 1.
                    decoder.setTargetSize(Math.max(1, info.getSize().getWidth() * 168 / largest), Math.max(1, info.getSize().getHeight() * 168 / largest));
                }
                break;
            }
            default: {
                final int largest = Math.max(info.getSize().getWidth(), info.getSize().getHeight());
                if (largest > 168) {
                    decoder.setTargetSize(Math.max(1, info.getSize().getWidth() * 168 / largest), Math.max(1, info.getSize().getHeight() * 168 / largest));
                }
                break;
            }
        }
    }
}
