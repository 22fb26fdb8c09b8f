/*
 * Shows a store's images in a grid or list followed by one extra "add photo" tile, and lets the
 * user enlarge, add or delete images. A tap on the extra tile goes to the host's Callback. A tap
 * on an image opens FangDaActivity with the whole list and the tapped index. Deleting an entry
 * whose id is the marker value removes it from the list at once. Any other delete sends a signed
 * GET request, and the entry is removed only after the server answers with code 200. The adapter
 * changes the caller's list in place, so the host sees removals without being told.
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.activity.FangDaActivity;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.GetStoreInfoBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

public class ShopRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<GetStoreInfoBean.DataBean.ImageBean> mLists;
    /**
     * Receives taps on the trailing add tile. Image taps are handled inside the adapter.
     */
    private Callback mCallback;
    private LayoutInflater layoutInflater;

    public ShopRecycleAdapter(Context context, List<GetStoreInfoBean.DataBean.ImageBean> list, Callback callback) {
        mContext = context;
        mLists = list;
        mCallback = callback;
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
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last position is the add tile, so it goes to the callback. The cast at
                    // the next extra only succeeds if the list's runtime class is Serializable.
                    if (getAdapterPosition() == mLists.size()) {
                        mCallback.clickIcon(v, getAdapterPosition());

                    } else {
                        Intent intent = new Intent(mContext, FangDaActivity.class);
                        intent.putExtra("mlist", (Serializable) mLists);
                        intent.putExtra("position", getAdapterPosition());
                        intent.putExtra("type", "3");
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SecondViewHolder secondViewHolder = (SecondViewHolder) holder;
        // The last position is the add tile, with no delete icon. Every earlier position loads its
        // image's file path with Glide and shows the delete icon. Any other case falls back to the
        // add placeholder.
        if (mLists != null && position < mLists.size() + 1) {
            if (position == mLists.size()) {
                secondViewHolder.iv_mfiai_image.setImageResource(R.mipmap.send_add_photo);
                secondViewHolder.shopInfo_icon_del.setVisibility(View.GONE);
            } else {
                secondViewHolder.shopInfo_icon_del.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(mLists.get(position).getFilepath())
                        .into(secondViewHolder.iv_mfiai_image);
            }
        } else {
            secondViewHolder.shopInfo_icon_del.setVisibility(View.GONE);
            secondViewHolder.iv_mfiai_image.setImageResource(R.mipmap.send_add_photo);
        }
        // The listener is set again on every bind, so it always uses the position of the current
        // bind.
        secondViewHolder.shopInfo_icon_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除操作，分两种情况插入的时候和后台返回的
                if (mLists.get(position).getImage_id().equals("x0011")) {
                    mLists.remove(position);
                    notifyDataSetChanged();

                } else {
                    delImage(mLists.get(position).getImage_id(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // One more than the image count, to leave room for the add tile. For example, 3 images
        // give 4 items: positions 0 to 2 are images and position 3 is the add tile.
        return mLists.size() + 1;
    }

    private void delImage(String imageid, final int position) {
        final GetStoreInfoBean.DataBean.ImageBean image = mLists.get(position);
        // The string to sign joins the app key with each parameter name and value in a fixed
        // order. It is hashed with MD5 and uppercased, and then sent as "sign" next to the same
        // parameters.
        String userUrl = "YOUR_APP_KEY" +
                "APP_ID" +
                "YOUR_APP_ID" +
                "image_id" +
                imageid +
                "user_id" +
                SharedfUtils.isGetUserId(mContext);
        String sign = Md5Utils.getMD5(userUrl).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://carparts.example/carparts/api/Store/delImage")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("image_id", imageid)
                .addParams("user_id", SharedfUtils.isGetUserId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, and the image stays in the list.
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LLog.d(getClass(), response);
                        // Any code other than 200 leaves the list unchanged and shows no message.
                        BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            // Removes the element taken before the request rather than the index,
                            // so the right entry goes even if positions shifted while the request
                            // ran.
                            mLists.remove(image);
                            notifyDataSetChanged();
                            ToastUtil.showShort(mContext, baseBean.getMsg());
                        }
                    }
                });
    }

    public interface Callback {
        void clickIcon(View v, int position);
    }
}
