/*
 * Immutable snapshot of a list viewport: the visible items, the exposure list, scroll position and
 * height, and flags about nearby older or newer content and paging. Equality, hashing and text
 * form cover all eleven fields, so two snapshots built from the same values compare equal.
 */
package app.cytalio;

import app.bridge.StringFormatter;
import app.core2.HashCombiner;
import app.startup2.TextUtils2;
import app.voice.text.ToStringHelper;
import java.util.ArrayList;
import java.util.List;

public final class QbotViewport {
    public final ArrayList visibleItems;
    /**
     * Declared as Object but always set from the List constructor parameter.
     */
    public final Object exposureVisible;
    public final boolean atBottom;
    public final boolean scrolling;
    public final int height;
    public final boolean olderNear;
    public final boolean newerNear;
    public final boolean needsFill;
    public final boolean canPage;
    public final boolean hasOlder;
    public final boolean hasNewer;

    public QbotViewport(ArrayList visibleItems, List exposureVisible, boolean atBottom, boolean scrolling, int height, boolean olderNear, boolean newerNear, boolean needsFill, boolean canPage, boolean hasOlder, boolean hasNewer) {
        this.visibleItems = visibleItems;
        this.exposureVisible = exposureVisible;
        this.atBottom = atBottom;
        this.scrolling = scrolling;
        this.height = height;
        this.olderNear = olderNear;
        this.newerNear = newerNear;
        this.needsFill = needsFill;
        this.canPage = canPage;
        this.hasOlder = hasOlder;
        this.hasNewer = hasNewer;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QbotViewport)) {
            return false;
        }
        QbotViewport viewport = (QbotViewport) other;
        // visibleItems and exposureVisible are compared with equals, so they must be non-null; the
        // remaining nine fields are compared by value.
        return this.visibleItems.equals(viewport.visibleItems) && this.exposureVisible.equals(viewport.exposureVisible) && this.atBottom == viewport.atBottom && this.scrolling == viewport.scrolling && this.height == viewport.height && this.olderNear == viewport.olderNear && this.newerNear == viewport.newerNear && this.needsFill == viewport.needsFill && this.canPage == viewport.canPage && this.hasOlder == viewport.hasOlder && this.hasNewer == viewport.hasNewer;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order, multiplying the running value by 31 between
        // steps, with ToStringHelper.mixHash and HashCombiner.combine handling the exposure list
        // and height.
        int hash = ((ToStringHelper.mixHash(this.visibleItems.hashCode() * 31, this.exposureVisible, 31) + Boolean.hashCode(this.atBottom)) * 31 + Boolean.hashCode(this.scrolling)) * 31;
        int hash2 = (((((HashCombiner.combine(this.height, hash, 31) + Boolean.hashCode(this.olderNear)) * 31 + Boolean.hashCode(this.newerNear)) * 31 + Boolean.hashCode(this.needsFill)) * 31 + Boolean.hashCode(this.canPage)) * 31 + Boolean.hashCode(this.hasOlder)) * 31;
        return Boolean.hashCode(this.hasNewer) + hash2;
    }

    @Override
    public final String toString() {
        // The text labels visibleItems as visible=, unlike the field name; the helper calls then
        // append the remaining label and value pairs in field order.
        StringBuilder sb = new StringBuilder("QbotViewport(visible=");
        sb.append(this.visibleItems);
        sb.append(", exposureVisible=");
        sb.append(this.exposureVisible);
        sb.append(", atBottom=");
        StringFormatter.appendBooleans(sb, this.atBottom, ", scrolling=", this.scrolling, ", height=");
        TextUtils2.appendAllValues(sb, this.height, ", olderNear=", this.olderNear, ", newerNear=");
        StringFormatter.appendBooleans(sb, this.newerNear, ", needsFill=", this.needsFill, ", canPage=");
        StringFormatter.appendBooleans(sb, this.canPage, ", hasOlder=", this.hasOlder, ", hasNewer=");
        return HashCombiner.appendBoolean(sb, this.hasNewer, ")");
    }
}
