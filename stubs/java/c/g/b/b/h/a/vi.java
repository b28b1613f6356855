// Stand-in for the toast library that the app calls under this machine-made name; no registry
// serves it. It makes, shows and returns a plain Toast; the type (success, error...) is not drawn.
package c.g.b.b.h.a;

import android.content.Context;
import android.widget.Toast;

public class vi {
    public static Toast a(Context context, String message, int duration, int type) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
        return toast;
    }
}
