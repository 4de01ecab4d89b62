/*
 * Makes one block of text selectable alongside other widgets, treating the whole text as a single
 * line whose geometry is the attached layout's box. Its line metrics, bounding box and handle
 * positions all come from bounds(), which is a zero rectangle once the layout is detached or not
 * yet set. A MultiWidgetSelectionDelegate built in the constructor supplies select-all, while
 * appendSelectableInfoToBuilder converts pointer positions into local coordinates and moves them
 * above or below the text through clampSelectionOffset. Positions travel as longs packing two
 * floats: x in the high 32 bits and y in the low 32.
 */
package app.chat;

import androidx.compose.foundation.text.selection.Selectable;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.foundation.text.selection.Selection;

public final class TextLayoutDelegate extends SelectableAdapter {
    public final long id;
    public final AnnotatedString text;
    public final TextLayoutResult fontMetrics;
    public final androidx.compose.foundation.text.selection.MultiWidgetSelectionDelegate selectionRegistry;
    /**
     * Read only through getLayoutCoordinates, which hides it when it is null or detached.
     */
    public LayoutCoordinates layout;

    public TextLayoutDelegate(long j, AnnotatedString label, TextLayoutResult fontState) {
        this.id = j;
        this.text = label;
        this.fontMetrics = fontState;
        // The delegate gets the same id as this selectable, plus two LazyValueProvider instances
        // over this object with kinds 0 and 1.
        this.selectionRegistry = new androidx.compose.foundation.text.selection.MultiWidgetSelectionDelegate(j, new LazyValueProvider(this, 0), new LazyValueProvider(this, 1));
    }

    @Override // Selectable
    public final long getSelectableId() {
        return this.id;
    }

    @Override // Selectable
    public final AnnotatedString getText() {
        return this.text;
    }

    @Override // Selectable
    public final TextLayoutResult textLayoutResult() {
        return this.fontMetrics;
    }

    // The layout, only while it is still attached.
    @Override // Selectable
    public final LayoutCoordinates getLayoutCoordinates() {
        LayoutCoordinates layoutResult = this.layout;
        if (layoutResult == null) {
            return null;
        }
        if (layoutResult.isAttached()) {
            return layoutResult;
        }
        return null;
    }

    @Override // Selectable
    public final Selection getSelectAllSelection() {
        return this.selectionRegistry.getSelectAllSelection();
    }

    // Length of the text.
    @Override // Selectable
    public final int getLastVisibleOffset() {
        return this.text.getText().length();
    }

    // The whole text is treated as a single line.
    @Override // Selectable
    public final long rangeOfLineContaining(int start) {
        return androidx.compose.ui.text.TextRangeKt.TextRange(0, this.text.getText().length());
    }

    // Vertical center of the bounds.
    @Override // Selectable
    public final float getCenterYForOffset(int start) {
        // LibraryBridge.center packs the center of bounds() into a long; y sits in the low 32
        // bits, which are reinterpreted as a float.
        return Float.intBitsToFloat((int) (LibraryBridge.center(bounds()) & 0xFFFFFFFFL));
    }

    // Left edge of the bounds.
    @Override // Selectable
    public final float getLineLeft(int start) {
        return bounds().getLeft();
    }

    // Height of the bounds.
    @Override // Selectable
    public final float getLineHeight(int start) {
        Rect currentBounds = bounds();
        return currentBounds.getBottom() - currentBounds.getTop();
    }

    // Right edge of the bounds.
    @Override // Selectable
    public final float getLineRight(int start) {
        return bounds().getRight();
    }

    @Override // Selectable
    public final Rect getBoundingBox(int start) {
        return bounds();
    }

    // Handle position for the given selection end, or the unspecified offset.
    @Override // Selectable
    public final long handlePosition(Selection anchor, boolean isStartHandle) {
        Selection.AnchorInfo point;
        if (isStartHandle) {
            point = anchor.getStart();
        } else {
            point = anchor.getEnd();
        }
        // A handle anchored in another selectable, or a detached layout, gets the sentinel
        // constant.
        if (point.getSelectableId() != this.id || getLayoutCoordinates() == null) {
            return 9205357640488583168L;
        }
        // Offset 0 maps to the bottom-left corner of the bounds; any other offset maps to the bottom-right corner.
        if (point.getOffset() == 0) {
            return LibraryBridge.bottomLeft(bounds());
        }
        // Packs right as x into the high 32 bits and bottom as y into the low 32 bits.
        return (((long) Float.floatToRawIntBits(bounds().getRight())) << 32) | (((long) Float.floatToRawIntBits(bounds().getBottom())) & 0xFFFFFFFFL);
    }

