package com.drabetor.lib_hoo.ui.area;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetor.lib_hoo.R;

/**
 * Letter index beside the area list: A to Z, one 20dp row each, so row i stands for group i + 1
 * (group 0 is the fixed "常用国家/地区").
 */
public class PhoneLetterAdapter extends RecyclerView.Adapter<PhoneLetterAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_letter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvLetter.setText(String.valueOf((char) ('A' + position)));
    }

    @Override
    public int getItemCount() {
        return 26;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tvLetter);
        }
    }
}
