package app.snackbar;

import com.google.android.material.snackbar.Snackbar;

/**
 * How long a snackbar stays. CUSTOM keeps the duration already set.
 */
public enum SnackbarDuration {

    SHORT,
    CUSTOM;

    public static int getValue(SnackbarDuration snackbarDuration) {
        return snackbarDuration == SHORT ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG;
    }
}
