/*
 * Shows the current weather at a stove's location, with a progress bar while loading and a failure
 * panel when nothing usable comes back. onCreateView reads the stove id, binds the views and
 * starts loadData, which fetches the stove from the database on an io thread and delivers it on
 * the main thread. onStoveAvailable then asks OpenWeatherAPIManager for the weather at the stove's
 * parsed position. A database error, an empty position, a null body and a network failure all end
 * in setWeatherCondition with no condition. That method picks icons, gradient and text colours for
 * the condition, or switches to the failure panel.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.weather;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.models.WeatherCondition;
import com.almerex.smartstove.data.network.OpenWeatherAPIManager;
import com.almerex.smartstove.data.network.response.WeatherResponse;
import com.almerex.smartstove.ui.BaseFragment;
import com.almerex.smartstove.utils.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoveWeatherFragment extends BaseFragment {
    @BindView(R.id.progress)
    ProgressBar meteoProgressBar;
    @BindView(R.id.content)
    View meteoContent;
    @BindView(R.id.load_failure)
    View loadFailure;
    @BindView(R.id.meteo_image)
    ImageView meteoImageImageView;
    @BindView(R.id.meteo_temp)
    TextView meteoTempTextView;
    @BindView(R.id.meteo_city)
    TextView meteoCityTextView;
    @BindView(R.id.meteo_temp_icon)
    ImageView mMeteoTempIcon;
    @BindView(R.id.meteo_temp_unit)
    TextView mMeteoTempUnit;
    @BindView(R.id.meteo_city_icon)
    ImageView mMeteoCityIcon;
    @BindView(R.id.background_gradient)
    ImageView mBackgroundGradient;

    /**
     * Kept from ButterKnife.bind so onDestroyView can clear the view fields; the null checks in
     * the callbacks depend on that clearing.
     */
    Unbinder unbinder;

    private String mStoveId;

    public static StoveWeatherFragment newInstance(String stoveId) {

        StoveWeatherFragment fragment = new StoveWeatherFragment();

        Bundle args = new Bundle();
        args.putString(Constants.KEY_STOVE_ID, stoveId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mStoveId = getArguments().getString(Constants.KEY_STOVE_ID);

        View fragmentView = inflater.inflate(R.layout.fragment_stove_weather, container, false);
        initUI(fragmentView);
        loadData();
        return fragmentView;
    }

    private void initUI(View view) {
        unbinder = ButterKnife.bind(this, view);

        // The screen starts in the loading state, with progress visible and content hidden, until
        // setWeatherCondition runs.
        meteoProgressBar.setVisibility(View.VISIBLE);
        meteoContent.setVisibility(View.GONE);
    }

    private void loadData() {
        // A database error is treated like a missing weather result, so the failure panel replaces
        // the progress bar.
        DatabaseManager.getDatabase().stoveDao().getStoveSingle(mStoveId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(stove -> onStoveAvailable(stove), throwable -> setWeatherCondition(null, Double.MIN_VALUE));
    }

    private void onStoveAvailable(StoveBean stove) {
        // A null stove returns before any view change, leaving the progress bar showing.
        if(stove == null)
            return;

        // Skip if the view is already gone
        if(!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED) || meteoCityTextView == null)
            return;

        // A stove with no position cannot be located, so the failure panel is shown without a
        // network call.
        if(TextUtils.isEmpty(stove.getPosition())) {
            setWeatherCondition(null, Double.MIN_VALUE);
            return;
        }

        meteoCityTextView.setText(stove.getLocality());

        // The first and second entries of the parsed position are passed to getWeather in that
        // order.
        Float[] coord = stove.getParsedPosition();

        // The request uses the app id stored in string resources; neither callback checks the view
        // itself, because setWeatherCondition does.
        OpenWeatherAPIManager.getInstance(getContext()).getWeather(getString(R.string.weatherApiAppId), coord[0], coord[1], new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> response) {
                WeatherResponse body = response.body();
                if(body != null) {
                    // Only the first entry of the weather list decides the condition, and the
                    // temperature is taken from the main block as returned.
                    setWeatherCondition(WeatherCondition.convertFromOpenWeather(body.getWeather().get(0).getId()), body.getMain().getTemp());
                } else {
                    setWeatherCondition(null, Double.MIN_VALUE);
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable throwable) {
                setWeatherCondition(null, Double.MIN_VALUE);
            }
        });
    }

    // Double.MIN_VALUE as temperature marks a missing weather result
    private void setWeatherCondition(WeatherCondition condition, double temp) {
        // Skip if the view is already gone
        if(getContext() == null || meteoProgressBar == null)
            return;

        // Progress and failure are hidden and content shown first; the failure branch then hides
        // content again.
        meteoProgressBar.setVisibility(View.GONE);
        loadFailure.setVisibility(View.GONE);
        meteoContent.setVisibility(View.VISIBLE);

        // Double.MIN_VALUE is the smallest positive double, so a real reading will practically
        // never match it, and only the explicit failure calls take this branch.
        if(condition == null || temp == Double.MIN_VALUE) {
            meteoImageImageView.setVisibility(View.INVISIBLE);
            meteoTempTextView.setVisibility(View.INVISIBLE);
            meteoCityTextView.setVisibility(View.INVISIBLE);
            meteoContent.setVisibility(View.GONE);
            loadFailure.setVisibility(View.VISIBLE);
            return;
        } else {
            // Each known condition sets seven things together: the weather icon, the background
            // gradient, the temperature icon, the temperature and unit colours, the pin icon and
            // the city colour.
            switch(condition) {
                case CLOUDY:
                    meteoImageImageView.setImageResource(R.drawable.ic_weather_cloudy);
                    mBackgroundGradient.setImageResource(R.drawable.gdnt_weather_cloudy);
                    mMeteoTempIcon.setImageResource(R.drawable.ic_weathertemp_cloudy);
                    meteoTempTextView.setTextColor(getContext().getResources().getColor(R.color.weather_clouds));
                    mMeteoTempUnit.setTextColor(getContext().getResources().getColor(R.color.weather_clouds));
                    mMeteoCityIcon.setImageResource(R.drawable.ic_weatherpin_cloudy);
                    meteoCityTextView.setTextColor(getContext().getResources().getColor(R.color.weather_clouds_city));
                    break;
                case RAIN:
                    meteoImageImageView.setImageResource(R.drawable.ic_weather_rain);
                    mBackgroundGradient.setImageResource(R.drawable.gdnt_weather_rain);
                    mMeteoTempIcon.setImageResource(R.drawable.ic_weathertemp_rain);
                    meteoTempTextView.setTextColor(getContext().getResources().getColor(R.color.weather_rain));
                    mMeteoTempUnit.setTextColor(getContext().getResources().getColor(R.color.weather_rain));
                    mMeteoCityIcon.setImageResource(R.drawable.ic_weatherpin_rain);
                    meteoCityTextView.setTextColor(getContext().getResources().getColor(R.color.weather_rain_city));
                    break;
                case SNOW:
                    meteoImageImageView.setImageResource(R.drawable.ic_weather_snow);
                    mBackgroundGradient.setImageResource(R.drawable.gdnt_weather_snow);
                    mMeteoTempIcon.setImageResource(R.drawable.ic_weathertemp_snow);
                    meteoTempTextView.setTextColor(getContext().getResources().getColor(R.color.weather_snow));
                    mMeteoTempUnit.setTextColor(getContext().getResources().getColor(R.color.weather_snow));
                    mMeteoCityIcon.setImageResource(R.drawable.ic_weatherpin_snow);
                    meteoCityTextView.setTextColor(getContext().getResources().getColor(R.color.weather_snow_city));
                    break;
                case SUN:
                    meteoImageImageView.setImageResource(R.drawable.ic_weather_sun);
                    mBackgroundGradient.setImageResource(R.drawable.gdnt_weather_sun);
                    mMeteoTempIcon.setImageResource(R.drawable.ic_weathertemp_sun);
                    meteoTempTextView.setTextColor(getContext().getResources().getColor(R.color.weather_sun));
                    mMeteoTempUnit.setTextColor(getContext().getResources().getColor(R.color.weather_sun));
                    mMeteoCityIcon.setImageResource(R.drawable.ic_weatherpin_sun);
                    meteoCityTextView.setTextColor(getContext().getResources().getColor(R.color.weather_sun_city));
                    break;
                // Any other condition keeps whatever images and colours the layout or an earlier
                // call set, but the temperature is still shown.
                default:
                    break;
            }
        }

        // Math.round gives a long, so 21.6 shows as 22 and -3.5 as -3, with no decimals.
        meteoTempTextView.setText(String.format("%1d", Math.round(temp)));

        meteoImageImageView.setVisibility(View.VISIBLE);
        meteoTempTextView.setVisibility(View.VISIBLE);
        meteoCityTextView.setVisibility(View.VISIBLE);
        meteoContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which makes later database or network callbacks return
        // early instead of touching destroyed views.
        unbinder.unbind();
    }

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        if(getActivity() != null)
            getActivity().onBackPressed();
    }
}
