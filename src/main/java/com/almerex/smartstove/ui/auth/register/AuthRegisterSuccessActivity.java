/*
 * Shows the screen that follows a successful registration, with a toolbar. The OK button and the
 * back key both lead to closeActivity, which replaces the whole task with the landing screen.
 */
package com.almerex.smartstove.ui.auth.register;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.ui.auth.landing.AuthLandingActivity;

public class AuthRegisterSuccessActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_register_success);
        ButterKnife.bind(this);
        initUi();
    }



    private void initUi(){

        setSupportActionBar(mToolbar);

        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @OnClick(R.id.button_ok)
    public void onOkClicked(){
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity(){
        Intent i = new Intent(this, AuthLandingActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so the landing screen becomes its
        // root and back cannot return to the registration screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
