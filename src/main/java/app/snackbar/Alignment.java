/*
 * Text alignment choices that SnackbarBuilder.show maps to the snackbar message alignment.
 */
package app.snackbar;

public enum Alignment {

    CENTER,
    LEFT,
    RIGHT
}
