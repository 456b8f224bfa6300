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
 * Binds a list of SongListData to grid cells, each showing a title and an optional thumbnail.
 */
public class SongCatAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<SongListData> moviesList;
    private Context context;
    public SongCatAdapter(Context aContext, ArrayList<SongListData> aMoviesList) {
        layoutInflater = (LayoutInflater) aContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        moviesList = aMoviesList;
        context = aContext;
    }

    @Override
    public int getCount() {
        return moviesList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the SongListData; the click listener reads the list
        // directly.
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
        SongCatAdapter.ViewHolder holder;

// When convertView is not null, we can reuse it directly, there is no need
// to reinflate it. We only inflate a new View when the convertView supplied
// by the GridView is null.
        if (convertView == null) {
            holder = new SongCatAdapter.ViewHolder();
            convertView = layoutInflater.inflate(R.layout.song_sub_custom, parent, false);

            holder.title = convertView.findViewById(R.id.txt_description);
            holder.image = convertView.findViewById(R.id.imageView3);

            convertView.setTag(holder);
        } else {
// Get the ViewHolder back to get fast access to the title and image view.
            holder = (SongCatAdapter.ViewHolder) convertView.getTag();
        }

// Bind the data efficiently with the holder.
        SongListData data = moviesList.get(position);
        holder.title.setText(data.getStitle());

        // thum is null when the feed entry had no "thum" key. Both branches set the image, so a
        // recycled cell never shows an earlier row's thumbnail.
        if (data.getThum()!= null) {
            Glide.with(context).load(moviesList.get(position).getThum()).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.bg);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView title;
        ImageView image;
    }

}
