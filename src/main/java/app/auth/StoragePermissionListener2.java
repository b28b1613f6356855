package app.auth;

import com.brinoren.bloodbank.Signup;

/**
 * The gallery pick of StoragePermissionListener, for Signup's picture.
 */
public class StoragePermissionListener2 extends StoragePermissionListener {
    public StoragePermissionListener2(Signup signup) {
        super(signup);
    }
}
