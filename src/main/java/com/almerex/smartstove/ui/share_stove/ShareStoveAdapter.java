/*
 * Shows one row per shared user, with the user string and a remove button; tapping remove passes
 * that row's user to the ClickListener. The list is replaced as a whole by setUsers, which redraws
 * every row.
 */
package com.almerex.smartstove.ui.share_stove;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almerex.smartstove.R;

import java.util.ArrayList;
import java.util.List;

public class ShareStoveAdapter extends RecyclerView.Adapter<ShareStoveAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setUsers is called.
     */
    private List<String> mUsers = new ArrayList<>();
    private ClickListener mClickListener;

    public ShareStoveAdapter(ClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_share_stove_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The user is captured per bind, and setting a new listener replaces the one a recycled
        // row had, so a tap always reports the row's current user.
        final String user = mUsers.get(position);

        holder.mNameTv.setText(user);
        holder.mRemoveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onRemoveSharedStoveClicked(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public void setUsers(List<String> users) {
        // Keeps the caller's list without copying it; later changes by the caller appear only
        // after the next notify.
        mUsers = users;
        notifyDataSetChanged();
    }

    public interface ClickListener {
        void onRemoveSharedStoveClicked(String user);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_tv) TextView mNameTv;
        @BindView(R.id.remove_btn) ImageButton mRemoveBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills mNameTv and mRemoveBtn from the row view before onBindViewHolder uses them.
            ButterKnife.bind(this, itemView);
        }
    }

}
