package com.almerex.smartstove.ui.auth.landing;

import android.os.Bundle;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.BaseActivity;

public class AuthLandingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_landing);
    }
}
