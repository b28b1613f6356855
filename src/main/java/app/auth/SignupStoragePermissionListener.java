package app.auth;

import com.brinoren.bloodbank.Signup;

/**
 * The gallery pick of StoragePermissionListener, for Signup's picture.
 */
public class SignupStoragePermissionListener extends StoragePermissionListener {
    public SignupStoragePermissionListener(Signup signup) {
        super(signup);
    }
}
