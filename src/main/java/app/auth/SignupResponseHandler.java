/*
 * Handles the registration reply. On a "Success" response each data object's name, number, blood
 * group, city and gender are saved to signup.prefs, and the chosen image is uploaded. When name
 * and number are present, the user is welcomed and sent to MainActivity, and Signup finishes.
 * These are the same keys LogoutResponseHandler later removes.
 */
package app.auth;

import android.content.Intent;
import android.widget.Toast;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.MainActivity;
import com.brinoren.bloodbank.Signup;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupResponseHandler extends JsonHttpResponseHandler {
    public final Signup signup;

    public SignupResponseHandler(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // errorResponse + "" turns a null body into the text "null" instead of throwing.
        Toast.makeText(this.signup, errorResponse + "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        if (this.signup.progressDialog.isShowing()) {
            this.signup.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            if (response.getString("response").equals("Success")) {
                JSONArray jSONArray = response.getJSONArray("data");

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String name = jSONObject.getString("name");
                    String number = jSONObject.getString("number");
                    String bloodGroup = jSONObject.getString("bg");
                    String city = jSONObject.getString("city");
                    String gender = jSONObject.getString("Gender");

                    // Each put uses its own apply. apply updates the in-memory preferences at
                    // once, so the contains check below sees these values before the disk write
                    // finishes.
                    this.signup.prefs.edit().putString("number", number).apply();
                    this.signup.prefs.edit().putString("name", name).apply();
                    this.signup.prefs.edit().putString("bloodgroup", bloodGroup).apply();
                    this.signup.prefs.edit().putString("city", city).apply();
                    this.signup.prefs.edit().putString("gender", gender).apply();

                    // Uploads signup.fileName and signup.compressedFile for each data object,
                    // before any navigation.
                    this.signup.uploadImage(this.signup.fileName, this.signup.compressedFile);

                    if (this.signup.prefs.contains("name") && this.signup.prefs.contains("number")) {
                        // The "" default for name is used only when the key is absent, which the
                        // check above rules out.
                        vi.a(this.signup.getApplicationContext(), "Welcome " + this.signup.prefs.getString("name", ""), 1, 1);
                        this.signup.startActivity(new Intent(this.signup.getApplicationContext(), MainActivity.class));
                        this.signup.finish();
                    }
                }
            } else {
                Toast.makeText(this.signup, "No Data", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
