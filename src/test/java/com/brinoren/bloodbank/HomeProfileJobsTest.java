/*
 * Drives the home, profile and edit-profile screens under Robolectric against the backend that
 * StandIn starts, with each test beginning as a freshly registered, logged-in user. setUp
 * registers a new number, fetches its id through the log-in page and writes the keys a log-in
 * leaves in the "pref" preferences, so every screen built afterwards reads that user. Tests act
 * through views, menu items and dialogs. They pump the main looper with idleUntil while server
 * replies arrive, then check started intents, toasts, preferences and what the server itself now
 * returns for the number.
 */
package com.brinoren.bloodbank;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.brinoren.bloodbank.StandIn.idleUntil;
import static com.brinoren.bloodbank.StandIn.tap;
import static com.brinoren.bloodbank.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import app.auth.EditProfileLoadHandler;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class HomeProfileJobsTest {
    /**
     * The Robolectric application, used both for the "pref" preferences and for the system
     * services whose shadows the tests adjust.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    /**
     * Each test gets its own number from StandIn.newNumber, so each test registers and later
     * deletes its own user on the server.
     */
    private String number;

    @Before
    public void setUp() throws Exception {
        // This has to run before any server call. It resets the app's last-tap time and creates
        // the manifest's content providers as a new process would. It also starts the backend, or
        // reuses the one already running for this test run.
        StandIn.startApp();
        prefs = context.getSharedPreferences("pref", 0);
        number = StandIn.newNumber();
        // StandIn.register always sends pincode 110001 and gender Male. That is why later checks
        // expect 110001 and a checked male radio button.
        StandIn.register(number, "secret", "Ravi", "Parliament Street", "A+", "Yes");
        String id = StandIn.idOf(number, "secret");
        // These are the keys the screens read for the current user. The id is the one the server
        // assigned, taken from its log-in reply.
        prefs.edit().putString("number", number).putString("name", "Ravi").putString("gender", "Male").putString("id", id).apply();
    }

    @Test
    public void homeCardsOpenTheirScreensAndLogoutClearsTheUser() throws Exception {
        // Gender Female should switch the home avatar to the female drawable, which is checked
        // once the image has loaded.
        prefs.edit().putString("gender", "Female").apply();
        // GPS is on and location is granted, so the blood-bank card goes straight to the map
        // screen rather than to the toast or permission request covered by the next test.
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The avatar is set after setup returns. The test waits until the view holds a bitmap,
        // then compares the resource that bitmap was decoded from.
        idleUntil(() -> main.profileImageView.getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.view_edit_profile_female,
                shadowOf(((BitmapDrawable) main.profileImageView.getDrawable()).getBitmap()).getCreatedFromResId());
        // cards[i] must open screens[i]. tap idles over a second before each click because the app
        // ignores taps within a second of the last one; plain performClick calls would be dropped
        // after the first.
        View[] cards = {main.searchDonorCard, main.searchBloodBankCard, main.aboutUsCard, main.notificationCard, main.profileCard, main.privacyPolicyCard};
        Class<?>[] screens = {Donor_List.class, Map_Webview.class, About_us.class, Notification_Activity.class, Profile_Activity.class, Privacy_Policy.class};
        for (int i = 0; i < cards.length; i++) {
            tap(cards[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Logout asks for confirmation first. StandIn.confirmation waits until that AlertDialog is
        // showing over the app's progress dialog.
        shadowOf(main).clickMenuItem(R.id.logout);
        StandIn.confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);
        // Logout removes the user keys but sets id to "0" instead of removing it, so the id is
        // checked with getString.
        assertFalse(prefs.contains("name") || prefs.contains("number") || prefs.contains("gender"));
        assertEquals("0", prefs.getString("id", null));
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeChecksGpsAndPermissionAndFollowsNotificationsMenuAndShare() throws Exception {
        LocationManager locations = context.getSystemService(LocationManager.class);
        // With GPS off, the blood-bank card only toasts. The next started intent is MainActivity,
        // not the map screen.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.searchBloodBankCard);
        assertEquals("Please Turn On GPS", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(again.searchBloodBankCard);
        // Robolectric records both the permission request and the system intent that asks for it.
        // The test then replays two answers through onRequestPermissionsResult with the same
        // request code: denied first, then granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(again).getLastRequestedPermission();
        assertEquals(ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(again).getNextStartedActivity().getAction());
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please give permission to use map", toast());
        // Only a granted result opens the map screen.
        again.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Map_Webview.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Activity checking is off here, so the first rate click starts the market link as it is.
        shadowOf(again).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.brinoren.bloodbank", shadowOf(again).getNextStartedActivity().getDataString());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, links);
        // With checkActivities on, starting an intent that no registered activity can handle
        // throws. The market link therefore fails, and the app falls back to the https link, which
        // the browser activity registered above resolves through its https filter.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(again).clickMenuItem(R.id.rate);
        assertEquals("https://play.google.com/store/apps/details?hl=en&id=com.brinoren.bloodbank", shadowOf(again).getNextStartedActivity().getDataString());
        // Checking is turned off again so the share chooser is not matched against registered
        // activities.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        shadowOf(again).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // A launch carrying a Title extra makes MainActivity hand over to Notification_Activity
        // and finish itself.
        Intent pushed = new Intent(context, MainActivity.class).putExtra("Title", "Camp");
        MainActivity fromPush = Robolectric.buildActivity(MainActivity.class, pushed).setup().get();
        assertEquals(Notification_Activity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fromPush.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndDeletesItOnYes() throws Exception {
        Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        // The profile fills in from the server's reply. The other fields are read only once the
        // name has appeared.
        idleUntil(() -> "Ravi".contentEquals(profile.name.getText()));
        assertEquals(number, profile.mobileNumber.getText().toString());
        assertEquals("A+", profile.bloodGroup.getText().toString());
        assertEquals("Parliament Street", profile.city.getText().toString());
        assertEquals("110001", profile.pincode.getText().toString());
        assertTrue(profile.maleRadio.isChecked() && profile.yesRadio.isChecked());
        profile.editProfile.performClick();
        assertEquals(Edit_Profile.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // A second profile screen runs the delete path. Its back button asks, in a dialog titled
        // with R.string.Exitmsg, whether to delete.
        Profile_Activity again = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        again.backButton.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.Exitmsg), shadowOf(ask).getTitle().toString());
        // Yes deletes the user on the server, removes the user keys with id reset to "0", toasts,
        // and starts Login while finishing.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(again::isFinishing);
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Profile Deleted Successfully", toast());
        assertFalse(prefs.contains("number") || prefs.contains("name"));
        assertEquals("0", prefs.getString("id", null));
        // The server is checked directly: CheckNum.php no longer knows the number.
        assertEquals("Number Not Registered", StandIn.post("CheckNum.php", "number", number));
    }

    @Test
    public void deleteDialogNoKeepsTheProfile() throws Exception {
        Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        profile.backButton.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // No only dismisses the dialog. The screen stays open, the preferences keep the number,
        // and the server still reports the number as registered.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> !ask.isShowing());
        assertFalse(profile.isFinishing());
        assertTrue(prefs.contains("number"));
        assertTrue(StandIn.post("CheckNum.php", "number", number).startsWith("Number Already Registerd"));
    }

    @Test
    public void editProfileLoadsTheUserAndSavesChanges() throws Exception {
        Edit_Profile edit = loaded();
        assertEquals(number, edit.mobileNumberText.getText().toString());
        assertEquals("110001", edit.pincodeEdit.getText().toString());
        // The blood-group spinner's selected item is the group string itself.
        assertEquals("A+", edit.bloodGroupSpinner.getSelectedItem());
        assertTrue(edit.maleRadio.isChecked() && edit.donorYesRadio.isChecked());

        edit.nameField.setText("Ravi Kumar");
        // Changing the pincode reloads the city list for it. For 400001 the list has three entries
        // with Mumbai GPO at index 1, and the wait lets that reply arrive before a city is
        // selected.
        edit.pincodeEdit.setText("400001");
        idleUntil(() -> edit.citySpinner.getCount() == 3 && "Mumbai GPO".equals(edit.citySpinner.getItemAtPosition(1)));
        edit.citySpinner.setSelection(1);
        // Index 2 of the blood-group spinner is B+, as the profile check below confirms.
        edit.bloodGroupSpinner.setSelection(2);
        edit.femaleRadio.setChecked(true);
        edit.donorNoRadio.setChecked(true);
        edit.updateButton.performClick();
        idleUntil(edit::isFinishing);
        // Saving finishes Edit_Profile and starts Profile_Activity. The profile screen is built
        // from that very intent; it reloads the user from the server and must show every changed
        // field.
        Intent shown = shadowOf(edit).getNextStartedActivity();
        assertEquals(Profile_Activity.class.getName(), shown.getComponent().getClassName());
        Profile_Activity profile = Robolectric.buildActivity(Profile_Activity.class, shown).setup().get();
        idleUntil(() -> "Ravi Kumar".contentEquals(profile.name.getText()));
        assertEquals("Mumbai GPO", profile.city.getText().toString());
        assertEquals("400001", profile.pincode.getText().toString());
        assertEquals("B+", profile.bloodGroup.getText().toString());
        assertTrue(profile.femaleRadio.isChecked() && profile.noRadio.isChecked());
    }

    @Test
    public void editProfileStopsOnEmptyNameOrPincodeOrNoCity() throws Exception {
        Edit_Profile edit = loaded();
        // A name of a single space counts as empty. Update then shows a snackbar and sets the same
        // text as the field's error.
        edit.nameField.setText(" ");
        edit.updateButton.performClick();
        idleUntil(() -> "Please Enter Your Full Name".equals(StandIn.snackbar(edit)));
        assertEquals("Please Enter Your Full Name", edit.nameField.getError());
        edit.nameField.setText("Ravi");
        // An empty pincode sets an error on the pincode field instead.
        edit.pincodeEdit.setText("");
        edit.updateButton.performClick();
        assertEquals("Please Enter Pincode", edit.pincodeEdit.getError());
        edit.pincodeEdit.setText("110001");
        // Restoring 110001 reloads its four-entry city list. Entry 0 is not a city, so update
        // toasts Select City and the screen stays open.
        idleUntil(() -> edit.citySpinner.getCount() == 4);
        edit.citySpinner.setSelection(0);
        edit.updateButton.performClick();
        assertEquals("Select City", toast());
        assertFalse(edit.isFinishing());

        // A load that fails, as with no network, leaves the form hidden.
        EditProfileLoadHandler load = new EditProfileLoadHandler(edit);
        // The handler is driven by hand with status 0, no headers and no JSON, followed by
        // onFinish, in the order a failed request ends.
        load.onFailure(0, null, new IOException("no network"), (JSONObject) null);
        load.onFinish();
        assertEquals(View.INVISIBLE, edit.rootLayout.getVisibility());
    }

    @Test
    public void pickedPictureIsUploadedAndServedForTheUser() throws Exception {
        // Storage permissions are granted first, so tapping the image goes straight to a picker
        // started for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Edit_Profile edit = loaded();
        edit.profileImage.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The result below is delivered through this same pending request, so the activity sees
        // request code 123.
        assertEquals(123, pick.requestCode);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(AccountJobsTest.picture())));
        // The compressed copy exists as soon as the result is handled. The upload then completes
        // in the background and ends with the toast.
        assertTrue(edit.compressedFile.isFile());
        idleUntil(() -> "Profile Updated...".equals(toast()));
        // The server's user record now names edit.fileName as the image, and its log shows the app
        // fetching that file from profileimages.
        assertTrue(StandIn.post("getUser_Data.php", "number", number).contains("\"images\":\"" + edit.fileName + "\""));
        idleUntil(() -> StandIn.log().contains("GET /profileimages/" + edit.fileName));
        // Fetching the image from outside the app shows the server serves as many bytes as the
        // compressed file holds.
        HttpURLConnection picture = (HttpURLConnection) new URL(StandIn.start() + "profileimages/" + edit.fileName).openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals(edit.compressedFile.length(), picture.getContentLengthLong());
    }

    /**
     * Builds Edit_Profile and waits until the city spinner has the registered city selected.
     * Callers therefore start from a form filled from the server.
     */
    private Edit_Profile loaded() throws InterruptedException {
        Edit_Profile edit = Robolectric.buildActivity(Edit_Profile.class).setup().get();
        idleUntil(() -> "Parliament Street".equals(edit.citySpinner.getSelectedItem()));
        assertEquals("Ravi", edit.nameField.getText().toString());
        return edit;
    }
}
