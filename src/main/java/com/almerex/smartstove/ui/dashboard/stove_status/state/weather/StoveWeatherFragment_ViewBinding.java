/*
 * Connects StoveWeatherFragment to its inflated layout. The constructor looks up the progress bar,
 * the content and failure panels, the weather and city views and the background gradient, assigns
 * each to the fragment's field, and wires the close button to onCloseClicked. Every lookup is
 * required, so a layout lacking one of these ids fails at bind time. unbind sets all of those
 * fields back to null, which is what the fragment's null checks on meteoCityTextView and
 * meteoProgressBar detect.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.weather;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class StoveWeatherFragment_ViewBinding implements Unbinder {
  private StoveWeatherFragment target;

  private View closeBtn;

  public StoveWeatherFragment_ViewBinding(StoveWeatherFragment target, View source) {
    this.target = target;

    target.meteoProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'meteoProgressBar'", ProgressBar.class);
    // The content and failure panels are kept as plain views because the fragment only changes
    // their visibility.
    target.meteoContent = Utils.findRequiredView(source, R.id.content, "field 'meteoContent'");
    target.loadFailure = Utils.findRequiredView(source, R.id.load_failure, "field 'loadFailure'");
    target.meteoImageImageView = Utils.findRequiredViewAsType(source, R.id.meteo_image, "field 'meteoImageImageView'", ImageView.class);
    target.meteoTempTextView = Utils.findRequiredViewAsType(source, R.id.meteo_temp, "field 'meteoTempTextView'", TextView.class);
    target.meteoCityTextView = Utils.findRequiredViewAsType(source, R.id.meteo_city, "field 'meteoCityTextView'", TextView.class);
    target.mMeteoTempIcon = Utils.findRequiredViewAsType(source, R.id.meteo_temp_icon, "field 'mMeteoTempIcon'", ImageView.class);
    target.mMeteoTempUnit = Utils.findRequiredViewAsType(source, R.id.meteo_temp_unit, "field 'mMeteoTempUnit'", TextView.class);
    target.mMeteoCityIcon = Utils.findRequiredViewAsType(source, R.id.meteo_city_icon, "field 'mMeteoCityIcon'", ImageView.class);
    target.mBackgroundGradient = Utils.findRequiredViewAsType(source, R.id.background_gradient, "field 'mBackgroundGradient'", ImageView.class);
    closeBtn = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClicked'");
    // Taps arriving too close together reach onCloseClicked only once.
    closeBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoveWeatherFragment target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields lets the fragment's late database and network callbacks see that the
    // view is gone and return early.
    target.meteoProgressBar = null;
    target.meteoContent = null;
    target.loadFailure = null;
    target.meteoImageImageView = null;
    target.meteoTempTextView = null;
    target.meteoCityTextView = null;
    target.mMeteoTempIcon = null;
    target.mMeteoTempUnit = null;
    target.mMeteoCityIcon = null;
    target.mBackgroundGradient = null;

    closeBtn.setOnClickListener(null);
    closeBtn = null;
  }
}
