/*
 * Fills ProductNameStep's view fields and wires its handlers. Text changes in the name field go to
 * onTextChanged, and clicks on next and on the water and air layouts go through debouncing
 * listeners. Each view that gets a listener is kept, so unbind can remove the listeners and null
 * the fragment's fields. unbind may be called only once.
 */
package com.almerex.smartstove.ui.configuration.steps.product_name;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almerex.smartstove.R;

public class ProductNameStep_ViewBinding implements Unbinder {
  private ProductNameStep target;

  private View productnameEtView;

  private TextWatcher productnameEtTextWatcher;

  private View nextBtnView;

  private View idroLayoutView;

  private View airLayoutView;

  @UiThread
  public ProductNameStep_ViewBinding(final ProductNameStep target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.productname_et, "field 'mProductnameEt' and method 'onTextChanged'");
    // castView checks that the found view is an EditText and names the field in the failure
    // message if it is not.
    target.mProductnameEt = Utils.castView(view, R.id.productname_et, "field 'mProductnameEt'", EditText.class);
    productnameEtView = view;
    // Only onTextChanged is forwarded, matching the TEXT_CHANGED callback declared on the
    // fragment; the other two methods are left empty.
    productnameEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(productnameEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'onNextBtnClicked'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", Button.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextBtnClicked();
      }
    });
    // The checkboxes and the group are bound as fields only and receive no listeners.
    target.mIdroCheckbox = Utils.findRequiredViewAsType(source, R.id.idro_checkbox, "field 'mIdroCheckbox'", CheckBox.class);
    target.mAirCheckbox = Utils.findRequiredViewAsType(source, R.id.air_checkbox, "field 'mAirCheckbox'", CheckBox.class);
    target.mProductTypeGroup = Utils.findRequiredViewAsType(source, R.id.product_type_group, "field 'mProductTypeGroup'", Group.class);
    // The water and air layouts are bound as click targets only and are not stored in fragment
    // fields.
    view = Utils.findRequiredView(source, R.id.idro_layout, "method 'onIdroLayoutClicked'");
    idroLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIdroLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.air_layout, "method 'onAirLayoutClicked'");
    airLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAirLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so its view fields can still be
    // nulled below.
    ProductNameStep target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields means it holds no views once its view is destroyed.
    target.mProductnameEt = null;
    target.mNextBtn = null;
    target.mIdroCheckbox = null;
    target.mAirCheckbox = null;
    target.mProductTypeGroup = null;

    ((TextView) productnameEtView).removeTextChangedListener(productnameEtTextWatcher);
    // Removing a TextWatcher needs the same instance that was added, which is why the watcher was
    // kept in a field.
    productnameEtTextWatcher = null;
    productnameEtView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    idroLayoutView.setOnClickListener(null);
    idroLayoutView = null;
    airLayoutView.setOnClickListener(null);
    airLayoutView = null;
  }
}
