/*
 * Shows an alert as a full activity. The title, message and solution text come from the launching
 * Intent's extras, and the OK button closes the activity. ButterKnife.bind fills the three
 * TextView fields and wires OK to onClick before the texts are set.
 */
package com.almerex.smartstove.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almerex.smartstove.R;
import com.almerex.smartstove.utils.Constants;

public class AlertDialogActivity extends AppCompatActivity {

    @BindView(R.id.txt_title)
    TextView textViewTitle;
    @BindView(R.id.txt_message)
    TextView textViewMessage;
    @BindView(R.id.txt_solution)
    TextView textViewSolution;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog);

        // Must come after setContentView, because the bindings look up views in the inflated
        // layout. The fields stay null until this call.
        ButterKnife.bind(this);

        // A missing extra makes getStringExtra return null, and setText(null) leaves that TextView
        // empty instead of failing.
        textViewTitle.setText(getIntent().getStringExtra(Constants.BUNDLE_ALERT_TITLE));
        textViewMessage.setText(getIntent().getStringExtra(Constants.BUNDLE_ALERT_TEXT));
        textViewSolution.setText(getIntent().getStringExtra(Constants.BUNDLE_ALERT_SOLUTION));

    }

    @OnClick(R.id.btn_ok)
    public void onClick() {
        finish();
    }
}
