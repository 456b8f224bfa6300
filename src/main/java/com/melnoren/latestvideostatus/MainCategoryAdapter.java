package com.melnoren.latestvideostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Binds a list of CategoryData to grid cells, each showing a title and a thumbnail.
 */
public class MainCategoryAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<CategoryData> categoryList;
    private Context context;

    public MainCategoryAdapter(Context aContext, ArrayList<CategoryData> aCategoryList) {
        layoutInflater = (LayoutInflater) aContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This keeps the caller's list itself, so a lookup by position here matches the caller's
        // own list.
        categoryList = aCategoryList;
        context = aContext;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the CategoryData, so callers read the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
// A ViewHolder keeps references to children views to avoid unnecessary calls
// to findViewById() on each row.
        MainCategoryAdapter.ViewHolder holder;

// When convertView is not null, we can reuse it directly, there is no need
// to reinflate it. We only inflate a new View when the convertView supplied
// by the GridView is null.
        if (convertView == null) {
            holder = new MainCategoryAdapter.ViewHolder();
            convertView = layoutInflater.inflate(R.layout.main_cat_custom, parent, false);

            holder.title = convertView.findViewById(R.id.txt_description);
            holder.thums = convertView.findViewById(R.id.imageView1);

            convertView.setTag(holder);
        } else {
// Get the ViewHolder back to get fast access to the title and image view.
            holder = (MainCategoryAdapter.ViewHolder) convertView.getTag();
        }

// Bind the data efficiently with the holder.
        CategoryData data = categoryList.get(position);
        holder.title.setText(data.getTitle());
        // Both branches set the image. A recycled cell would otherwise keep the previous row's
        // thumbnail. A null thumbnail falls back to the bg drawable.
        if (data.getThum() != null) {
            Glide.with(context).load(categoryList.get(position).getThum()).into(holder.thums);
        } else {
            holder.thums.setImageResource(R.drawable.bg);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView url;
        ImageView thums;
        TextView id;
    }
}
