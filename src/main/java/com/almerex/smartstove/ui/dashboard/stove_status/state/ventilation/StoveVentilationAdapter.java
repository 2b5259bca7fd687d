/*
 * RecyclerView adapter that shows one row per fan option of a stove and writes a choice straight
 * into the shared StoveStateBean. setStoveBean decides which rows exist from the stove's front fan
 * type and back fan count. onBindViewHolder builds the radio options for a row, checks the one
 * whose label matches the current value, and listens for new choices. Values pass between labels
 * and codes through Utility: currentValueString turns a state code into a label, and
 * onOptionChosen turns the chosen label back into a code.
 */
package com.almerex.smartstove.ui.dashboard.stove_status.state.ventilation;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almerex.smartstove.R;
import com.almerex.smartstove.data.DataConstants;
import com.almerex.smartstove.data.db.bean.StoveBean;
import com.almerex.smartstove.data.db.bean.StoveStateBean;
import com.almerex.smartstove.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per fan of the stove: the front fan (its mode, for the normal front fan, and its speed) and each duct.
 * A choice is written at once into the StoveStateBean given to setStoveBean, which the fragment then sends.
 */
public class StoveVentilationAdapter extends RecyclerView.Adapter<StoveVentilationAdapter.ViewHolder> {

    /**
     * These constants are row kinds, not positions. mRows maps each adapter position to its kind.
     */
    private static final int ROW_FRONT_MODE = 0;
    private static final int ROW_FRONT_SPEED = 1;
    private static final int ROW_CAN_1 = 2;
    private static final int ROW_CAN_2 = 3;

    private final List<Integer> mRows = new ArrayList<>();
    private StoveBean mStoveBean;
    private StoveStateBean mStoveStateBean;
    private Activity mActivity;

