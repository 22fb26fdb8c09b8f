/*
 * Shows a store's images read-only. Each item loads its file path with Glide and keeps the delete
 * icon hidden. A tap opens FangDaActivity with the store id, the tapped position and type "2", not
 * with the image list. The item count equals the list size, with no add tile.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.activity.FangDaActivity;
import com.zk.carparts.bean.GetStoreInfoBean;

import java.util.List;

public class ShopRecycleDeraliAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GetStoreInfoBean.DataBean.ImageBean> mLists;
    /**
     * Passed on to FangDaActivity when an image is tapped.
     */
    private String store_id;
    private LayoutInflater layoutInflater;

    public ShopRecycleDeraliAdapter(Context context, List<GetStoreInfoBean.DataBean.ImageBean> list, String store_id) {
        mContext = context;
        mLists = list;
        this.store_id = store_id;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_shop_image, null);
        return new SecondViewHolder(view);
    }

    public class SecondViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_mfiai_image;
        public ImageView shopInfo_icon_del;

        public SecondViewHolder(View itemView) {
            super(itemView);
            iv_mfiai_image = itemView.findViewById(R.id.shopInfo_iv_icon);
            shopInfo_icon_del = itemView.findViewById(R.id.shopInfo_iv_icon_del);
            // Hidden once when the holder is created. Binding never changes the icon's visibility,
            // so recycled holders keep it hidden.
            shopInfo_icon_del.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FangDaActivity.class);
                    // Only the store id and index are passed. The image list itself is not sent to
                    // the activity.
                    intent.putExtra("store_id", store_id);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("type", "2");
                    mContext.startActivity(intent);

                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
        Glide.with(mContext)
                .load(mLists.get(position).getFilepath())
                .into(secondViewHolder.iv_mfiai_image);
    }

    @Override
    public int getItemCount() {

        return mLists.size();
    }
}
