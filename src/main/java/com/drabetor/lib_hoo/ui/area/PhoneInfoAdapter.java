/*
 * Lists the countries of one group in a RecyclerView, showing each name and its phone code with a
 * leading plus sign, and passes the tapped country's code to a listener. The list is stored by
 * reference rather than copied, and each row reads it by position both when bound and when
 * clicked.
 */
package com.drabetor.lib_hoo.ui.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.core.onhttp.data.response.area.PhoneAreaResponse;

import java.util.ArrayList;

public class PhoneInfoAdapter extends RecyclerView.Adapter<PhoneInfoAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount reads its size directly, so it must not be null.
     */
    private ArrayList<PhoneAreaResponse.Data.AreaInfo> PersonList;
    private OnItemClickListener listener;

    public PhoneInfoAdapter(ArrayList<PhoneAreaResponse.Data.AreaInfo> PersonList, OnItemClickListener listener) {
        this.PersonList = PersonList;
        this.listener = listener;
    }

    @Override
    public PhoneInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_info, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneInfoAdapter.ViewHolder holder, int position) {
        holder.tvName.setText(PersonList.get(position).countryName);
        // The plus sign is for display only: code 852 shows as +852, while the listener receives
        // 852.
        holder.tvArea.setText("+" +PersonList.get(position).countryPhone);
        // Only the name view is clickable, not the code or the whole row; each bind sets a new
        // listener, replacing the one left over from the row's previous position.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up at click time by the position captured when the row was
                // bound, so the list must not shrink between binding and the click.
                listener.onClick(PersonList.get(position).countryPhone);
            }
        });
    }

    @Override
    public int getItemCount() {
        return PersonList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvArea;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvArea = itemView.findViewById(R.id.tvArea);
        }
    }

    /**
     * Receives the bare phone code string, without the plus sign.
     */
    public interface OnItemClickListener {
        void onClick(String phone);
    }
}
