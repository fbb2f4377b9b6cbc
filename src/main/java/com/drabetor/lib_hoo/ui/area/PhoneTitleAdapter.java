/*
 * Shows country groups as titled sections, each holding a nested list of countries drawn by
 * PhoneInfoAdapter. setData rebuilds the section list with a fixed group of four frequently used
 * regions first, followed by the supplied groups in their given order. The single click listener
 * is passed down to every nested adapter, so a tap in any section delivers only the phone code.
 */
package com.drabetor.lib_hoo.ui.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetor.lib_hoo.R;
import com.drabetor.lib_hoo.core.onhttp.data.response.area.PhoneAreaResponse;

import java.util.ArrayList;

public class PhoneTitleAdapter extends RecyclerView.Adapter<PhoneTitleAdapter.ViewHolder> {

    /**
     * Owned by this adapter and never replaced; setData clears and refills it, so the caller's
     * groups are copied in rather than kept.
     */
    private ArrayList<PhoneAreaResponse.Data> list = new ArrayList<>();
    private PhoneInfoAdapter.OnItemClickListener listener;

    public PhoneTitleAdapter(PhoneInfoAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Passing 26 letter groups gives 27 sections, with the fixed group at position 0; the argument
     * must not be null, because addAll on null throws.
     */
    public void setData(ArrayList<PhoneAreaResponse.Data> PersonList) {
        this.list.clear();
        PhoneAreaResponse.Data data = new PhoneAreaResponse.Data();
        data.pingYing = "常用国家/地区";
        // This local list shadows the field of the same name, which is why the field is reached
        // through this.list on the lines around it.
        ArrayList<PhoneAreaResponse.Data.AreaInfo> list = new ArrayList<>();
        list.add(new PhoneAreaResponse.Data.AreaInfo("中国大陆", "86"));
        list.add(new PhoneAreaResponse.Data.AreaInfo("中国香港", "852"));
        list.add(new PhoneAreaResponse.Data.AreaInfo("中国澳门", "853"));
        list.add(new PhoneAreaResponse.Data.AreaInfo("中国台湾", "886"));

        data.countryList = list;
        this.list.add(data);
        this.list.addAll(PersonList);
        // Redraws every row, since the whole section list was replaced.
        notifyDataSetChanged();

    }

    @Override
    public PhoneTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_title, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneTitleAdapter.ViewHolder holder, int position) {
        // String.valueOf shows a missing group label as the text null.
        holder.tvTitle.setText(String.valueOf(list.get(position).pingYing));
        // A new layout manager and nested adapter are created on every bind, so a recycled section
        // shows only the countries of its new position.
        holder.reItem.setLayoutManager(new LinearLayoutManager(holder.reItem.getContext()));

        PhoneInfoAdapter adapter = new PhoneInfoAdapter(list.get(position).countryList, listener);
        holder.reItem.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView reItem;
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            reItem = itemView.findViewById(R.id.reItem);
        }
    }
}
