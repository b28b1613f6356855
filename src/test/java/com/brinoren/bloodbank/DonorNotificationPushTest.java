/*
 * Covers donor search, the notification list and push handling under Robolectric. setUp registers
 * four accounts through StandIn around two city names built from the user's fresh number, then
 * stores that user in the "pref" preferences. Each test therefore searches a known set: an A+
 * donor and the user in city, a B+ donor in otherCity, and an A+ non-donor in city. Tests wait
 * with idleUntil for asynchronous replies, and one notification test swaps the notifications.tsv
 * file under StandIn.DATA and puts it back.
 */
package com.brinoren.bloodbank;

import static com.brinoren.bloodbank.StandIn.idleUntil;
import static com.brinoren.bloodbank.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import app.auth.DonorCitiesHandler;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DonorNotificationPushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private String city;
    private String otherCity;
    private String donor;

    @Before
    public void setUp() throws Exception {
        StandIn.startApp();
        prefs = context.getSharedPreferences("pref", 0);
        String me = StandIn.newNumber();
        // Both city names embed the user's number, tying them to this setUp's accounts.
        city = "Town" + me;
        otherCity = "Village" + me;
        donor = StandIn.newNumber();
        StandIn.register(donor, "pw", "Donor " + donor, city, "A+", "Yes");
        StandIn.register(StandIn.newNumber(), "pw", "Other " + me, otherCity, "B+", "Yes");
        // A resting account: same city and group as the donor, but donor flag No.
        StandIn.register(StandIn.newNumber(), "pw", "Resting " + me, city, "A+", "No");
        StandIn.register(me, "pw", "Me " + me, city, "A+", "Yes");
        // The id fetched for the user's number and password is stored with name and number, which
        // marks the user as logged in.
        String id = StandIn.idOf(me, "pw");
        prefs.edit().putString("number", me).putString("name", "Me " + me).putString("id", id).apply();
    }

    @Test
    public void donorsAreListedByCityAndBloodGroupAndCalled() throws Exception {
        Donor_List list = Robolectric.buildActivity(Donor_List.class).setup().get();
        // The adapter appears once the first, unfiltered reply is shown; the city spinner starts
        // with "All".
        idleUntil(() -> list.donorRecycler.getAdapter() != null);
        assertEquals("All", list.citySpinner.getItemAtPosition(0));
        assertTrue(list.cities.contains(city) && list.cities.contains(otherCity));
        List<String> names = new ArrayList<>();
        list.donors.forEach(found -> names.add(found.name));
        // The unfiltered list holds donors from both cities but neither the logged-in user nor the
        // resting non-donor.
        assertTrue(names.contains("Donor " + donor) && names.contains("Other " + prefs.getString("number", "")));
        assertFalse(names.contains("Me " + prefs.getString("number", "")));
        assertFalse(names.contains("Resting " + prefs.getString("number", "")));

        // Filtering by city and group position 1 must leave just the A+ donor; the wait also needs
        // the row bound and the progress dialog closed before the row is read.
        list.citySpinner.setSelection(list.cities.indexOf(city));
        list.bloodGroupSpinner.setSelection(1);
        list.searchButton.performClick();
        idleUntil(() -> list.donors.size() == 1 && list.donorRecycler.findViewHolderForAdapterPosition(0) != null && !list.progressDialog.isShowing());
        View row = list.donorRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Donor " + donor, ((TextView) row.findViewById(R.id.Name)).getText().toString());
        assertEquals(city, ((TextView) row.findViewById(R.id.City)).getText().toString());
        assertEquals("A+", ((TextView) row.findViewById(R.id.blood_group)).getText().toString());
        // The call button dials the donor's number with ACTION_DIAL, which opens the dialer
        // without placing the call.
        row.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + donor, dial.getDataString());
    }

    @Test
    public void noMatchShowsNoDataWhoseTapSearchesAgainAndGuestsCannotCall() throws Exception {
        Donor_List list = Robolectric.buildActivity(Donor_List.class).setup().get();
        idleUntil(() -> list.donorRecycler.getAdapter() != null);
        list.citySpinner.setSelection(list.cities.indexOf(otherCity));
        // otherCity has only a B+ donor, so group position 8 is expected to match no one.
        list.bloodGroupSpinner.setSelection(8);
        list.searchButton.performClick();
        ImageView noData = list.findViewById(R.id.imagenodata);
        idleUntil(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No Record Found", toast());
        assertEquals(0, list.donorRecycler.getAdapter().getItemCount());
        // Counts Search_Donor_List in the log by splitting on it, so a higher count later proves
        // the tap on the no-data image sent another search.
        int searches = StandIn.log().split("Search_Donor_List").length;
        noData.performClick();
        idleUntil(() -> StandIn.log().split("Search_Donor_List").length > searches && !list.progressDialog.isShowing());
        assertEquals(View.VISIBLE, noData.getVisibility());

        // Removing name and number makes the user a guest; group position 0 is expected to give at
        // least one row, whose call button then only toasts.
        prefs.edit().remove("name").remove("number").apply();
        list.bloodGroupSpinner.setSelection(0);
        list.searchButton.performClick();
        idleUntil(() -> list.donorRecycler.findViewHolderForAdapterPosition(0) != null && !list.progressDialog.isShowing());
        list.donorRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_call).performClick();
        assertEquals("Please login to call a donor", toast());
        assertNull(shadowOf(list).getNextStartedActivity());

        // The first city reply of a backend with no donor yet, as on first use: "All" is searched.
        Donor_List first = Robolectric.buildActivity(Donor_List.class).create().get();
        idleUntil(() -> first.donorRecycler.getAdapter() != null && !first.progressDialog.isShowing());
        first.cities.clear();
        first.citySpinner.setAdapter(null);
        new DonorCitiesHandler(first).onSuccess(200, null, new JSONObject("{\"response\":\"Success\",\"data\":[]}"));
        assertEquals("All", first.citySpinner.getSelectedItem());
        idleUntil(() -> !first.progressDialog.isShowing());
    }

    @Test
    public void notificationsAreListedAndOpenTheirLinks() throws Exception {
        Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class).setup().get();
        RecyclerView rows = screen.notificationList;
        idleUntil(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Blood Donation Camp", ((TextView) first.findViewById(R.id.Noti_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.Noti_desc)).getText().toString().startsWith("Donate blood"));
        assertNotNull(((ImageView) first.findViewById(R.id.Noti_Thumb)).getDrawable());
        // The thumbnail is fetched from the notification's image address, seen as a GET in the
        // log.
        idleUntil(() -> StandIn.log().contains("GET /images/camp.png"));
        first.performClick();
        assertEquals("https://www.example.org/camp", shadowOf(screen).getNextStartedActivity().getDataString());
        // Tapping the second row is expected to start nothing.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noNotificationsSaysSo() throws Exception {
        // The file is read first and written back in finally, so the rows return even if an
        // assertion fails; a file with only "# none" is expected to give no rows.
        byte[] rows = Files.readAllBytes(StandIn.DATA.resolve("notifications.tsv"));
        Files.write(StandIn.DATA.resolve("notifications.tsv"), "# none\n".getBytes());
        try {
            Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class).setup().get();
            idleUntil(() -> "No New Notification".equals(toast()));
            // With no rows, no adapter is set.
            assertNull(screen.notificationList.getAdapter());
        } finally {
            Files.write(StandIn.DATA.resolve("notifications.tsv"), rows);
        }
    }

    @Test
    public void pushMessageIsNotifiedAndBroadcastAndANewTokenLogged() throws Exception {
        List<Intent> broadcasts = new ArrayList<>();
        // The receiver is registered before the message arrives so the local broadcast is
        // captured.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.FCM-MESSAGE"));
        // setupService creates the service and calls onCreate; onMessageReceived is then called
        // directly with the data bundle.
        FirebaseMessagingService service = Robolectric.setupService(FirebaseMessagingService.class);
        Bundle message = new Bundle();
        message.putString("from", "blood-bank");
        message.putString("title", "Camp on Sunday");
        message.putString("body", "City hall, 9 am");
        message.putString("click_action", "com.brinoren.bloodbank.OPEN_NOTIFICATIONS");
        service.onMessageReceived(new RemoteMessage(message));

        // The first posted notification must carry title, body, the content string as summary, a
        // big picture, the logo icon, auto-cancel and the default sound.
        Notification shown = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Camp on Sunday", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("City hall, 9 am", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(context.getString(R.string.content), shown.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(R.drawable.logo2, shown.getSmallIcon().getResId());
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), shown.sound);
        // Tapping the notification fires an intent with the message's click_action.
        assertEquals("com.brinoren.bloodbank.OPEN_NOTIFICATIONS", shadowOf(shown.contentIntent).getSavedIntent().getAction());
        // The broadcast can arrive after this point, hence the wait; the title travels as the
        // "Title" extra.
        idleUntil(() -> broadcasts.size() == 1);
        assertEquals("Camp on Sunday", broadcasts.get(0).getStringExtra("Title"));

        // A new token is logged as "Token" joined straight to the token; the last entry under this
        // 23-character tag is read.
        service.onNewToken("token-2");
        assertEquals("Tokentoken-2", ShadowLog.getLogsForTag("FirebaseMessagingServic").get(ShadowLog.getLogsForTag("FirebaseMessagingServic").size() - 1).msg);
    }
}
