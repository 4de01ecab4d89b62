// convertToParent of the class beside this file (app/chat/NestedScrollHelper.java): its only caller stands in a piece
// that stays out (the footer hit test of the action dispatcher bag), and it calls mapPosition, which LayoutCoordinates does not hold under
// that name. Moved line for line, out of the build.
package app.chat;

public final class NestedScrollHelper {

    /**
     * Maps a position through the stored coordinates. If they are null or detached, the position
     * is returned unchanged.
     */
    public final long convertToParent(long position) {
        LayoutCoordinates coordinates = this.coordinates;
        if (coordinates != null) {
            if (!coordinates.isAttached()) {
                coordinates = null;
            }
            if (coordinates != null) {
                position = coordinates.mapPosition(position);
            }
        }
        return position;
    }
}
