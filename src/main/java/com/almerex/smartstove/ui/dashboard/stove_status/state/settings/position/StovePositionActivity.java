/*
 * Lets the user pick a stove's location on a map and returns it to the caller with address
 * details. onCreate reads the stove id, starts loading the map asynchronously and reads the stove
 * from the database. A stored "lat,lng" position is used if it parses; otherwise the device
 * location is requested. The map becoming ready and a position becoming known can happen in either
 * order, and both paths end in checkLocationAndMapAvailable, which moves the camera only once the
 * map exists. Confirming reverse-geocodes the map centre and finishes with RESULT_OK and a
 * StovePositionModel.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.settings.position;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.db.DatabaseManager;
import com.almerex.smartstove.data.models.StovePositionModel;
import com.almerex.smartstove.data.network.NetworkFramework;
import com.almerex.smartstove.data.network.callback.NetworkCallback;
import com.almerex.smartstove.data.network.response.google_maps.AddressComponentsItem;
import com.almerex.smartstove.data.network.response.google_maps.GeocodeResponse;
import com.almerex.smartstove.data.network.response.google_maps.ResultsItem;
import com.almerex.smartstove.ui.BaseActivity;
import com.almerex.smartstove.utils.PermissionsHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import permissions.dispatcher.PermissionRequest;

import timber.log.Timber;

public class StovePositionActivity extends BaseActivity implements OnMapReadyCallback {

  public static final String RESULT_POSITION = "RESULT_POSITION";

  private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

  private static final String KEY_STOVE_ID = "KEY_STOVE_ID";

  private GoogleMap mMap;

  private String mStoveId;
  /**
   * Latest known position, set from the stored stove position or from a device fix, and null until
   * one of them arrives.
   */
  LatLng mPosition;

  @BindView(R.id.confirm_btn) Button buttonConfirm;
  private LocationManager mLocationManager;

  /**
   * Callers should start the activity through this intent, because parseArguments throws when the
   * stove id extra is absent.
   */
  public static Intent getIntent(Context context, String stoveId) {
    Intent intent = new Intent(context, StovePositionActivity.class);
    intent.putExtra(KEY_STOVE_ID, stoveId);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_plant_map_selector);
    ButterKnife.bind(this);

    parseArguments();
    initUi();
    loadData();
  }

  private void parseArguments() {
    if (!getIntent().hasExtra(KEY_STOVE_ID)) {
      throw new RuntimeException("You cannot start this activity without a stove ID");
    }
    mStoveId = getIntent().getStringExtra(KEY_STOVE_ID);
  }

  private void initUi() {
    // Obtain the SupportMapFragment and get notified when the map is ready to be used.
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_localize);
    mapFragment.getMapAsync(this);
  }

  /**
   * The query runs on the io scheduler, and its result is delivered on the main thread, where the
   * fields and the map can be touched. A stove missing from the database starts from the device
   * location, as a missing position does.
   */
  private void loadData() {
    DatabaseManager.getDatabase().stoveDao()
        .getStoveSingle(mStoveId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(stove -> {

          // The position must split on commas into exactly two parts. For "45.5,11.5" the camera
          // centres on latitude 45.5, longitude 11.5. A string with another number of parts, or a
          // part that is not a number, falls through to loadLocation.
          if(stove.getPosition() != null && stove.getPosition().split(",").length == 2){
            String[] pos = stove.getPosition().split(",");
            try {
              mPosition = new LatLng(Float.parseFloat(pos[0]), Float.parseFloat(pos[1]));
              checkLocationAndMapAvailable();
              return;
            } catch (NumberFormatException e) {
              Timber.e(e, "%1$s is not a valid lat lng string", stove.getPosition());
            }
          }
          StovePositionActivityPermissionsDispatcher.loadLocationWithPermissionCheck(this);
        }, throwable -> StovePositionActivityPermissionsDispatcher.loadLocationWithPermissionCheck(this));
  }

  /**
   * Called when the map is ready to be used.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {

    mMap = googleMap;

    enableMyLocationIfPermitted();
    checkLocationAndMapAvailable();
  }

  /**
   * Uses the permissions already granted; the dispatcher asks for them first. With coarse permission, the last
   * network location, which may be null, is shown at once; with fine permission, a GPS fix is also
   * requested to replace it.
   */
  public void loadLocation() {
    if (mLocationManager == null) {
      mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }
    onLocationAvailable(
        mLocationManager != null && PermissionsHelper.isPermissionGranted(this,
            Manifest.permission.ACCESS_COARSE_LOCATION) ?
            mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null
    );

    if (mLocationManager != null && PermissionsHelper.isPermissionGranted(this,
        Manifest.permission.ACCESS_FINE_LOCATION)) {
      // Ask for a GPS fix; the listener stops updates after the first one
      mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 100,
          locationListener);
    }
    // The my-location layer is turned on here as well as in onMapReady, so it is enabled whichever
    // of the two runs after the map exists.
    if (PermissionsHelper.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        && mMap != null) {
      mMap.setMyLocationEnabled(true);
    }
  }

  /**
   * A null location, such as a missing last network fix, leaves mPosition unchanged.
   */
  private void onLocationAvailable(Location location) {
    if (location == null) {
      return;
    }
    mPosition = new LatLng(location.getLatitude(), location.getLongitude());
    checkLocationAndMapAvailable();
  }

  /**
   * Only the first fix is used: updates are removed before that fix is applied, and a fix that
   * arrives while the manager is null is ignored.
   */
  LocationListener locationListener = new LocationListener() {
    public void onLocationChanged(Location location) {
      if (mLocationManager != null) {
        mLocationManager.removeUpdates(this);
        onLocationAvailable(location);
      }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
  };

  /**
   * A known position is shown at zoom 12, and no position at zoom 5. Nothing happens until
   * onMapReady has stored the map, and onMapReady calls this method again itself.
   */
  private void checkLocationAndMapAvailable() {

    if(mMap == null) return;

    final float zoom;
    final CameraPosition cameraPosition;
    if(mPosition == null){
      // No known position: show a default area at a wide zoom
      cameraPosition = new CameraPosition.Builder().target(new LatLng(41.9102415, 12.3959148)).build();
      zoom = 5;
    }else{
      cameraPosition = new CameraPosition.Builder().target(mPosition).build();
      zoom = 12;
    }
    // Only the builder's target is read, because the zoom is passed separately to newLatLngZoom.
    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cameraPosition.target, zoom));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    StovePositionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  void showFineLocationPermissionRationale(PermissionRequest request) {
    PermissionsHelper.showRationaleForFineLocation(this, request);
  }

  void showDeniedForFineLocation() {
    PermissionsHelper.showDeniedForFineLocation(this);
  }

  @Override
  protected void onDestroy() {
    // A GPS fix that never came must not keep the updates running
    if (mLocationManager != null) {
      mLocationManager.removeUpdates(locationListener);
    }
    super.onDestroy();
  }

  private void enableMyLocationIfPermitted() {
    if (PermissionsHelper.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)
        && mMap != null) {
      mMap.setMyLocationEnabled(true);
    }
  }

  /**
   * Geocodes the current camera centre rather than mPosition, so panning the map is how the user
   * changes the position. Does nothing before the map is ready.
   */
  @OnClick(R.id.confirm_btn)
  public void onConfirmBtnClicked() {

    if(mMap == null) return;

    showLoadingDialog();
    NetworkFramework.getInstance(this)
      .geocodeLatLng(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude,
          new NetworkCallback<GeocodeResponse>() {
            @Override
            public void onSuccess(GeocodeResponse response) {
              // A missing or empty result list leaves the activity open with no result set;
              // onFinally still dismisses the loading dialog.
              if(response == null || response.getResults() == null || response.getResults().size() == 0) return;
              onGeocodeResponseReceived(response);
            }

            @Override
            public void onError(int statusCode, String errorMessage) {
              showErrorDialog(R.string.stove_position_failure_title, R.string.stove_position_failure);
            }

            @Override
            public void onNetworkUnavailable() {
              showErrorDialog(R.string.dialog_error_network_unavailable_title, R.string.error_network_unavailable);
            }

            @Override
            public void onFinally() {
              dismissLoadingDialogImmediately();
            }

          });
  }

  /**
   * Builds the result from the first geocode result only. Country and postal code take short names
   * and the three administrative levels take long names. Each component matches the first type in
   * this order, and a later component of the same type overwrites an earlier one.
   */
  private void onGeocodeResponseReceived(GeocodeResponse response) {

    StovePositionModel positionModel = new StovePositionModel();
    ResultsItem resultsItem = response.getResults().get(0);
    String level1 = null, level2 = null, level3 = null;
    for (AddressComponentsItem item : resultsItem.getAddressComponents()) {
      if (item.getTypes().contains("country")) {
        positionModel.setCountry(item.getShortName());
      } else if (item.getTypes().contains("postal_code")) {
        positionModel.setZipCode(item.getShortName());
      } else if (item.getTypes().contains("administrative_area_level_1")) {
        level1 = item.getLongName();
      } else if (item.getTypes().contains("administrative_area_level_2")) {
        level2 = item.getLongName();
      } else if (item.getTypes().contains("administrative_area_level_3")) {
        level3 = item.getLongName();
      }
    }

    // Joins the levels present, from level 1 to level 3, with single spaces. Level 1 "A", no level
    // 2 and level 3 "C" gives "A C"; with none present the locality is an empty string.
    StringBuilder locality = new StringBuilder();
    if (level1 != null) {
      locality.append(level1);
    }
    if (level2 != null) {
      if (locality.length() != 0) locality.append(" ");
      locality.append(level2);
    }
    if (level3 != null) {
      if (locality.length() != 0) locality.append(" ");
      locality.append(level3);
    }

    positionModel.setLocality(locality.toString());
    // The coordinates come from the geocode result's geometry, which can differ from the camera
    // centre sent in the request.
    positionModel.setLatitude(resultsItem.getGeometry().getLocation().getLat());
    positionModel.setLongitude(resultsItem.getGeometry().getLocation().getLng());

    Intent intent = new Intent();
    intent.putExtra(RESULT_POSITION, positionModel);
    setResult(RESULT_OK, intent);
    finish();
  }

}
