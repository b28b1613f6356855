/*
 * Fills Notification_Activity's list from a JSON reply: on "Success" each "data" entry becomes a
 * NotificationItem appended to activity.notifications, and then a new adapter is set on
 * notificationList; otherwise "No New Notification" is reported. onFinish closes the progress
 * dialog either way.
 */
package app.auth;

import android.util.Log;

import app.auth.model.NotificationItem;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.Notification_Activity;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationJsonHandler extends JsonHttpResponseHandler {
    public final Notification_Activity activity;

    public NotificationJsonHandler(Notification_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getString("response").equals("Success")) {
                JSONArray jsonarray = response.getJSONArray("data");

                // Items are appended without clearing the list first, so a second reply adds to
                // the items already held.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    final NotificationItem curItem = new NotificationItem();

                    curItem.title = jsonobject.getString("SNTitle");
                    curItem.description = jsonobject.getString("SNDesc");
                    // The insert time is read and discarded, yet a missing "SNInsTime" still
                    // throws and stops parsing.
                    jsonobject.getString("SNInsTime");
                    curItem.image = jsonobject.getString("Image");
                    curItem.url = jsonobject.getString("SNWebUrl");

                    Log.d("Notiinfo", "====>" + jsonobject.getString("Image") + "Title==>" + jsonobject.getString("SNTitle"));

                    activity.notifications.add(curItem);
                }
                // The adapter is built only after the loop, so a JSONException mid-array leaves
                // earlier items in the list but no adapter set.
                Notification_Activity.NotificationAdapter adapter = activity.new NotificationAdapter(this);
                activity.notificationList.setAdapter(adapter);
            } else {
                vi.a(this.activity.getApplicationContext(), "No New Notification", 1, 5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }

    /**
     * Failures only reach the base class; nothing is shown to the user.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }
}
