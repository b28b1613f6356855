/*
 * Plain-text login reply handler that only reacts to failures, reporting "Error" centered on
 * screen; a successful reply is ignored.
 */
package app.auth;

import android.view.Gravity;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.Login;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class LoginResponseHandler extends TextHttpResponseHandler {
    public final Login login;

    public LoginResponseHandler(Login activity) {
        this.login = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        vi.a(this.login.getApplicationContext(), "Error", 1, 3).setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Does nothing, so the response body is discarded and no screen change happens.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }
}
