/*
 * Acts as a Dexter multi-permission callback: the report decides whether the held activity
 * launches the gallery, and a rationale prompt simply lets the request go on.
 */
package app.auth;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Once storage access is granted, opens the gallery; the activity's onActivityResult takes the
 * picked picture under request code 123.
 */
public class StoragePermissionListener implements MultiplePermissionsListener {
    /**
     * The activity that starts the pick; its onActivityResult receives the chosen picture.
     */
    public final Activity activity;

    public StoragePermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // If any one permission is denied, nothing opens and no message is shown.
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 123);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Continuing without a rationale lets Dexter go straight on to the system prompt.
        token.continuePermissionRequest();
    }
}
