/*
 * Shows the privacy policy text, loaded from a raw resource in the app's language, and reports the
 * user's decision to the caller through the activity result. onCreate binds the views, sets up the
 * toolbar without an up button, then fills the text view. The close and accept buttons set
 * RESULT_CANCELED or RESULT_OK and finish; the registration screen reads that result in
 * onActivityResult.
 */
package com.almerex.smartstove.ui.auth.register;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almerex.smartstove.R;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.utils.language.LanguageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AuthPrivacyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.txt_privacy)
    TextView textViewPrivacy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_privacy);
        ButterKnife.bind(this);
        initUi();
        updateUI();
    }

        private void initUi() {

            // Setup toolbar
            setSupportActionBar(mToolbar);
            // Up navigation is off, so the screen is left through its buttons or back; back keeps
            // the default canceled result.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        private void updateUI() {

            // Only English and Italian texts are available; fall back to English
            String locale = LanguageManager.getISO639_1(getCustomApplication().getCurrentLocale());
            if (!"en".equals(locale) && !"it".equals(locale))
                locale = "en";
        // The resource name is built at run time, for example locale "it" gives privacy_it; the
        // fallback above limits it to privacy_en or privacy_it.
        InputStream rawResources = getResources().openRawResource(
                getResources().getIdentifier("privacy_" + locale, "raw", getPackageName()));

        // Leggo l'intero file
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(rawResources));

            // do reading, usually loop until end of file reading
            StringBuilder sb = new StringBuilder();
            // readLine strips line terminators, so each line gets a newline appended again; the
            // text keeps its breaks and gains one trailing newline.
            String mLine = reader.readLine();
            while (mLine != null) {
                sb.append(mLine); // process line
                sb.append('\n');
                mLine = reader.readLine();
            }

            textViewPrivacy.setText(sb);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                rawResources.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    @OnClick(R.id.btn_close)
    public void OnClose() {
        // A canceled result leaves the registration screen's checkbox as it was.
        setResult(RESULT_CANCELED);
        finish();
    }


    @OnClick(R.id.btn_accept)
    public void OnAccept() {
        setResult(RESULT_OK);
        finish();
    }
}
