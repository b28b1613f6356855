package com.brinoren.bloodbank;

import android.os.Bundle;

import b.a.a.m_2;

public class Request_Blood extends m_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request__blood);
    }


}
