package app.device;

/** Checks a device id (utdid) the server hands back before it is stored. */
public final class IdValidator {
    private IdValidator() {
    }

    /** A valid id is non-empty and has no whitespace. */
    public static boolean isValid(String id) {
        if (id == null || id.isEmpty()) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            if (Character.isWhitespace(id.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
