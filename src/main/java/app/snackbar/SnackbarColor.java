package app.snackbar;

/**
 * Background colour of a snackbar: green for success, red for an error.
 */
public enum SnackbarColor {

    SUCCESS,
    ERROR;

    public static int getValue(SnackbarColor snackbarColor) {
        return snackbarColor == ERROR ? 0xFFC62828 : 0xFF2E7D32;
    }
}
