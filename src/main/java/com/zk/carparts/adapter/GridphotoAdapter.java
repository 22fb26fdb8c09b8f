/*
 * Builds a grid of picked photo paths with a trailing "add photo" tile, capped at nine cells.
 * getCount reserves one extra cell for that tile. getView loads real paths through Glide and shows
 * the add icon at the position equal to the path count. Each cell's ImageView is made square at
 * the column width passed in, and it is cached as the view's tag so recycled cells reuse it.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;

import java.util.List;

public class GridphotoAdapter extends BaseAdapter {
    private List<String> pathList;
    private Context mContext;
    private int mColumnWidth;
    public GridphotoAdapter(Context context, List<String> pathList, int mColumnWidth) {
        this.pathList=pathList;
        mContext=context;
        this.mColumnWidth=mColumnWidth;
    }

    @Override
    public int getCount() {
        // The count is the path count plus one for the add tile, capped at 9, and a null list
        // gives just the add tile. For example, 3 paths give 4 cells, while 9 paths give 9 cells,
        // so the add tile drops out and all nine photos show.
        return pathList == null ? 1 : pathList.size() + 1 <= 9 ? pathList.size() + 1 : 9;
    }

    @Override
    public String getItem(int i) {
        // Valid only below the path count, because the add tile has no path behind it; getView
        // calls it only for those positions.
        return pathList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView iv;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_image,null);
            iv=view.findViewById(R.id.imageView);
            view.setTag(iv);
            // The square size is applied only when a cell is inflated, and recycled cells keep it
            // because the column width is fixed for the adapter's lifetime.
            iv.setLayoutParams(new LinearLayout.LayoutParams(mColumnWidth,mColumnWidth));
        }else {
            iv=(ImageView)view.getTag();
        }
        if (pathList!=null&&i<pathList.size()+1){
            // Position equal to the path count is the add tile, e.g. position 3 when 3 paths
            // exist.
            if (i==pathList.size()){
                iv.setImageResource(R.mipmap.send_add_photo);
            }else {
                Glide.with(mContext).load(getItem(i)).into(iv);
            }
            if (i==9){
                iv.setVisibility(View.GONE);
            }
        } else {
            iv.setImageResource(R.mipmap.send_add_photo);
        }

        return view;
    }
}
