/*
 * Drives the account screens end to end under Robolectric: launch with and without a stored login,
 * login by number and password, code-verified sign-up, profile creation with a picked picture, and
 * password reset. Each test starts with StandIn.startApp and reads the "pref" shared preferences,
 * where the screens keep the logged-in user. Results are checked through that store, toasts,
 * snackbars, started intents and StandIn.post calls to the server pages. Replies arrive
 * asynchronously, so steps wait with idleUntil for an effect before asserting. Each test takes
 * fresh numbers from StandIn.newNumber and registers the accounts it needs with StandIn.register.
 */
package com.brinoren.bloodbank;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.brinoren.bloodbank.StandIn.dialog;
import static com.brinoren.bloodbank.StandIn.idleUntil;
import static com.brinoren.bloodbank.StandIn.tap;
import static com.brinoren.bloodbank.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.auth.SignupUpdateHandler;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Tests and screens share this application context, so the preferences read here are the ones
     * the activities write.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the preferences are fetched after startApp, under the name "pref"
        // in private mode (0).
        StandIn.startApp();
        prefs = context.getSharedPreferences("pref", 0);
    }

    @Test
    public void launcherSavesTheTokenAndOpensHomeOnceLoggedIn() throws Exception {
        // Both Login instances are built from the real launcher intent, so the test covers the
        // screen the home launcher would open.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertNotNull(login.loginButton);
        assertNotNull(login.mobileNumberInput);
        // On first start Login is expected to store the current Firebase token under "Token" and
        // set the id to "0", the value a later login replaces.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), prefs.getString("Token", null));
        assertEquals("0", prefs.getString("id", null));
        // The token upload ends after setup returns, so the test polls StandIn.log until a POST
        // with the fcm_token field appears.
        idleUntil(() -> StandIn.log().contains("POST /inserttoken.php [fcm_token]"));

        // With both name and number stored, a second Login counts as already logged in: it must
        // start MainActivity and finish itself.
        prefs.edit().putString("name", "Asha").putString("number", "9000000000").apply();
        Login again = Robolectric.buildActivity(Login.class, launch).setup().get();
        assertEquals(new ComponentName(context, MainActivity.class), shadowOf(again).getNextStartedActivity().getComponent());
        assertTrue(again.isFinishing());
    }

    @Test
    public void logInWithNumberAndPassword() throws Exception {
        String number = StandIn.newNumber();
        // The account has password "secret", city Fort, group A+ and donor flag Yes before the
        // screen opens.
        StandIn.register(number, "secret", "Ravi", "Fort", "A+", "Yes");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.mobileNumberInput.setText(number);
        login.passwordInput.setText("secret");
        // The login answer arrives later, so the test waits until "name" is saved before checking
        // the other fields.
        tap(login.loginButton);
        idleUntil(() -> prefs.contains("name"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(number, prefs.getString("number", null));
        assertEquals("Ravi", prefs.getString("name", null));
        assertEquals("A+", prefs.getString("bloodgroup", null));
        assertEquals("Fort", prefs.getString("city", null));
        // "Male" is expected even though register took no gender argument.
        assertEquals("Male", prefs.getString("gender", null));
        // The default of "0" makes a missing id fail just as an unchanged one does.
        assertNotEquals("0", prefs.getString("id", "0"));
        assertEquals("Welcome Ravi", toast());
    }

    @Test
    public void loginRefusesEmptyOrWrongInputAndOpensItsLinks() throws Exception {
        String number = StandIn.newNumber();
        StandIn.register(number, "secret", "Ravi", "Fort", "A+", "Yes");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Empty fields are refused in order, number first, and each error goes on that field's own
        // layout.
        tap(login.loginButton);
        assertEquals("Enter your mobile number", login.inputLayout.getError());
        login.mobileNumberInput.setText(number);
        // Editing alone clears the error, with no new tap, matching what MobileInputWatcher does;
        // PasswordInputWatcher does the same for the password below.
        assertNull(login.inputLayout.getError());
        tap(login.loginButton);
        assertEquals("Enter your password", login.passwordLayout.getError());
        login.passwordInput.setText("wrong");
        assertNull(login.passwordLayout.getError());
        tap(login.loginButton);
        // A wrong password is only reported by toast; nothing is saved, so "name" stays absent.
        idleUntil(() -> "Invalid Username or Password".equals(toast()));
        assertFalse(prefs.contains("name"));

        // Robolectric hands out started intents one per read: after the link tap and the
        // performClick on the sign-up button only ForgotPassword is queued, and the second read
        // finds nothing; the later tap on the same button does open OtpLogin.
        tap(login.forgotPasswordTextView);
        login.signUpButton.performClick();
        assertEquals(ForgotPassword.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        tap(login.signUpButton);
        assertEquals(OtpLogin.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        tap(login.donorListButton);
        assertEquals(Donor_List.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The general layout opens the web site with an ACTION_VIEW intent instead of a screen of
        // the app.
        tap(login.generalLayout);
        Intent site = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://site.example/", site.getDataString());
    }

    @Test
    public void newNumberIsVerifiedWithTheTextedCodeBeforeSignUp() throws Exception {
        String number = StandIn.newNumber();
        OtpLogin otpLogin = Robolectric.buildActivity(OtpLogin.class).setup().get();
        otpLogin.phoneNumberInput.setText(number);
        otpLogin.generateOtpButton.performClick();
        // Sending the code first asks for confirmation; only the positive button sends it.
        AlertDialog confirm = StandIn.confirmation();
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().startsWith("+91 " + number));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "OTP SENT".equals(toast()));
        // Once the code is sent the number field is locked, the code field is enabled and the
        // sign-in button appears.
        assertFalse(otpLogin.phoneNumberInput.isEnabled());
        assertTrue(otpLogin.otpInput.isEnabled());
        assertEquals(View.VISIBLE, otpLogin.signInButton.getVisibility());
        // StandIn.smsCode gives the code that was texted; the right code stores the number and
        // moves on to Signup.
        otpLogin.otpInput.setText(StandIn.smsCode());
        otpLogin.signInButton.performClick();
        idleUntil(() -> number.equals(prefs.getString("number", null)));
        assertEquals(Signup.class.getName(), shadowOf(otpLogin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verificationStopsOnRegisteredNumberWrongCodeOrEmptyFields() throws Exception {
        OtpLogin otpLogin = Robolectric.buildActivity(OtpLogin.class).setup().get();
        otpLogin.generateOtpButton.performClick();
        // An empty number is refused with a field error before any dialog appears.
        assertEquals("Please Enter Mobile Number...", otpLogin.phoneNumberInput.getError());

        String number = StandIn.newNumber();
        otpLogin.phoneNumberInput.setText(number);
        otpLogin.generateOtpButton.performClick();
        StandIn.confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "OTP SENT".equals(toast()));
        otpLogin.signInButton.performClick();
        // Signing in with an empty code field is refused on that field.
        assertEquals("Enter Your OTP", otpLogin.otpInput.getError());
        String code = StandIn.smsCode();
        // Picks a code sure to differ from the real one: if the texted code is "000000" the test
        // types "111111", otherwise "000000".
        otpLogin.otpInput.setText(code.equals("000000") ? "111111" : "000000");
        otpLogin.signInButton.performClick();
        idleUntil(() -> "Incorrect OTP".equals(toast()));
        // A wrong code starts no screen and must close the progress dialog, leaving the screen
        // ready for the retry with the real code below.
        assertNull(shadowOf(otpLogin).getNextStartedActivity());
        assertFalse(otpLogin.progressDialog.isShowing());
        otpLogin.otpInput.setText(code);
        otpLogin.signInButton.performClick();
        idleUntil(() -> number.equals(prefs.getString("number", null)));
        assertEquals(Signup.class.getName(), shadowOf(otpLogin).getNextStartedActivity().getComponent().getClassName());

        String registered = StandIn.newNumber();
        StandIn.register(registered, "secret", "Ravi", "Fort", "A+", "Yes");
        OtpLogin again = Robolectric.buildActivity(OtpLogin.class).setup().get();
        again.phoneNumberInput.setText(registered);
        again.generateOtpButton.performClick();
        // A number that already has an account never gets a code: the screen finishes, sends the
        // user to Login and toasts the message below.
        idleUntil(again::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Number Already Registerd Please Login With Your Username or Password...", toast());
    }

    @Test
    public void signUpWithCityPictureAndDonorChoice() throws Exception {
        String number = StandIn.newNumber();
        prefs.edit().putString("number", number).apply();
        // With both storage permissions granted beforehand the permission check passes, so tapping
        // the picture can open the gallery without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        signup.fullName.setText("Meera");
        signup.password.setText("pw1");
        // Six characters start the city lookup, as in PincodeTextWatcher; this pincode's reply
        // gives the "Select City" prompt and two cities, three entries in all.
        signup.pincode.setText("400001");
        idleUntil(() -> signup.citySpinner.getCount() == 3);
        assertEquals("Select City", signup.citySpinner.getItemAtPosition(0));
        assertEquals("Fort", signup.citySpinner.getItemAtPosition(2));
        // Position 2 is Fort, and blood group position 6 is expected to be saved as "O+".
        signup.citySpinner.setSelection(2);
        signup.bloodGroupSpinner.setSelection(6);
        signup.femaleRadio.setChecked(true);
        signup.yesRadio.setChecked(true);

        signup.profileImage.performClick();
        // The pick is started for a result, and receiveResult hands back a file Uri of a copied
        // picture as the gallery's answer.
        ShadowActivity.IntentForResult pick = shadowOf(signup).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(signup).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The returned picture must have been written to a compressed file before upload.
        assertTrue(signup.compressedFile.isFile());

        signup.signupButton.performClick();
        // Saved preferences mark the end of sign-up; the picture upload reports later, hence the
        // separate wait for its toast.
        idleUntil(() -> prefs.contains("name"));
        assertEquals(MainActivity.class.getName(), shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Meera", prefs.getString("name", null));
        assertEquals("O+", prefs.getString("bloodgroup", null));
        assertEquals("Fort", prefs.getString("city", null));
        assertEquals("Female", prefs.getString("gender", null));
        idleUntil(() -> "Profile Updated...".equals(toast()));
        // Reads the stored record back: the image name must be the file name Signup chose and the
        // donor flag Yes; the record itself is the failure message.
        String user = StandIn.post("getUser_Data.php", "number", number);
        assertTrue(user, user.contains("\"images\":\"" + signup.fileName + "\"") && user.contains("\"IsDonor\":\"Yes\""));
        // The password typed on the form must now log in.
        assertTrue(StandIn.post("LoginCheck.php", "number", number, "pass", "pw1").contains("Success"));
    }

    @Test
    public void signUpStopsOnEachMissingFieldUnknownPincodeOrRefusal() throws Exception {
        String number = StandIn.newNumber();
        // The number is registered before the form opens, so the final submission meets an
        // existing account.
        StandIn.register(number, "secret", "Ravi", "Fort", "A+", "Yes");
        prefs.edit().putString("number", number).apply();
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        signup.signupButton.performClick();
        // Missing name and password are reported by snackbar and waited for; a missing pincode is
        // a field error set at once.
        idleUntil(() -> "Please Enter Your Full Name".equals(StandIn.snackbar(signup)));
        signup.fullName.setText("Meera");
        signup.signupButton.performClick();
        idleUntil(() -> "Please Enter Your Password".equals(StandIn.snackbar(signup)));
        signup.password.setText("pw1");
        signup.signupButton.performClick();
        assertEquals("Please Enter Pincode", signup.pincode.getError());
        // An unknown six-digit pincode toasts its message; equals() needs the trailing space too.
        signup.pincode.setText("999999");
        idleUntil(() -> "Please Check Your Pincode ".equals(toast()));
        // This pincode yields the prompt plus three cities, four entries.
        signup.pincode.setText("110001");
        idleUntil(() -> signup.citySpinner.getCount() == 4);
        // Submitting while the prompt at position 0 is still selected is refused by toast.
        signup.signupButton.performClick();
        assertEquals("Select City", toast());
        signup.citySpinner.setSelection(1);
        // With a city chosen and the number already registered, the reply is expected to toast "No
        // Data" and open nothing.
        signup.signupButton.performClick();
        idleUntil(() -> "No Data".equals(toast()));
        assertNull(shadowOf(signup).getNextStartedActivity());

        // A picture upload that the server refuses is not reported as done.
        new SignupUpdateHandler(signup).onSuccess(200, null, "{\"responce\":\"No Image\"}");
        // The handler is called directly with a refusal reply; the toast is "Fail " followed by
        // the raw reply text.
        assertEquals("Fail {\"responce\":\"No Image\"}", toast());
    }

    @Test
    public void forgottenPasswordIsChangedAfterTheTextedCode() throws Exception {
        String number = StandIn.newNumber();
        StandIn.register(number, "old", "Ravi", "Fort", "A+", "Yes");
        // codeSent leaves the screen with a code sent, which StandIn.smsCode then returns.
        ForgotPassword forgot = codeSent(number);
        forgot.otpInput.setText(StandIn.smsCode());
        forgot.signInButton.performClick();
        // The right code opens the change-password dialog; dialog() returns the one showing, and
        // the wait ends once its pass1 field exists.
        idleUntil(() -> dialog().findViewById(R.id.pass1) != null);
        Dialog change = dialog();
        // The status text follows both fields live: "new1" against "new" reads as no match with
        // the tick image hidden, and equal fields show a match with it visible.
        TextView status = change.findViewById(R.id.texterror);
        ((TextView) change.findViewById(R.id.pass1)).setText("new1");
        ((TextView) change.findViewById(R.id.pass2)).setText("new");
        assertEquals("Password not match", status.getText().toString());
        assertEquals(View.GONE, change.findViewById(R.id.correctgif).getVisibility());
        ((TextView) change.findViewById(R.id.pass2)).setText("new1");
        assertEquals("Password matched", status.getText().toString());
        assertEquals(View.VISIBLE, change.findViewById(R.id.correctgif).getVisibility());
        // Submitting matching passwords updates the account, finishes the screen and returns to
        // Login; afterwards only the new password logs in.
        change.findViewById(R.id.btn_submit).performClick();
        idleUntil(forgot::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Password Updated Successfully", toast());
        assertTrue(StandIn.post("LoginCheck.php", "number", number, "pass", "new1").contains("Success"));
        assertFalse(StandIn.post("LoginCheck.php", "number", number, "pass", "old").contains("Success"));
    }

    @Test
    public void passwordResetStopsOnUnknownNumberWrongCodeOrBadNewPassword() throws Exception {
        // A number that was never registered is refused when the code is requested.
        ForgotPassword stranger = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        stranger.phoneNumberInput.setText(StandIn.newNumber());
        stranger.generateOtpButton.performClick();
        idleUntil(() -> "You Are Not Registered User".equals(toast()));

        String number = StandIn.newNumber();
        StandIn.register(number, "old", "Ravi", "Fort", "A+", "Yes");
        ForgotPassword forgot = codeSent(number);
        String code = StandIn.smsCode();
        forgot.otpInput.setText(code.equals("000000") ? "111111" : "000000");
        forgot.signInButton.performClick();
        idleUntil(() -> "Incorrect OTP".equals(toast()));

        // The dialog is opened directly, without a right code, to check its rules in order: empty
        // new password, empty confirmation, then a mismatch.
        forgot.showChangePasswordDialog();
        Dialog change = dialog();
        TextView status = change.findViewById(R.id.texterror);
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter your new password", status.getText().toString());
        ((TextView) change.findViewById(R.id.pass1)).setText("new1");
        // Typing in the first field blanks the status text.
        assertEquals("", status.getText().toString());
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Enter your confirm password", status.getText().toString());
        ((TextView) change.findViewById(R.id.pass2)).setText("new2");
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals("Password not match", status.getText().toString());
        // None of the refused submissions changed the account: the old password still logs in.
        assertTrue(StandIn.post("LoginCheck.php", "number", number, "pass", "old").contains("Success"));
    }

    /**
     * Shared by both reset tests: enters the number, confirms the send and waits for "OTP Sent",
     * whose case differs from OtpLogin's "OTP SENT", so each test matches its own screen's text.
     */
    private ForgotPassword codeSent(String number) throws Exception {
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        forgot.phoneNumberInput.setText(number);
        forgot.generateOtpButton.performClick();
        StandIn.confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "OTP Sent".equals(toast()));
        return forgot;
    }

    /**
     * Copies the sample image from the stubs folder, resolved against the working directory, into
     * the app cache; REPLACE_EXISTING lets repeated calls overwrite the last copy.
     */
    static File picture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Files.copy(Paths.get("stubs/server/images/camp.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }
}
