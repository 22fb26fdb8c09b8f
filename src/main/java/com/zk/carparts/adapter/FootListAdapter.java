/*
 * Fills each row of a list of visited stores from ZujiBean.DataBean entries: store name, business,
 * photo, visit time and a status label whose meaning depends on typeNum and the stored user type.
 * Tapping the phone, QQ or WeChat icon opens a ShowPopUtils popup backed by one of the three small
 * service adapters. Picking an entry dials the number, opens a QQ chat, or copies the WeChat id
 * and launches WeChat. Toggling the favourite label changes the row's bean at once and then sends
 * a signed GET request. The list is held by reference, so setIs_favor and remove changes are seen
 * by whoever passed it in.
 */
package com.zk.carparts.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.ZujiBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.PhoneUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 用作足迹
 */

public class FootListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Read once at construction and used both in the sign strings and as a request parameter, so a
     * later change to the stored user id is not picked up by this adapter.
     */
    private String user_id;
    /**
     * Row data, mutated in place by the favourite toggles and by row removal.
     */
    private ArrayList<ZujiBean.DataBean> mList;
    /**
     * A value of 1 selects the consult/favourite label chosen by user type; any other value shows
     * every row as favourited, with remove-on-click; 3 also hides the visit time.
     */
    private int typeNum;

    public FootListAdapter(Context context, ArrayList<ZujiBean.DataBean> list, int typeNum) {
        this.mContext = context;
        this.mList = list;
        this.typeNum = typeNum;
        user_id = SharedfUtils.isGetUserId(context);
    }

    @Override
    public int getCount() {
        // Size is read live, so a removed row disappears on the next notifyDataSetChanged.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Anonymous listeners can only capture effectively final locals, and hodle is reassigned
        // when a recycled view is used, hence this final copy.
        final ViewHodle finalViewHodle;
        // A fresh holder is allocated on every call but is discarded when a recycled view supplies
        // its own holder through its tag.
        ViewHodle hodle = new ViewHodle();

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footp, null, false);//新建view
            hodle.shop_name = view.findViewById(R.id.itemfoot_tv_name);
            hodle.shop_yewu = view.findViewById(R.id.itemcarlist_tv_brand);
            hodle.shop_talk = view.findViewById(R.id.tv_talk);
            hodle.itemcarlist_tv_time = view.findViewById(R.id.itemcarlist_tv_time);
            hodle.shop_icon = view.findViewById(R.id.itemfoot_iv_icon);
            hodle.mIv_qq = view.findViewById(R.id.iv_if_qq);
            hodle.mIv_weixin = view.findViewById(R.id.iv_if_weixin);
            hodle.mIv_phone = view.findViewById(R.id.iv_if_phone);

            hodle.mIv_tj = view.findViewById(R.id.itemfoot_tv_tj);//推荐
            hodle.mIv_rz = view.findViewById(R.id.itemfoot_tv_statu);//认证
            // Storing the holder as the tag lets recycled views skip the findViewById lookups.
            view.setTag(hodle);
        } else {
            hodle = (ViewHodle) view.getTag();
        }
        finalViewHodle = hodle;


        if (typeNum == 1) {
            // The user type is read from SharedfUtils on every bind; type "1" sees consult status,
            // all others see favourite status.
            if (SharedfUtils.isGetUserType(mContext).equals("1")) {
                hodle.shop_talk.setVisibility(View.VISIBLE);
                hodle.mIv_tj.setVisibility(View.GONE);
                hodle.mIv_rz.setVisibility(View.GONE);

                // Only the exact string "1" counts as consulted; any other value shows the
                // not-consulted text and icon.
                if (mList.get(i).getIs_consult().equals("1")) {
                    hodle.shop_talk.setText("已咨询");
                    //更改图片样式
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.foot_talk);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.foot_untalk);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hodle.shop_talk.setText("未咨询");
                    hodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                }
            } else {
                hodle.shop_talk.setVisibility(View.VISIBLE);
                hodle.mIv_tj.setVisibility(View.GONE);
                hodle.mIv_rz.setVisibility(View.GONE);
                // Only is_favor 1 shows as collected; 0 or any other value shows as not collected.
                if (mList.get(i).getIs_favor() == 1) {
                    hodle.shop_talk.setText("已收藏");
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pop_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                } else {

                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.collection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    hodle.shop_talk.setText("未收藏");
                    hodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                }
                hodle.shop_talk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Label, icon and bean change first and the request runs afterwards. For
                        // example, a bean with is_favor 1 shows 未收藏, sends the cancel request and
                        // is set to 0.
                        if (mList.get(i).getIs_favor() == 0) {
                            finalViewHodle.shop_talk.setText("已收藏");
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pop_zan);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            finalViewHodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                            //请求收藏
                            getCollectionStore(mList.get(i).getUser_id());
                            mList.get(i).setIs_favor(1);
                        } else {
                            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.collection);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            finalViewHodle.shop_talk.setText("未收藏");
                            finalViewHodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                            getCancelCollectionStore(mList.get(i).getUser_id());
                            mList.get(i).setIs_favor(0);
                        }


                    }
                });
                //是否认证
                if (mList.get(i).getCertification().equals("1")) {
                    // Certification "1" gives the blue badge, any other value the gray one.
                    hodle.mIv_rz.setImageResource(R.mipmap.authentication_blue);
                } else {
                    hodle.mIv_rz.setImageResource(R.mipmap.authentication_gray);
                }

                //是否推荐
                int isTj = mList.get(i).getIs_recommend();

                // Only 1 and 0 set an image; other values leave whatever image the recycled view
                // already had.
                if (isTj == 1) {
                    hodle.mIv_tj.setImageResource(R.mipmap.hot_red);
                } else if (isTj == 0) {
                    hodle.mIv_tj.setImageResource(R.mipmap.hot_gray);
                }

            }

        } else {
            // Every row here is shown as collected, whatever its is_favor value.
            hodle.shop_talk.setVisibility(View.VISIBLE);
            hodle.mIv_tj.setVisibility(View.GONE);
            hodle.mIv_rz.setVisibility(View.GONE);

            hodle.shop_talk.setText("已收藏");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pop_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边


            // Cancelling sends the request, then removes row i and redraws. The label change is
            // only seen until the refresh, because the row is gone afterwards.
            hodle.shop_talk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.collection);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    finalViewHodle.shop_talk.setText("未收藏");
                    finalViewHodle.shop_talk.setCompoundDrawables(drawable, null, null, null);//画在左边
                    //请求取消收藏
                    getCancelCollectionStore(mList.get(i).getUser_id());
                    mList.get(i).setIs_favor(0);
                    // Removal shifts later rows down by one; with 5 rows, removing index 2 makes
                    // the old index 3 the new index 2.
                    mList.remove(i);
                    notifyDataSetChanged();
                }
            });


        }

        // Numbers are listed mobile first, then fixed lines, then contact telephones. One fixed
        // line and two contacts give 4 entries in that order.
        finalViewHodle.mIv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> phoneList = new ArrayList<>();
                phoneList.add(mList.get(i).getTelephone());
                //固定电话
                for (int t = 0; t < mList.get(i).getFixed_tel().size(); t++) {
                    phoneList.add(mList.get(i).getFixed_tel().get(t).getFixed_tel());
                }
                //联系人电话
                for (int f = 0; f < mList.get(i).getTelephones().size(); f++) {
                    phoneList.add(mList.get(i).getTelephones().get(f).getTelephone());
                }
                showPhoneService(phoneList, finalViewHodle.mIv_phone);
            }
        });
        finalViewHodle.mIv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty QQ list shows a toast instead of the popup; the WeChat icon below
                // follows the same rule.
                if (mList.get(i).getQq().size() > 0) {
                    showService(mList.get(i).getQq(), finalViewHodle.mIv_qq);
                } else {
                    ToastUtil.showShort(mContext, "当前店铺暂无QQ");
                }
            }
        });
        finalViewHodle.mIv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(i).getWechat().size() > 0) {
                    showwxService(mList.get(i).getWechat(), finalViewHodle.mIv_weixin);
                } else {
                    ToastUtil.showShort(mContext, "当前店铺暂无微信");
                }
            }
        });

        // Only typeNum 3 hides the time; the text is still set either way.
        if (typeNum == 3) {//3时隐藏时间
            hodle.itemcarlist_tv_time.setVisibility(View.GONE);
        } else {
            hodle.itemcarlist_tv_time.setVisibility(View.VISIBLE);
        }
        //时间戳
        hodle.itemcarlist_tv_time.setText(timeyear(mList.get(i).getVisit_time()));
        //店名
        hodle.shop_name.setText(mList.get(i).getStore_name());
        //业务
        hodle.shop_yewu.setText(mList.get(i).getBusiness());
        // Glide shows logo_fang while the photo loads.
        Glide.with(mContext).load(mList.get(i).getPhoto())
                .placeholder(R.mipmap.logo_fang)
                .into(hodle.shop_icon);

        return view;
    }

    /**
     * 时间戳转换成字符窜
     */
    public static String timeyear(long time) {
        // Uses the device's default locale and time zone, and builds a new formatter on every
        // call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//初始化Formatter的转换格式
        // The multiplication is done in long, so it does not overflow an int. On a device set to
        // UTC, 60 becomes 60000 ms and formats as 1970-01-01 00:01.
        return simpleDateFormat.format(time * 1000);  //时间戳单位是秒，乘以1000转为毫秒
    }

    /**
     * 启动到app
     */
    private void goQQ(String qq) {
        // ACTION_VIEW on this URI opens whichever installed app handles the mqqwpa scheme, with
        // the chosen number as uin.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;//uin是发送过去的qq号码
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));//打开qq应用
    }

    private void goWX() {
        Intent intent = new Intent();
        // An explicit component targets the launcher activity of the com.tencent.mm package,
        // started as a launcher-category MAIN intent.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    /////////////////////QQ服务///////////下拉
    private void showService(final List<ZujiBean.DataBean.QqBean> qqList, ImageView iv) {
        // Each tap builds a new popup anchored to the tapped icon; getV returns its content view
        // holding the title, hint and list.
        final ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showServiceList(mContext, iv);
        View qqV = showPopUtils.getV();
        TextView tv_title = qqV.findViewById(R.id.tv_pss_title);
        tv_title.setText("温馨提示");
        qqV.findViewById(R.id.tv_pss_hint).setVisibility(View.VISIBLE);
        TextView tv_hint = qqV.findViewById(R.id.tv_pss_hint);
        tv_hint.setText(R.string.qq_hint);
        ListView lv = qqV.findViewById(R.id.lv_pss_service);
        lv.setAdapter(new FootQQserviceAdapter(mContext, qqList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the chosen QQ chat, then dismisses the popup.
                goQQ(qqList.get(position).getQq());
                showPopUtils.getPop().dismiss();
            }
        });
    }

    /////////////////////微信服务///////////下拉
    private void showwxService(final List<ZujiBean.DataBean.WechatBean> wxList, ImageView iv) {
        final ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showServiceList(mContext, iv);
        View qqV = showPopUtils.getV();
        TextView tv_title = qqV.findViewById(R.id.tv_pss_title);
        tv_title.setText("温馨提示");
        qqV.findViewById(R.id.tv_pss_hint).setVisibility(View.VISIBLE);
        TextView tv_hint = qqV.findViewById(R.id.tv_pss_hint);
        tv_hint.setText(R.string.weixin_hint);
        ListView lv = qqV.findViewById(R.id.lv_pss_service);
        lv.setAdapter(new FootWXserviceAdapter(mContext, wxList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The WeChat id is copied to the clipboard before launching the app, so the user
                // can paste it when adding the contact.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(wxList.get(position).getWechat());
                ToastUtil.showShort(mContext, "已复制,请添加好友后沟通");
                goWX();
                showPopUtils.getPop().dismiss();
            }
        });
    }

    /////////////////////电话服务///////////下拉
    private void showPhoneService(final List<String> phoneList, ImageView iv) {
        final ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showServiceList(mContext, iv);
        View qqV = showPopUtils.getV();
        TextView tv_title = qqV.findViewById(R.id.tv_pss_title);
        // Unlike the QQ and WeChat popups, the hint view is not made visible here.
        tv_title.setText("请选择号码");
        ListView lv = qqV.findViewById(R.id.lv_pss_service);
        lv.setAdapter(new FootPhoneserviceAdapter(mContext, phoneList));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dials the chosen entry through PhoneUtils and closes the popup.
                PhoneUtils.callPhone(mContext, phoneList.get(position));
                showPopUtils.getPop().dismiss();
            }
        });
    }

    //请求收藏
    private void getCollectionStore(final String store_id) {
        // The sign is a fixed prefix, then store_id, then user_id, hashed with MD5 and uppercased;
        // the cancel request builds the same string, so both endpoints share one signing rule.
        String md5Parse = "YOUR_SIGN_KEYAPP_IDYOUR_APP_IDstore_id" + store_id +
                "user_id" + user_id;
        String md5 = Md5Utils.getMD5(md5Parse).toUpperCase();

        // Sends a GET request with the app id, sign, store id and user id as query parameters; the
        // callback runs asynchronously after the bean has already been changed.
        OkHttpUtils.get().url("http://api.example/carparts/api/Store/collectionStore")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", md5)
                .addParams("store_id", store_id)
                .addParams("user_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), e + "");
                //收藏失败 恢复未收藏
                for (ZujiBean.DataBean bean : mList) {
                    if (bean.getUser_id().equals(store_id)) {
                        bean.setIs_favor(0);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--收藏店铺->>", response);
                Gson gson = new Gson();
                // The response body is parsed as BaseBean; the list is left as the click set it.
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                int code = baseBean.getCode();

            }
        });
    }

    //请求取消收藏
    private void getCancelCollectionStore(String store_id) {
        String md5Parse = "YOUR_SIGN_KEYAPP_IDYOUR_APP_IDstore_id" + store_id +
                "user_id" + user_id;
        String md5 = Md5Utils.getMD5(md5Parse).toUpperCase();

        OkHttpUtils.get().url("http://api.example/carparts/api/Store/cancelCollectionStore")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", md5)
                .addParams("store_id", store_id)
                .addParams("user_id", user_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), e + "");
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--取消收藏->>", response);
                Gson gson = new Gson();
                BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                int code = baseBean.getCode();

            }
        });
    }

    /**
     * Caches one row's views, stored as the row view's tag.
     */
    class ViewHodle {
        ImageView shop_icon, mIv_qq, mIv_weixin, mIv_phone, mIv_rz, mIv_tj;
        TextView shop_name;
        public TextView shop_talk;
        TextView shop_yewu;
        TextView itemcarlist_tv_time;
    }
}
