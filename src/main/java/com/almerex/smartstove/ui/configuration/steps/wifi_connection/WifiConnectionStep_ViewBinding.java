/*
 * Binds WifiConnectionStep's descriptionTv and the Wi‑Fi settings button's click to views from the
 * inflated layout, and unbind clears both so that the fragment holds no view references.
 */
package com.almerex.smartstove.ui.configuration.steps.wifi_connection;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class WifiConnectionStep_ViewBinding implements Unbinder {
    private WifiConnectionStep target;

    private View wifiSettingsBtnView;

    public WifiConnectionStep_ViewBinding(WifiConnectionStep target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks the id, naming the field or method in the
        // message.
        target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.description_tv, "field 'descriptionTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.wifi_settings_btn, "method 'onOpenWifiSettingsClicked'");
        wifiSettingsBtnView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenWifiSettingsClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WifiConnectionStep target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.descriptionTv = null;

        wifiSettingsBtnView.setOnClickListener(null);
        wifiSettingsBtnView = null;
    }
}
