/*
 * Builds and shows Material snackbars from static state. init picks the parent view, resets width
 * and alignment, and must run before show. The setters change the shared message, duration and
 * color and return the one instance for chaining, and show then builds a snackbar from that state.
 * Because every field is static, message, duration and color carry over between init calls.
 */
package app.snackbar;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarBuilder {

    /**
     * Replaced by init and rebuilt by show when isShown is false.
     */
    public static Snackbar snackbar;
    public static SnackbarBuilder instance;
    public static String message = "Hi there !";
    /**
     * Set once when the class loads, so a snackbar shown before any setter uses the SHORT value
     * and the SUCCESS color.
     */
    public static int duration = SnackbarDuration.getValue(SnackbarDuration.SHORT);
    public static int backgroundColor = SnackbarColor.getValue(SnackbarColor.SUCCESS);
    public static View parentView;
    public static boolean isShown;
    public static boolean fullWidth;
    public static Alignment alignment;

    public static SnackbarBuilder init(Context context, View anchorView){
        context.getApplicationContext();
        if (instance == null) {
            instance = new SnackbarBuilder();
        }
        // With no anchor the context must be an Activity, since it is cast to reach the window's
        // content view.
        if(anchorView == null){
            Activity activity = (Activity)context;
            parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }else{
            parentView = anchorView;
        }
        // A placeholder with empty text; show replaces it when isShown is false.
        snackbar = Snackbar.make(parentView, "", duration);
        isShown = false;
        fullWidth = false;
        alignment = Alignment.LEFT;
        return SnackbarBuilder.instance;
    }

    public static SnackbarBuilder setDuration(SnackbarDuration snackbarDuration) {
        // CUSTOM is ignored, so setDuration(CUSTOM) after SHORT leaves the SHORT value in place.
        if(snackbarDuration != SnackbarDuration.CUSTOM){
            duration = SnackbarDuration.getValue(snackbarDuration);
        }
        return SnackbarBuilder.instance;
    }

    public static SnackbarBuilder setBackgroundColor(SnackbarColor snackbarColor) {
        backgroundColor = SnackbarColor.getValue(snackbarColor);
        return SnackbarBuilder.instance;
    }

    public static SnackbarBuilder setMessage(CharSequence message) {
        SnackbarBuilder.message = message.toString();
        return SnackbarBuilder.instance;
    }

    public static void show() {
        if (isShown) {
            snackbar.setDuration(duration);
            snackbar.show();
        }else{
            snackbar = Snackbar.make(parentView, message, duration);
            snackbar.setDuration(duration);
            // getView() is the snackbar's root view
            if(fullWidth){
                snackbar.getView().getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            // The cast assumes the Material snackbar text sits in a LinearLayout; widening it to
            // the full row lets the alignment below take effect.
            LinearLayout.LayoutParams tvLayoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
            tvLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            tv.setLayoutParams(tvLayoutParams);
            // A null alignment would throw here, which init prevents by setting LEFT.
            switch(alignment){
                case CENTER:
                    // setTextAlignment needs API 17, so older devices keep the default alignment.
                    if (Build.VERSION.SDK_INT >= 17)
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    break;
                case LEFT:
                    if (Build.VERSION.SDK_INT >= 17)
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
                case RIGHT:
                    if (Build.VERSION.SDK_INT >= 17)
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                    break;
                default:
                    if (Build.VERSION.SDK_INT >= 17)
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    break;
            }
            View snackbarView = snackbar != null ? snackbar.getView() : null;
            if (snackbarView != null) {
                snackbarView.setBackgroundColor(backgroundColor);
            }
            TextView t = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // Lets long messages wrap to at most ten lines.
            t.setMaxLines(10);
        }
        snackbar.show();
    }
}