    /**
     * This must be called before any bind, because onBindViewHolder reads mActivity and both beans
     * without checks.
     */
    public void setStoveBean(StoveBean stoveBean, StoveStateBean stoveStateBean, Activity activity) {
        mStoveBean = stoveBean;
        mStoveStateBean = stoveStateBean;
        mActivity = activity;

        // For example, a normal front fan with two back fans gives [MODE, SPEED, CAN_1, CAN_2]. A
        // front fan of another type with one back fan gives [SPEED, CAN_1], and no front
        // ventilation with no back fans gives no rows.
        mRows.clear();
        if (stoveBean.hasFrontVentilation()) {
            if (DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NORMAL.equals(stoveBean.getFrontFan()))
                mRows.add(ROW_FRONT_MODE);
            mRows.add(ROW_FRONT_SPEED);
        }
        if (stoveBean.getBackFanCount() > 0)
            mRows.add(ROW_CAN_1);
        // Any count above two still yields only two duct rows.
        if (stoveBean.getBackFanCount() > 1)
            mRows.add(ROW_CAN_2);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stove_ventilation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int row = mRows.get(position);
        Resources res = mActivity.getResources();
        // The front fan type selects the speed options below and the code mapping in
        // onOptionChosen.
        String formula = mStoveBean.getFrontFan();
        int[] options;

        switch (row) {
            case ROW_FRONT_MODE:
                holder.nameTv.setText(R.string.stove_ventilation_front_mode);
                options = new int[]{R.string.stove_fanmode_off, R.string.stove_fanmode_on};
                break;
            case ROW_FRONT_SPEED:
                holder.nameTv.setText(R.string.stove_ventilation_front_speed);
                if (DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NORMAL.equals(formula))
                    options = new int[]{R.string.stove_fanspeed_n2, R.string.stove_fanspeed_n1, R.string.stove_fanspeed_0, R.string.stove_fanspeed_p1, R.string.stove_fanspeed_p2};
                else if (DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_ALWAYS_ON.equals(formula))
                    options = new int[]{R.string.stove_fanspeed_comfort, R.string.stove_fanspeed_auto};
                else
                    options = new int[]{R.string.stove_fanspeed_off, R.string.stove_fanspeed_comfort, R.string.stove_fanspeed_auto};
                break;
            // The default case covers both duct rows; the duct number shown is 1 for CAN_1 and 2
            // otherwise.
            default:
                holder.nameTv.setText(res.getString(R.string.stove_ventilation_canal, row == ROW_CAN_1 ? 1 : 2));
                options = mStoveBean.hasBackFanOffState()
                        ? new int[]{R.string.stove_fanmode_off, R.string.stove_fanmode_comfort, R.string.stove_fanmode_auto}
                        : new int[]{R.string.stove_fanmode_comfort, R.string.stove_fanmode_auto};
                break;
        }

        // The listener is cleared before the buttons are rebuilt and checked. Otherwise the
        // setChecked calls made while rebinding a recycled row would write into the state bean.
        holder.optionsRg.setOnCheckedChangeListener(null);
        holder.optionsRg.removeAllViews();
        // Options are matched by label text. A state shown as unknown, or any value whose label is
        // not among the options, leaves no button checked.
        String current = res.getString(currentValueString(row));
        for (int option : options) {
            RadioButton radioButton = new RadioButton(mActivity);
            // Each button gets a fresh id, because the RadioGroup tracks its single checked child
            // by id.
            radioButton.setId(View.generateViewId());
            radioButton.setText(option);
            holder.optionsRg.addView(radioButton);
            // Buttons are checked only after being added to the group, so the group keeps a single
            // choice.
            radioButton.setChecked(res.getString(option).equals(current));
        }
        // Only duct rows can be locked. A locked row still shows its value but all its buttons are
        // disabled.
        boolean locked = (row == ROW_CAN_1 && Utility.isOtherFanLocked(mStoveStateBean.getCan1FanMode()))
                || (row == ROW_CAN_2 && Utility.isOtherFanLocked(mStoveStateBean.getCan2FanMode()));
        for (int i = 0; i < holder.optionsRg.getChildCount(); i++) {
            holder.optionsRg.getChildAt(i).setEnabled(!locked);
        }
        showState(holder, row);

        holder.optionsRg.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checked = group.findViewById(checkedId);
            // A missing or unchecked button, such as the id reported when the group is cleared, is
            // ignored.
            if (checked == null || !checked.isChecked())
                return;
            // The button's label is the only link back to a code; Utility turns the text into the
            // value stored in the bean.
            onOptionChosen(row, checked.getText().toString());
            // Only this row's value text and icon are refreshed after the choice.
            showState(holder, row);
        });
    }

    private void onOptionChosen(int row, String name) {
        Resources res = mActivity.getResources();
        switch (row) {
            case ROW_FRONT_MODE:
                mStoveStateBean.setMainFanMode(Utility.getMainFanModeCode(name, res));
                break;
            case ROW_FRONT_SPEED:
                // Speed codes depend on the front fan type, the same value that picked the options
                // shown.
                mStoveStateBean.setMainFanSpeed(Utility.getMainFanSpeedCode(name, mStoveBean.getFrontFan(), res));
                break;
            case ROW_CAN_1:
                mStoveStateBean.setCan1FanMode(Utility.getOtherFanModeCode(name, res));
                break;
            case ROW_CAN_2:
                mStoveStateBean.setCan2FanMode(Utility.getOtherFanModeCode(name, res));
                break;
        }
    }

    private int currentValueString(int row) {
        switch (row) {
            case ROW_FRONT_MODE:
                Integer mode = mStoveStateBean.getMainFanMode();
                // A null mode shows as unknown, 0 as off, and any other value as on.
                return mode == null ? R.string.stove_fanmode_unknown
                        : mode == 0 ? R.string.stove_fanmode_off : R.string.stove_fanmode_on;
            case ROW_FRONT_SPEED:
                return Utility.getMainFanSpeedString(mStoveStateBean.getMainFanSpeed(), mStoveBean.getFrontFan());
            case ROW_CAN_1:
                return Utility.getOtherFanSpeedString(mStoveStateBean.getCan1FanMode());
            default:
                return Utility.getOtherFanSpeedString(mStoveStateBean.getCan2FanMode());
        }
    }

    private void showState(ViewHolder holder, int row) {
        holder.valueTv.setText(currentValueString(row));
        switch (row) {
            case ROW_FRONT_MODE:
                holder.stateIv.setImageResource(Utility.getMainFanModeIconName(mStoveStateBean.getMainFanMode()));
                break;
            case ROW_FRONT_SPEED:
                // For a normal front fan, the speed row shows the fan mode's icon. Other front fan
                // types show an icon for the speed code.
                holder.stateIv.setImageResource(DataConstants.PARAM_STOVE_MAIN_FAN_TYPE_NORMAL.equals(mStoveBean.getFrontFan())
                        ? Utility.getMainFanModeIconName(mStoveStateBean.getMainFanMode())
                        : Utility.getOtherFanModeIconName(mStoveStateBean.getMainFanSpeed()));
                break;
            case ROW_CAN_1:
                holder.stateIv.setImageResource(Utility.getOtherFanModeIconName(mStoveStateBean.getCan1FanMode()));
                break;
            default:
                holder.stateIv.setImageResource(Utility.getOtherFanModeIconName(mStoveStateBean.getCan2FanMode()));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the entries built by the last setStoveBean, and is 0 before it is
        // called.
        return mRows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView stateIv;
        final TextView nameTv;
        final TextView valueTv;
        final RadioGroup optionsRg;

        ViewHolder(View itemView) {
            super(itemView);
            stateIv = itemView.findViewById(R.id.state_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            valueTv = itemView.findViewById(R.id.value_tv);
            optionsRg = itemView.findViewById(R.id.options_rg);
        }
    }
}
