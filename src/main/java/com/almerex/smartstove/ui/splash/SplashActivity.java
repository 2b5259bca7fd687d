/*
 * Entry screen that immediately opens the authentication landing screen and finishes itself, so
 * pressing back from that screen does not return here.
 */
package com.almerex.smartstove.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.auth.landing.AuthLandingActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, AuthLandingActivity.class));
        finish();
    }
}
