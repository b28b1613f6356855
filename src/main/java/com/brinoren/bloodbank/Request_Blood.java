/*
 * Screen that only inflates activity_request__blood and has no behaviour beyond showing that
 * layout.
 */
package com.brinoren.bloodbank;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Request_Blood extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request__blood);
    }


}