    @Override // Selectable
    public final void appendSelectableInfoToBuilder(androidx.compose.foundation.text.selection.SelectionLayoutBuilder drawContext) {
        Selection anchor = drawContext.getPreviousSelection();
        LayoutCoordinates layout = getLayoutCoordinates();
        if (layout == null) {
            return;
        }
        // Origin of this layout in container coordinates, subtracted below to turn container
        // positions into local ones.
        long leadingOffset = LibraryBridge.localPositionOf(drawContext.getContainerCoordinates(), layout, 0L);

        Selection.AnchorInfo focus = null;
        // The opposite anchor of the previous selection is compared: its end when the start handle
        // moves, and its start otherwise.
        if (drawContext.isStartHandle()) {
            if (anchor != null) {
                focus = anchor.getEnd();
            }
        } else if (anchor != null) {
            focus = anchor.getStart();
        }
        int compare;
        // Sign of comparing the anchor's selectable id with this id through the builder's
        // ordering; zero when there is no previous selection.
        if (focus != null) {
            compare = drawContext.getSelectableIdOrderingComparator().compare(focus.getSelectableId(), this.id);
        } else {
            compare = 0;
        }

        // The current pointer position minus the layout origin, computed per float half and then
        // clamped against the text.
        long startFinal = clampSelectionOffset(this, compare, (((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) ((LibraryBridge.currentPosition(drawContext)) >>> 32)) - Float.intBitsToFloat((int) ((leadingOffset) >>> 32))) << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (LibraryBridge.currentPosition(drawContext))) - Float.intBitsToFloat((int) (leadingOffset))) & 0xFFFFFFFFL)));
        long end = LibraryBridge.previousHandlePosition(drawContext);
        // The mask clears each half's sign bit, so a previous position equal to the sentinel in
        // either sign passes through unchanged instead of being clamped.
        long endFinal = (0x7fffffff7fffffffL & end) != 9205357640488583168L
                ? clampSelectionOffset(this, compare, (((long) Float.floatToRawIntBits(Float.intBitsToFloat((int) ((end) >>> 32)) - Float.intBitsToFloat((int) ((leadingOffset) >>> 32))) << 32) | (Float.floatToRawIntBits(Float.intBitsToFloat((int) (end)) - Float.intBitsToFloat((int) (leadingOffset))) & 0xFFFFFFFFL)))
                : 9205357640488583168L;

        LibraryBridge.appendSelectableInfo(drawContext, this.fontMetrics, startFinal, endFinal, this.id);
    }


    public final Rect bounds() {
        LayoutCoordinates layoutResult = getLayoutCoordinates();
        if (layoutResult != null) {
            long size = LibraryBridge.size(layoutResult);
            // The size long carries width in the high 32 bits and height in the low 32 bits, each
            // cast to int, so the rectangle starts at the local origin.
            return new Rect(0.0f, 0.0f, (int)(size >> 32), (int)(size & 0xffffffffL));
        }
        return Rect.Companion.getZero();
    }

    // Moves the offset's y above or below the text depending on where it lies and on the selection order.
    public static final long clampSelectionOffset(TextLayoutDelegate textLayoutDelegate, int compare, long j) {
        // Only y is examined; it comes from the low 32 bits.
        float offsetY = Float.intBitsToFloat((int)(j & 0xffffffffL));

        float result;
        if (!(offsetY < 0.0f)) {
            Rect currentBounds = textLayoutDelegate.bounds();
            // A position below the height, or a negative comparison, maps to the layout result's
            // height (low half of its size) plus one; a positive comparison inside the box maps to
            // -1.
            if (!(offsetY > currentBounds.getBottom() - currentBounds.getTop()) && compare >= 0) {
                if (compare > 0) {
                    result = -1.0f;
                } else {
                    Rect halfBounds = textLayoutDelegate.bounds();
                    // With compare zero the midpoint decides: for bounds 40 tall, y 10 gives -1
                    // and y 30 gives the height plus one.
                    if (offsetY < (halfBounds.getBottom() - halfBounds.getTop()) / 2) {
                        result = -1.0f;
                    } else {
                        result = (int)(LibraryBridge.size(textLayoutDelegate.fontMetrics) & 0xffffffffL) + 1.0f;
                    }
                }
            } else {
                result = (int)(LibraryBridge.size(textLayoutDelegate.fontMetrics) & 0xffffffffL) + 1.0f;
            }
        } else {
            result = -1.0f;
        }

        // x is always zero in the returned position.
        float x = 0.0f;
        return (((long) Float.floatToRawIntBits(x)) << 32) | (((long) Float.floatToRawIntBits(result)) & 0xffffffffL);
    }
}
