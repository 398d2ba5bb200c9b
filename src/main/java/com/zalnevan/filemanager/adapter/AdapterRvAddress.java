/*
 * Shows a list of strings, one per row, and reports taps by position through RVAddResult. The list
 * is held by reference, not copied, so callers that change it must notify the adapter.
 */
package com.zalnevan.filemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.filemanager.R;
import com.zalnevan.filemanager.custom.MyText;

import java.util.ArrayList;

public class AdapterRvAddress extends RecyclerView.Adapter<AdapterRvAddress.ViewHolder> {
    private Context context;
    private ArrayList<String> arr;
    private RVAddResult onClickRvAdd;

    public AdapterRvAddress(Context context, ArrayList<String> arr, RVAddResult onClickRvAdd) {
        this.arr = arr;
        this.context = context;
        this.onClickRvAdd = onClickRvAdd;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view, onClickRvAdd);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv.setText(arr.get(position));
        // Only the last row gets the accent colour; with three items, position 2 does. Both
        // branches set a colour so a recycled row never keeps a stale one.
        if (position == arr.size() - 1) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else
            holder.tv.setTextColor(Color.BLACK);

    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        MyText tv;
        RVAddResult onClickRvAdd;

        public ViewHolder(View itemView, RVAddResult onClickRvAdd) {
            super(itemView);
            this.onClickRvAdd = onClickRvAdd;
            tv = itemView.findViewById(R.id.tv_item_add);
            tv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onClickRvAdd.onItemClick(getLayoutPosition());
        }
    }

    public interface RVAddResult {
        void onItemClick(int pos);
    }
}
