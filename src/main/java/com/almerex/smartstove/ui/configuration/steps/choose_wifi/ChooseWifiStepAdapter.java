/*
 * Lists SSID strings followed by one fixed last row for manual entry, and forwards taps to a
 * Listener. Positions 0 to size-1 are SSID rows and position size is the manual row, so
 * getItemCount, getItemViewType and onBindViewHolder all rely on that single rule. Click handling
 * is attached when each view holder is created, through ClickableViewHolderV2.
 */
package com.almerex.smartstove.ui.configuration.steps.choose_wifi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almerex.smartstove.R;
import com.tallevio.recyclerview.utils.ClickableViewHolderV2;

import java.util.ArrayList;
import java.util.List;

public class ChooseWifiStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_SSID = 0;
    private static final int VIEW_TYPE_MANUAL = 1;

    private Listener mListener;

    /**
     * Starts empty, so the adapter shows only the manual row until setSsidList is called.
     */
    private List<String> mSsidList = new ArrayList<>();

    public ChooseWifiStepAdapter(Listener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SSID: {
                // Each SSID row gets a click listener that passes its String argument on to
                // onSsidChosen.
                return new SsidViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_pair_choosewifi_ssid_item, parent, false),
                    new ClickableViewHolderV2.SimpleClickListener<>(ssid -> mListener.onSsidChosen(ssid)));
            }
            case VIEW_TYPE_MANUAL: {
                return new ManualViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_pair_choosewifi_manual_item, parent, false),
                    new ClickableViewHolderV2.SimpleClickListener<>(v -> mListener.onManualSsidChosen()));
            }
            default: {
                // Only the two types returned by getItemViewType can reach here, so any other
                // value means the type mapping is out of step.
                throw new RuntimeException("Wrong view type");
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_SSID: {
                onBindSsidViewHolder((SsidViewHolder) holder, position);
                break;
            }
            case VIEW_TYPE_MANUAL: {
                onBindManualViewHolder((ManualViewHolder) holder, position);
                break;
            }
        }
    }

    private void onBindManualViewHolder(ManualViewHolder holder, int position) {

    }

    private void onBindSsidViewHolder(SsidViewHolder holder, int position) {
        // position is always below mSsidList.size() here, because the row at size is always the
        // manual type.
        String item = mSsidList.get(position);

        holder.bind(item);

        holder.mSsidTv.setText(item);
    }

    @Override
    public int getItemCount() {
        // One extra row for manual entry: an empty list gives a count of 1, and three SSIDs give
        // 4.
        return mSsidList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three SSIDs, positions 0 to 2 are SSID rows and position 3 is the manual row.
        if (position == mSsidList.size()) {
            return VIEW_TYPE_MANUAL;
        } else {
            return VIEW_TYPE_SSID;
        }
    }

    public void setSsidList(List<String> ssidList) {
        // Stores the caller's list reference as is. The list must not be null, because
        // getItemCount calls size on it.
        mSsidList = ssidList;

        notifyDataSetChanged();
    }

    public class SsidViewHolder extends ClickableViewHolderV2<String> {

        @BindView(R.id.ssid_tv)
        TextView mSsidTv;

        public SsidViewHolder(@NonNull View itemView,
                              ClickViewHolderInterface<String> clickListener) {
            super(itemView, clickListener);

            ButterKnife.bind(this, itemView);
        }
    }

    public class ManualViewHolder extends ClickableViewHolderV2<Void> {

        public ManualViewHolder(@NonNull View itemView,
                                ClickViewHolderInterface<Void> clickListener) {
            super(itemView, clickListener);
        }
    }

    /**
     * Callbacks for the two row kinds; the manual row passes no value.
     */
    public interface Listener {
        void onSsidChosen(String ssid);
        void onManualSsidChosen();
    }
}
