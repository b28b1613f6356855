// Stand-in for Firebase Auth (not served here): remembers the code sent for each verification id
// and signs in only with that id and code.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String code = credential.verificationId == null ? null : sentCodes.get(credential.verificationId);
        if (code != null && code.equals(credential.smsCode)) {
            return Tasks.forResult(new AuthResult() {});
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid"));
    }
}
