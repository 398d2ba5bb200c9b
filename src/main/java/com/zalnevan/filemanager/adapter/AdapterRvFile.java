/*
 * Binds ItemData entries into one of three row layouts, chosen by the layout resource id passed as
 * type. Thumbnails load through Glide. In selection mode, switched by change, chosen items show a
 * check icon instead. The list layout shows a count and a formatted time, the category grid shows
 * a folder's count in parentheses, and the file grid sizes thumbnails to a third of the screen
 * width. Clicks and long clicks forward layout positions to OnItemClickResult.
 */
package com.zalnevan.filemanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnevan.filemanager.R;
import com.zalnevan.filemanager.item.ItemData;

import java.util.ArrayList;
import java.util.Date;

public class AdapterRvFile extends RecyclerView.Adapter<AdapterRvFile.ViewHolder> {
    private Context context;
    private ArrayList<ItemData> arr;
    private OnItemClickResult onItemClickCategory;
    /**
     * A layout resource id, used both to inflate rows and to pick which views each holder binds.
     */
    private int type;
    private boolean isChoose;

    public AdapterRvFile(Context context, ArrayList<ItemData> arr, int type, OnItemClickResult onItemClickCategory) {
        this.context = context;
        this.arr = arr;
        this.onItemClickCategory = onItemClickCategory;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, since getItemViewType is not overridden.
        View view = LayoutInflater.from(context).inflate(type, parent, false);
        return new ViewHolder(view, type, onItemClickCategory);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isChoose && arr.get(position).isChoose()) {
            // Cancels a thumbnail load still pending for this recycled view, which would cover the
            // icon.
            Glide.clear(holder.imThumb);
            holder.imThumb.setImageResource(R.drawable.ic_choose);
        } else
            Glide.with(context)
                    .load(arr.get(position).getThumb())
                    .into(holder.imThumb);
        holder.tvName.setText(arr.get(position).getName());

        if (type == R.layout.item_category_list) {
            holder.tvNum.setText(arr.get(position).getNum());
            // Date takes milliseconds since the epoch; the pattern yields text such as 03/07/2021
            // 14:05.
            CharSequence date = DateFormat.format("MM/dd/yyyy HH:mm", new Date(arr.get(position).getTime()));
            holder.tvDate.setText(date);
        } else if (type == R.layout.item_category_grid) {
            if (arr.get(position).isFolder()) {
                // Keeps the text before the first space, so "12 items" becomes "(12)".
                holder.tvNum.setText("(" +
                        arr.get(position).getNum().substring(0, arr.get(position).getNum().indexOf(" ")) + ")");
                // Visibility is set in both branches because holders are recycled between folders
                // and files.
                holder.tvNum.setVisibility(View.VISIBLE);
            } else
                holder.tvNum.setVisibility(View.GONE);

        }
    }

    public void change(boolean isChoose) {
        this.isChoose = isChoose;
        // Rebinds every row so the icons switch between thumbnails and the check mark.
        notifyDataSetChanged();

    }

    public boolean isChoose() {
        return isChoose;
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView imThumb;
        TextView tvName;
        TextView tvDate;
        TextView tvNum;
        OnItemClickResult onItemClickCategory;

        ViewHolder(View itemView, int type, OnItemClickResult onItemClickCategory) {
            super(itemView);
            this.onItemClickCategory = onItemClickCategory;

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            tvName = itemView.findViewById(R.id.tv_item_name);
            imThumb = itemView.findViewById(R.id.im_item_list);
            switch (type) {
                case R.layout.item_category_list:
                    tvDate = itemView.findViewById(R.id.tv_item_data);
                    tvNum = itemView.findViewById(R.id.tv_item_num);
                    break;
                case R.layout.item_category_grid:
                    tvNum = itemView.findViewById(R.id.tv_item_num);
                    LinearLayout ll = itemView.findViewById(R.id.ll);
                    float dimension = context.getResources().getDimension(R.dimen._5dp);
                    int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                    // Two columns fill the width minus four 5dp gaps. For example, 1080 px with
                    // 5dp = 15 px gives (1080 − 60) / 2 = 510 px wide and 9 × 510 / 8 = 573 px
                    // tall.
                    int width = (int) ((widthPixels - 4 * dimension) / 2f);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, 9 * width / 8);
                    ll.setLayoutParams(lp);
                    break;
                case R.layout.item_file_grid:
                    // Three square cells fill the width minus six 10dp margins. For example, 1080
                    // px with 10dp = 30 px gives (1080 − 180) / 3 = 300 px.
                    int size = (int) ((context.getResources().getDisplayMetrics().widthPixels -
                            6 * context.getResources().getDimension(R.dimen._10dp)) / 3f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    imThumb.setLayoutParams(layoutParams);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            onItemClickCategory.onItemClick(getLayoutPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            onItemClickCategory.onItemLongClick(getLayoutPosition());
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
