/*
 * Handles the JSON login reply: a "response" of "Success" opens MainActivity, finishes Login and
 * copies the user fields from "data" into login.prefs, and any other value reports bad
 * credentials. onFinish closes the Login progress dialog after success or failure.
 */
package app.auth;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginJsonResponseHandler extends JsonHttpResponseHandler {
    public final Login login;

    public LoginJsonResponseHandler(Login activity) {
        this.login = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        vi.a(this.login.getApplicationContext(), "Error", 1, 3).setGravity(Gravity.CENTER, 0, 0);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getString("response").equals("Success")) {
                // MainActivity is started and Login finished before the array is parsed, so a
                // JSONException below leaves the new screen open with preferences only partly
                // written.
                login.startActivity(new Intent(login.getApplicationContext(), MainActivity.class));
                login.finish();
                JSONArray jsonarray = response.getJSONArray("data");
                // Each entry overwrites the same keys, so with two entries the prefs end up
                // holding the second entry's values.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    String name = jsonobject.getString("name");
                    String number = jsonobject.getString("number");
                    String bloodgroup = jsonobject.getString("bg");
                    String city = jsonobject.getString("city");
                    // The server key is "Gender" with a capital G, while the preference key is
                    // lowercase "gender".
                    String gender = jsonobject.getString("Gender");
                    String id = jsonobject.getString("id");
                    Log.d("Login", "Login=======>" + name + number);
                    // Each field is a separate edit().apply() rather than one batched write.
                    login.prefs.edit().putString("number", number).apply();
                    login.prefs.edit().putString("name", name).apply();
                    login.prefs.edit().putString("bloodgroup", bloodgroup).apply();
                    login.prefs.edit().putString("city", city).apply();
                    login.prefs.edit().putString("gender", gender).apply();
                    login.prefs.edit().putString("id", id).apply();
                    vi.a(this.login.getApplicationContext(), "Welcome " + login.prefs.getString("name", ""), 1, 1);
                }
                return;
            }
            // Reached when "response" is any value other than "Success"; a missing "response" key
            // throws instead and goes to the catch.
            vi.a(this.login.getApplicationContext(), "Invalid Username or Password", 1, 3).setGravity(Gravity.CENTER, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        if (this.login.progressDialog.isShowing()) {
            this.login.progressDialog.dismiss();
        }
    }
}
