/*
 * Immutable pair of bottom insets in dp, one for the viewport and one for the content, with
 * equals, hashCode and toString written out field by field.
 */
package app.chat;

import app.startup2.TextUtils2;

public final class TranscriptBottomInsets {
    public final float viewportBottom;
    public final float contentBottom;

    public TranscriptBottomInsets(float viewportBottom, float contentBottom) {
        this.viewportBottom = viewportBottom;
        this.contentBottom = contentBottom;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TranscriptBottomInsets)) {
            return false;
        }
        TranscriptBottomInsets transcriptBottomInsets = (TranscriptBottomInsets) obj;
        // Equality uses Dp comparison, while hashing uses raw float bits. Values that Dp
        // treats as equal but whose bits differ, such as 0 and -0, would hash differently.
        return (Float.compare(this.viewportBottom, transcriptBottomInsets.viewportBottom) == 0) && (Float.compare(this.contentBottom, transcriptBottomInsets.contentBottom) == 0);
    }

    @Override
    public final int hashCode() {
        // viewportBottom is multiplied by 31 and added to contentBottom's hash, covering the same
        // two fields that equals compares.
        return Float.hashCode(this.contentBottom) + (Float.hashCode(this.viewportBottom) * 31);
    }

    @Override
    public final String toString() {
        // NaN prints as Dp.Unspecified and any other value gets a .dp suffix. For example, 12.0
        // and NaN give viewportBottom=12.0.dp and contentBottom=Dp.Unspecified.
        return TextUtils2.INSTANCE.concatFive("ConversationTranscriptBottomInsets(viewportBottom=", (Float.isNaN(this.viewportBottom) ? "Dp.Unspecified" : this.viewportBottom + ".dp"), ", contentBottom=", (Float.isNaN(this.contentBottom) ? "Dp.Unspecified" : this.contentBottom + ".dp"), ")");
    }
}
