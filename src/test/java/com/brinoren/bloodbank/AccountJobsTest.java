package com.brinoren.bloodbank;

import static com.brinoren.bloodbank.StandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StandIn.startApp();
        prefs = context.getSharedPreferences("pref", 0);
    }

    @Test
    public void launcherSavesTheTokenAndOpensHomeOnceLoggedIn() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertNotNull(login.loginButton);
        assertNotNull(login.mobileNumberInput);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("Token", null));
        assertEquals("0", prefs.getString("id", null));
        idleUntil(() -> log().contains("POST /inserttoken.php [fcm_token]"));

        prefs.edit().putString("name", "Asha").putString("number", "9000000000").apply();
        Login again = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertEquals(new ComponentName(context, MainActivity.class), shadowOf(again).getNextStartedActivity().getComponent());
        assertTrue(again.isFinishing());
    }

    private static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/standin.log")));
        } catch (java.io.IOException e) {
            return "";
        }
    }
}
