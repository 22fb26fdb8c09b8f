/*
 * Shows one shop's detail page and lets the user reach the shop. onCreate reads store_id from the
 * intent and the user id and type from SharedfUtils, binds the views, wires the listeners, and
 * then calls getStoreInfo. getStoreInfo sends a signed GET and fills the header, counters, text
 * rows, image strip and four contact lists from the response. Those lists (listPhone, listdh,
 * listQQ, listWX) are shared between the asynchronous response and the click handlers that dial a
 * number, open QQ or copy a WeChat id. Dialing raises the local consult count and reports it to
 * the server. The collect footer toggles on the parity of isYesNo and rolls its UI back when the
 * request fails.
 */
package com.zk.carparts.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.FootPhoneserviceAdapter;
import com.zk.carparts.adapter.ShopDeWXserviceAdapter;
import com.zk.carparts.adapter.ShopDetailDianHuaAdapter;
import com.zk.carparts.adapter.ShopDetailPhoneAdapter;
import com.zk.carparts.adapter.ShopDetailQQAdapter;
import com.zk.carparts.adapter.ShopDetailWXAdapter;
import com.zk.carparts.adapter.ShopDetaserviceAdapter;
import com.zk.carparts.adapter.ShopRecycleDeraliAdapter;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.bean.GetStoreInfoBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.PhoneUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.NoRollListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * All clicks registered with this as listener (share, collect footer, phone icon, shop photo and
 * back arrow) arrive in onClick below and are dispatched by view id. List-row clicks use their own
 * anonymous listeners instead.
 */
public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {

    //接口 APP_ID 与签名盐
    private static final String SIGN_KEY = "YOUR_APP_ID";
    /**
     * SIGN_SALT is prefixed to every signature string. SIGN_KEY is sent as the APP_ID parameter
     * and also appears inside the signed string, so the server can rebuild the same MD5.
     */
    private static final String SIGN_SALT = "YOUR_SIGN_SALT";

    //控件类型   图片
    private ImageView shopDeta_iv_icon;
    //推荐
    private TextView tv_asd_tj;
    //认证
    private TextView tv_asd_rz;
    //咨询
    private TextView tv_asd_zx;
    //访客
    private TextView tv_asd_fk;
    //店铺名字
    private TextView tv_asd_name;
    //电话
    private ImageView iv_asd_phone;
    //地址
    private TextView tv_asd_address;
    //主营
    private TextView tv_asd_zypp;
    //判断收藏咨询
    private ImageView iv_sd_gt;
    /**
     * Label of the consult footer. It is switched to "已咨询" each time a number is dialed from any
     * of the dial paths.
     */
    private TextView tv_sd_gt;
    /**
     * Collect footer icon and label. They are flipped as soon as the footer is tapped, and the
     * network callbacks restore them if the request fails.
     */
    private ImageView iv_sd_collect;
    private TextView tv_sd_collect;
    /**
     * iv_asd_hot is given the certification image from the certification field, and
     * iv_asd_authentication is given the red or gray hot image from is_sort, in getStoreInfo.
     */
    private ImageView iv_asd_hot;
    private ImageView iv_asd_authentication;
    //返回键
    private ImageView mTv_back;

    //判断用户类型   判断是否注册登录
    private String user_id;
    /**
     * "1" makes getStoreInfo show the consult footer and "2" the collect footer. Any other value
     * leaves both footers as the layout defines them.
     */
    private String user_type;

    //id
    private String store_id;

    /**
     * Horizontal strip of shop images. It stays hidden or empty unless the response carries at
     * least one image.
     */
    private RecyclerView hlv_asd_image;
    /**
     * Filled with addAll from the response and handed to ShopRecycleDeraliAdapter, together with
     * the store id taken from the same response.
     */
    private List<GetStoreInfoBean.DataBean.ImageBean> listImage = new ArrayList<>();
    private ShopRecycleDeraliAdapter shopDetailImageAdapter;
    //    经营
    private NoRollListView nlv_asd_major_business;
    //    地区
    private TextView tv_asd_zydq;
    /**
     * Mobile numbers from the telephones field. The row position indexes listPhone directly when
     * dialing.
     */
    private NoRollListView nlv_asd_phone;
    //    QQ
    private NoRollListView nlv_asd_qq;
    //    微信
    private NoRollListView nlv_asd_wx;
    /**
     * Fixed-line numbers from the fixed_tel field. The row position indexes listdh when dialing.
     */
    private NoRollListView nlv_asd_telephone;//座机
    //    主营业务
    private TextView tv_asd_zy;
    //    地区id
    private String area_id;
    /**
     * Parity encodes the collect state: even means not collected and odd means collected. The
     * response sets it to 0 or 1, and every tap or rollback moves it by exactly one.
     */
    private int isYesNo = 0;//判断用户是否收藏 奇数收藏   偶数取消收藏
    private ShopDetailPhoneAdapter shopDetailPhoneAdapter;//店铺电话
    /**
     * Backing list for nlv_asd_phone. It must stay in the same order as the adapter, because click
     * handlers read it by row position.
     */
    private List<GetStoreInfoBean.DataBean.TelephonesBean> listPhone = new ArrayList<>();//店铺电话

    private ShopDetailQQAdapter shopDetailQQAdapter;//绑定QQ
    private List<GetStoreInfoBean.DataBean.QqBean> listQQ = new ArrayList<>();//绑定QQ

    /**
     * Backing list for the WeChat ids. The WeChat popup shows this whole list, so the id copied is
     * chosen by the popup row, not by the tapped page row.
     */
    private List<GetStoreInfoBean.DataBean.WechatBean> listWX = new ArrayList<>();//绑定wx

    /**
     * Backing list for fixed lines. The phone-icon picker also copies it, placing it after the
     * main telephone and before the mobile numbers.
     */
    private List<GetStoreInfoBean.DataBean.FixedTelBean> listdh = new ArrayList<>();//店铺电话座机

    private ShopDetailWXAdapter shopDetailWXAdapter;//绑定WX
    private ShopDetailDianHuaAdapter shopDetailDianHuaAdapter;//店铺座机adapter

    //智能热度布局
    private LinearLayout ll_asd_pdi;
    //底部咨询 / 收藏
    private LinearLayout ll_sd_gt;
    /**
     * Collect footer. It is visible only for user type "2", and its taps are handled under
     * R.id.ll_sd_collect in onClick.
     */
    private LinearLayout ll_sd_collect;

    /**
     * Photo URL passed to ShopHeadIconActivity when the photo is tapped. It stays null until a
     * response carrying a photo arrives.
     */
    private String shop_photo;
    //分享地址
    private String url;
    /**
     * Main shop number from the response. It is always placed first in the list built for the
     * phone-icon picker.
     */
    private String telephone;
    /**
     * Consult count shown in tv_asd_zx. It is loaded from the response and then raised by one
     * locally on every dial, without waiting for the server.
     */
    private int consult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below can find the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);

        compat(this, 0xFF241F1F);

        TextView mTvTitle = findViewById(R.id.title_tv);
        mTvTitle.setText("店铺详情");

        ImageView titleIvL = findViewById(R.id.title_iv_l);
        // This listener is replaced later in initEvent, which registers the activity itself on the
        // same view. Both listeners simply finish the page.
        titleIvL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //接收值
        store_id = getIntent().getStringExtra("store_id");

        //获取用户信息
        user_id = SharedfUtils.isGetUserId(this);
        user_type = SharedfUtils.isGetUserType(this);

        // initView must run first: initEvent uses fields assigned there, and the getStoreInfo
        // response writes into views and lists bound there.
        initView();

        initEvent();

        // Asynchronous request. Until its callback runs, url, telephone, shop_photo and the
        // contact lists are still empty or null.
        getStoreInfo();
    }

    private void initView() {
        // Hides the add icon in the shared title bar and reuses the right-hand title text as the
        // share button.
        findViewById(R.id.add_shop_icon).setVisibility(View.GONE);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText("店铺详情");
        TextView title_tv_r = findViewById(R.id.title_tv_r);
        title_tv_r.setVisibility(View.VISIBLE);
        title_tv_r.setText("分享");
        // Share clicks are handled in onClick under the R.id.title_tv_r case.
        title_tv_r.setOnClickListener(this);
        //返回键
        mTv_back = findViewById(R.id.title_iv_l);
        mTv_back.setVisibility(View.VISIBLE);

        //底部线性
        ll_sd_collect = findViewById(R.id.ll_sd_collect);
        ll_sd_gt = findViewById(R.id.ll_sd_gt);

        // 判断收藏咨询
        tv_sd_collect = findViewById(R.id.tv_sd_collect);
        iv_sd_collect = findViewById(R.id.iv_sd_collect);

        //图片
        shopDeta_iv_icon = findViewById(R.id.shopDeta_iv_icon);

        //咨询
        tv_asd_zx = findViewById(R.id.tv_asd_zx);
        //访客
        tv_asd_fk = findViewById(R.id.tv_asd_fk);
        //认证
        tv_asd_rz = findViewById(R.id.tv_asd_rz);
        //推荐
        tv_asd_tj = findViewById(R.id.tv_asd_tj);

        //图片
        hlv_asd_image = findViewById(R.id.hlv_lsi_image);
        // A horizontal LinearLayoutManager turns the image RecyclerView into a sideways strip.
        LinearLayoutManager manager = new LinearLayoutManager(ShopDetailActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlv_asd_image.setLayoutManager(manager);
        // Turns off nested scrolling for the strip.
        hlv_asd_image.setNestedScrollingEnabled(false);
        //电话
        nlv_asd_phone = findViewById(R.id.nlv_asd_phone);
        //qq
        nlv_asd_qq = findViewById(R.id.nlv_asd_qq);
        //微信
        nlv_asd_wx = findViewById(R.id.nlv_asd_wx);
        //店铺座机
        nlv_asd_telephone = findViewById(R.id.nlv_asd_telephone);

        //与空值
        nlv_asd_phone.setEmptyView(findViewById(R.id.tv_asd_phone));
        nlv_asd_telephone.setEmptyView(findViewById(R.id.tv_asd_tele));
        nlv_asd_qq.setEmptyView(findViewById(R.id.tv_asd_qq));
        nlv_asd_wx.setEmptyView(findViewById(R.id.tv_asd_wx));

        //经营
        nlv_asd_major_business = findViewById(R.id.nlv_asd_major_business);

        //底部
        //判断值
        iv_sd_gt = findViewById(R.id.iv_sd_gt);
        tv_sd_gt = findViewById(R.id.tv_sd_gt);

        //店铺名字
        tv_asd_name = findViewById(R.id.tv_asd_name);
        //主营
        tv_asd_zypp = findViewById(R.id.tv_asd_zypp);

        //地区
        tv_asd_zydq = findViewById(R.id.tv_asd_zydq);

        //电话
        iv_asd_phone = findViewById(R.id.iv_asd_phone);

        //智能热度布局
        ll_asd_pdi = findViewById(R.id.ll_asd_pdi);
        //地址
        tv_asd_address = findViewById(R.id.tv_asd_address);

        iv_asd_hot = findViewById(R.id.iv_asd_hot);
        iv_asd_authentication = findViewById(R.id.iv_asd_authentication);

        //主营业务
        tv_asd_zy = findViewById(R.id.tv_asd_zy);


        //座机
        nlv_asd_telephone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ShopDetailActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("拨打时请说明是在查个件中看到的电话")
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After the call starts, the footer is marked as consulted and the
                                // counter is raised. For example, with consult at 5, the label
                                // shows 6 and consult becomes 6.
                                PhoneUtils.callPhone(ShopDetailActivity.this, listdh.get(position).getFixed_tel());
                                iv_sd_gt.setImageResource(R.mipmap.foot_talk);
                                tv_sd_gt.setText("已咨询");
                                tv_asd_zx.setText((consult + 1) + "");
                                consult = consult + 1;
                                // Reports the consult to the server. Nothing here undoes the local
                                // count if that request fails.
                                getConsultStore();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        //店铺电话
        nlv_asd_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(ShopDetailActivity.this)
                        .setTitle("温馨提示")
                        .setMessage("拨打时请说明是在查个件中看到的电话")
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PhoneUtils.callPhone(ShopDetailActivity.this, listPhone.get(position).getTelephone());
                                iv_sd_gt.setImageResource(R.mipmap.foot_talk);
                                tv_sd_gt.setText("已咨询");
                                tv_asd_zx.setText((consult + 1) + "");
                                consult = consult + 1;
                                getConsultStore();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

        //qq
        nlv_asd_qq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showService(listQQ, nlv_asd_qq);
            }
        });
        //微信
        nlv_asd_wx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showwxService(listWX, nlv_asd_wx);
            }
        });
    }


    /**
     * Routes the back arrow, collect footer, phone icon and shop photo to onClick. The share
     * button was registered in initView.
     */
    private void initEvent() {
        mTv_back.setOnClickListener(this);
        ll_sd_collect.setOnClickListener(this);
        iv_asd_phone.setOnClickListener(this);
        shopDeta_iv_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Each case matches a view id registered with this listener.
        switch (v.getId()) {
            case R.id.title_tv_r:
//                分享
                String name = tv_asd_name.getText().toString();
                String brand = tv_asd_zypp.getText().toString();
                // url is set only by the getStoreInfo response. Before it arrives, or when the
                // server sends no url, the user gets a toast and sharing is skipped.
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(this, "暂无分享地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Falls back to fixed text so the share card never has an empty title or an empty
                // main-business line.
                if (TextUtils.isEmpty(name)) {
                    name = "查个件";
                }
                if (TextUtils.isEmpty(brand)) {
                    brand = "暂无";
                }
                // The share card uses the brand as its text, the shop name as its title, url as
                // its link and the bundled logo as its image. It offers four targets, and outcomes
                // are reported to umShareListener.
                new ShareAction(this).withText("主营:" + brand)
                        .withTitle(name)
                        .withTargetUrl(url)
                        .withMedia(new UMImage(this, R.mipmap.share_logo))
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).open();
                break;
            case R.id.ll_sd_collect:
                // Parity decides the action. With isYesNo at 0, a tap marks the shop collected,
                // sends the collect request and moves isYesNo to 1. A second tap marks it
                // uncollected, sends the cancel request and returns isYesNo to 0.
                if (isYesNo % 2 == 0) {
                    tv_sd_collect.setText("已收藏");
                    iv_sd_collect.setImageResource(R.mipmap.pop_zan);
                    //上传服务器
                    getCollectionStore();
                    // The change happens right after the request is queued. A failing callback
                    // undoes it with the opposite step.
                    isYesNo++;
                } else {
                    tv_sd_collect.setText("未收藏");
                    iv_sd_collect.setImageResource(R.mipmap.collection);
                    //上传服务器
                    getCancelCollectionStore();
                    // Returns isYesNo to even. The cancel request's failure path adds one back.
                    isYesNo--;
                }
                break;
            case R.id.iv_asd_phone:
                //拨打电话
                List<String> list = new ArrayList<>();
                list.add(telephone);
                for (int i = 0; i < listdh.size(); i++) {
                    list.add(listdh.get(i).getFixed_tel());
                }
                for (int i = 0; i < listPhone.size(); i++) {
                    list.add(listPhone.get(i).getTelephone());
                }
                showPhoneService(list, iv_asd_phone);
                break;
            case R.id.shopDeta_iv_icon:
//                查看头像
                startActivity(new Intent(this, ShopHeadIconActivity.class).putExtra("shop_image", shop_photo));
                break;
            case R.id.title_iv_l:
                finish();
                break;
            default:
        }
    }

    /**
     * Shows a popup anchored to v0 that lists phoneList. Tapping a row dials that number, marks
     * the footer consulted, raises the counter, reports to the server and closes the popup.
     */
    private void showPhoneService(final List<String> phoneList, View v0) {
        final ShowPopUtils popUtils = new ShowPopUtils();
        popUtils.showServiceList(ShopDetailActivity.this, v0);
        View v = popUtils.getV();
        TextView mTvTitle = v.findViewById(R.id.tv_pss_title);
        mTvTitle.setText("温馨提示");
        v.findViewById(R.id.tv_pss_hint).setVisibility(View.VISIBLE);
        TextView tv_pss_hint = v.findViewById(R.id.tv_pss_hint);
        tv_pss_hint.setText("拨打时请说明是在查个件中看到的电话");
        ListView listView = v.findViewById(R.id.lv_pss_service);
        listView.setAdapter(new FootPhoneserviceAdapter(this, phoneList));
        // popUtils is final so this listener can dismiss the same popup it belongs to.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes phoneList, which is the list handed to
                // FootPhoneserviceAdapter, so the number dialed matches the row shown.
                PhoneUtils.callPhone(ShopDetailActivity.this, phoneList.get(position));
                iv_sd_gt.setImageResource(R.mipmap.foot_talk);
                tv_sd_gt.setText("已咨询");
                tv_asd_zx.setText((consult + 1) + "");
                consult = consult + 1;
                getConsultStore();
                popUtils.getPop().dismiss();
            }
        });
    }

    /**
     * Builds a QQ chat URI with the number appended as uin and opens it with ACTION_VIEW, leaving
     * the choice of handler to the system.
     */
    private void goQQ(String qq) {
        String qqurl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
    }

    /**
     * Popup that lists every QQ entry with the qq_hint text. Picking a row opens a chat with that
     * number and closes the popup.
     */
    private void showService(final List<GetStoreInfoBean.DataBean.QqBean> qqList, View v0) {
        final ShowPopUtils popUtils = new ShowPopUtils();
        popUtils.showServiceList(ShopDetailActivity.this, v0);
        View v = popUtils.getV();
        TextView mTvTitle = v.findViewById(R.id.tv_pss_title);
        mTvTitle.setText("温馨提示");
        v.findViewById(R.id.tv_pss_hint).setVisibility(View.VISIBLE);
        TextView title_tv_hint = v.findViewById(R.id.tv_pss_hint);
        title_tv_hint.setText(R.string.qq_hint);
        ListView listView = v.findViewById(R.id.lv_pss_service);
        listView.setAdapter(new ShopDetaserviceAdapter(this, qqList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳QQ
                goQQ(qqList.get(position).getQq());
                popUtils.getPop().dismiss();
            }
        });
    }

    /**
     * Popup that lists every WeChat id with the weixin_hint text. Picking a row copies the id,
     * tells the user to add the friend, and then opens WeChat through PhoneUtils.goWX.
     */
    private void showwxService(final List<GetStoreInfoBean.DataBean.WechatBean> wxList, View v0) {
        final ShowPopUtils popUtils = new ShowPopUtils();
        popUtils.showServiceList(ShopDetailActivity.this, v0);
        View v = popUtils.getV();
        TextView mTvTitle = v.findViewById(R.id.tv_pss_title);
        mTvTitle.setText("温馨提示");
        v.findViewById(R.id.tv_pss_hint).setVisibility(View.VISIBLE);
        TextView title_tv_hint = v.findViewById(R.id.tv_pss_hint);
        title_tv_hint.setText(R.string.weixin_hint);
        ListView listView = v.findViewById(R.id.lv_pss_service);
        listView.setAdapter(new ShopDeWXserviceAdapter(this, wxList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //复制微信号并跳wx
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The id goes onto the system clipboard before WeChat opens, so the user can paste
                // it into a friend search there.
                cmb.setText(wxList.get(position).getWechat());
                ToastUtil.showShort(ShopDetailActivity.this, "已复制,请添加好友后沟通");
                PhoneUtils.goWX(ShopDetailActivity.this);
                popUtils.getPop().dismiss();
            }
        });
    }

    /*获取自己的店铺详情*/
    private void getStoreInfoMy() {
        // The signature covers APP_ID and user_id only, with no store_id, matching the parameters
        // this request sends. Keys and values are concatenated in the same order they are sent,
        // then MD5 is taken and upper-cased.
        String sign = Md5Utils.getMD5(SIGN_SALT + "APP_ID" + SIGN_KEY + "user_id" + user_id).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://car.example/carparts/api/Index/getStoreInfo")
                .addParams("APP_ID", SIGN_KEY)
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d("--获取店铺详情自己的-->>", json);
                        GetStoreInfoBean bean = new Gson().fromJson(json, GetStoreInfoBean.class);
                        // Only code 200 updates the page. Any other code leaves every view as it
                        // was.
                        if (bean.getCode() == 200) {
                            //头像
                            if (bean.getData().getPhoto() != null) {
                                shop_photo = bean.getData().getPhoto();
                                Glide.with(ShopDetailActivity.this)
                                        .load(bean.getData().getPhoto())
                                        .into(shopDeta_iv_icon);
                            } else {
                                shopDeta_iv_icon.setImageResource(R.mipmap.logo_fang);
                            }

                            //推荐
                            tv_asd_rz.setVisibility(View.GONE);
                            tv_asd_tj.setVisibility(View.GONE);
                            //咨询
                            consult = bean.getData().getConsult();
                            tv_asd_zx.setText(consult + "");
                            //访客
                            tv_asd_fk.setText(bean.getData().getVisited());
                            //店铺名字
                            tv_asd_name.setText(bean.getData().getStore_name());
                            //地址
                            if (TextUtils.isEmpty(bean.getData().getAddress())) {
                                tv_asd_address.setText("暂无数据");
                            } else {
                                tv_asd_address.setText(bean.getData().getAddress());
                            }
                            //电话
                            telephone = bean.getData().getTelephone();
                            //主营品牌 brand_list
                            tv_asd_zypp.setText(bean.getData().getBrand_list());
                            //地区
                            tv_asd_zydq.setText(bean.getData().getArea_list());
                            nlv_asd_major_business.setVisibility(View.GONE);

                            //主营业务 business
                            if (TextUtils.isEmpty(bean.getData().getBusiness())) {
                                tv_asd_zy.setText("暂无数据");
                            } else {
                                tv_asd_zy.setText(bean.getData().getBusiness());
                            }

                            //图片
                            if (bean.getData().getImage() != null && bean.getData().getImage().size() > 0) {
                                hlv_asd_image.setVisibility(View.VISIBLE);
                                listImage.addAll(bean.getData().getImage());
                                shopDetailImageAdapter = new ShopRecycleDeraliAdapter(ShopDetailActivity.this, listImage, bean.getData().getStore_id());
                                hlv_asd_image.setAdapter(shopDetailImageAdapter);
                                shopDetailImageAdapter.notifyDataSetChanged();
                            } else {
                                hlv_asd_image.setVisibility(View.GONE);
                            }
                            // Type 1 shows brand and region labels, the divider and the include
                            // block. Every other type shows the business label, the local-region
                            // label and the address line.
                            if (bean.getData().getType() == 1) {
                                findViewById(R.id.line_shop_detail_address).setVisibility(View.GONE);

                                //更改
                                TextView tv_asd_pp = findViewById(R.id.tv_asd_pp);
                                tv_asd_pp.setText("主营品牌");

                                TextView tv_asd_dq = findViewById(R.id.tv_asd_dq);
                                tv_asd_dq.setText("主营地区");

                                //分割线
                                findViewById(R.id.line_asd_b).setVisibility(View.VISIBLE);
                                findViewById(R.id.include_asd).setVisibility(View.VISIBLE);

                            } else {
                                //更改
                                findViewById(R.id.line_shop_detail_address).setVisibility(View.VISIBLE);

                                TextView tv_asd_pp = findViewById(R.id.tv_asd_pp);
                                tv_asd_pp.setText("主营业务");

                                TextView tv_asd_dq = findViewById(R.id.tv_asd_dq);
                                tv_asd_dq.setText("所在地区");

                                //分割线
                                findViewById(R.id.line_asd_b).setVisibility(View.GONE);
                                findViewById(R.id.include_asd).setVisibility(View.GONE);
                            }
                            // The two nested checks together mean only user type "2" reaches this
                            // block.
                            if (!user_type.equals("1")) {
                                if (user_type.equals("2")) {
                                    ll_sd_collect.setVisibility(View.VISIBLE);
                                    //is_favor 是否收藏 0否1是

                                    if (bean.getData().getIs_favor() == 1) {
                                        iv_sd_collect.setImageResource(R.mipmap.pop_zan);
                                        tv_sd_gt.setText("已收藏");
                                        //收藏
                                        isYesNo = 1;
                                    } else if (bean.getData().getIs_favor() == 0) {
                                        iv_sd_collect.setImageResource(R.mipmap.collection);
                                        tv_sd_gt.setText("未收藏");
                                        isYesNo = 0;
                                    }
                                }
                            }
                            //店铺电话
                            if (bean.getData().getTelephones() != null && bean.getData().getTelephones().size() > 0) {
                                listPhone.addAll(bean.getData().getTelephones());
                                shopDetailPhoneAdapter = new ShopDetailPhoneAdapter(ShopDetailActivity.this, listPhone, 2);
                                nlv_asd_phone.setAdapter(shopDetailPhoneAdapter);
                                shopDetailPhoneAdapter.notifyDataSetChanged();
                            }

                            //绑定qq
                            if (bean.getData().getQq() != null && bean.getData().getQq().size() > 0) {
                                listQQ.addAll(bean.getData().getQq());
                                shopDetailQQAdapter = new ShopDetailQQAdapter(ShopDetailActivity.this, listQQ, 2);
                                nlv_asd_qq.setAdapter(shopDetailQQAdapter);
                                shopDetailQQAdapter.notifyDataSetChanged();
                            }
                            //绑定wx
                            if (bean.getData().getWechat() != null && bean.getData().getWechat().size() > 0) {
                                listWX.addAll(bean.getData().getWechat());
                                shopDetailWXAdapter = new ShopDetailWXAdapter(ShopDetailActivity.this, listWX, 2);
                                nlv_asd_wx.setAdapter(shopDetailWXAdapter);
                                shopDetailWXAdapter.notifyDataSetChanged();
                            }

                            //店铺座机
                            if (bean.getData().getFixed_tel() != null && bean.getData().getFixed_tel().size() > 0) {
                                listdh.addAll(bean.getData().getFixed_tel());
                                shopDetailDianHuaAdapter = new ShopDetailDianHuaAdapter(ShopDetailActivity.this, listdh);
                                nlv_asd_telephone.setAdapter(shopDetailDianHuaAdapter);
                                shopDetailDianHuaAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /*获取店铺详情*/
    private void getStoreInfo() {
        // For example, with store_id "12" and user_id "7", the MD5 input is SIGN_SALT + "APP_ID" +
        // SIGN_KEY + "store_id12user_id7", and the hex digest is upper-cased before it is sent as
        // sign.
        String sign = Md5Utils.getMD5(SIGN_SALT + "APP_ID" + SIGN_KEY + "store_id" + store_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://car.example/carparts/api/Index/getStoreInfo")
                .addParams("APP_ID", SIGN_KEY)
                .addParams("sign", sign)
                .addParams("store_id", store_id)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d("--获取店铺详情-->>", json);
                        GetStoreInfoBean bean = new Gson().fromJson(json, GetStoreInfoBean.class);
                        // Only code 200 fills the page. Other codes, and request errors, leave the
                        // layout defaults in place.
                        if (bean.getCode() == 200) {
                            // Saved for the share action, which refuses to share while this is
                            // empty.
                            url = bean.getData().getUrl();
                            //头像
                            if (bean.getData().getPhoto() != null) {
                                shop_photo = bean.getData().getPhoto();
                                Glide.with(ShopDetailActivity.this)
                                        .load(bean.getData().getPhoto())
                                        .into(shopDeta_iv_icon);
                            } else {
                                shopDeta_iv_icon.setImageResource(R.mipmap.logo_fang);
                            }
                            //咨询
                            consult = bean.getData().getConsult();
                            tv_asd_zx.setText(consult + "");
                            //访客
                            tv_asd_fk.setText(bean.getData().getVisited());
                            //店铺名字
                            tv_asd_name.setText(bean.getData().getStore_name());
                            //地址
                            if (TextUtils.isEmpty(bean.getData().getAddress())) {
                                tv_asd_address.setText("暂无数据");
                            } else {
                                tv_asd_address.setText(bean.getData().getAddress());
                            }
                            //电话
                            telephone = bean.getData().getTelephone();
                            //图片
                            if (bean.getData().getImage() != null && bean.getData().getImage().size() > 0) {
                                hlv_asd_image.setVisibility(View.VISIBLE);
                                listImage.addAll(bean.getData().getImage());
                                shopDetailImageAdapter = new ShopRecycleDeraliAdapter(ShopDetailActivity.this, listImage, bean.getData().getStore_id());
                                hlv_asd_image.setAdapter(shopDetailImageAdapter);
                                shopDetailImageAdapter.notifyDataSetChanged();
                            }
                            nlv_asd_major_business.setVisibility(View.GONE);

                            //主营业务 business
                            if (TextUtils.isEmpty(bean.getData().getBusiness())) {
                                tv_asd_zy.setText("暂无数据");
                            } else {
                                tv_asd_zy.setText(bean.getData().getBusiness());
                            }

                            //地区
                            tv_asd_zydq.setText(bean.getData().getArea_list());

                            //热度 认证
                            if (bean.getData().getCertification().equals("1")) {
                                iv_asd_hot.setImageResource(R.mipmap.authentication_blue);//1 认证
                            } else {
                                iv_asd_hot.setImageResource(R.mipmap.authentication_gray);
                            }

                            // is_sort 1 gives the red hot image and 0 the gray one. Other values
                            // leave the layout's image.
                            int is_sort = bean.getData().getIs_sort();
                            if (is_sort == 1) {
                                iv_asd_authentication.setImageResource(R.mipmap.hot_red);
                            } else if (is_sort == 0) {
                                iv_asd_authentication.setImageResource(R.mipmap.hot_gray);
                            }

                            // Type 1 shows main brands (brand_list) under the "主营品牌" label. Other
                            // types show business_list under "主营业务" and also show the address line
                            // and view_shop_line.
                            if (bean.getData().getType() == 1) {
                                findViewById(R.id.line_shop_detail_address).setVisibility(View.GONE);
                                findViewById(R.id.view_shop_line).setVisibility(View.GONE);

                                //更改
                                TextView tv_asd_pp = findViewById(R.id.tv_asd_pp);
                                tv_asd_pp.setText("主营品牌");

                                TextView tv_asd_dq = findViewById(R.id.tv_asd_dq);
                                tv_asd_dq.setText("主营地区");

                                //分割线
                                findViewById(R.id.line_asd_b).setVisibility(View.VISIBLE);
                                findViewById(R.id.include_asd).setVisibility(View.VISIBLE);

                                //主营品牌 brand_list
                                tv_asd_zypp.setText(bean.getData().getBrand_list());

                            } else {
                                //更改
                                findViewById(R.id.line_shop_detail_address).setVisibility(View.VISIBLE);
                                findViewById(R.id.view_shop_line).setVisibility(View.VISIBLE);

                                TextView tv_asd_pp = findViewById(R.id.tv_asd_pp);
                                tv_asd_pp.setText("主营业务");

                                TextView tv_asd_dq = findViewById(R.id.tv_asd_dq);
                                tv_asd_dq.setText("所在地区");

                                //分割线
                                findViewById(R.id.line_asd_b).setVisibility(View.GONE);
                                findViewById(R.id.include_asd).setVisibility(View.GONE);

                                //主营业务 business_list
                                tv_asd_zypp.setText(bean.getData().getBusiness_list());
                            }

                            // Type "1" users see only the consult footer, and type "2" users see
                            // only the collect footer, seeded from is_favor.
                            if (user_type.equals("1")) {
                                ll_sd_gt.setVisibility(View.VISIBLE);
                                ll_sd_collect.setVisibility(View.GONE);

                                // is_consult is compared as a string. Values other than "1" or "0"
                                // leave the footer as the layout defines it.
                                if (bean.getData().getIs_consult().equals("1")) {
                                    iv_sd_gt.setImageResource(R.mipmap.foot_talk);
                                    tv_sd_gt.setText("已咨询");
                                } else if (bean.getData().getIs_consult().equals("0")) {
                                    iv_sd_gt.setImageResource(R.mipmap.foot_untalk);
                                    tv_sd_gt.setText("未咨询");
                                }
                            } else if (user_type.equals("2")) {
                                ll_sd_collect.setVisibility(View.VISIBLE);
                                ll_sd_gt.setVisibility(View.GONE);
                                if (bean.getData().getIs_favor() == 1) {
                                    iv_sd_collect.setImageResource(R.mipmap.pop_zan);
                                    tv_sd_collect.setText("已收藏");
                                    //收藏
                                    isYesNo = 1;
                                } else if (bean.getData().getIs_favor() == 0) {
                                    iv_sd_collect.setImageResource(R.mipmap.collection);
                                    tv_sd_collect.setText("未收藏");
                                    isYesNo = 0;
                                }
                            }
                            //电话
                            if (bean.getData().getTelephones() != null && bean.getData().getTelephones().size() > 0) {
                                listPhone.addAll(bean.getData().getTelephones());
                                shopDetailPhoneAdapter = new ShopDetailPhoneAdapter(ShopDetailActivity.this, listPhone, 2);
                                nlv_asd_phone.setAdapter(shopDetailPhoneAdapter);
                                shopDetailPhoneAdapter.notifyDataSetChanged();
                            }
                            //qq
                            if (bean.getData().getQq() != null && bean.getData().getQq().size() > 0) {
                                listQQ.addAll(bean.getData().getQq());
                                shopDetailQQAdapter = new ShopDetailQQAdapter(ShopDetailActivity.this, listQQ, 2);
                                nlv_asd_qq.setAdapter(shopDetailQQAdapter);
                                shopDetailQQAdapter.notifyDataSetChanged();
                            }

                            //店铺座机
                            if (bean.getData().getFixed_tel() != null && bean.getData().getFixed_tel().size() > 0) {
                                listdh.addAll(bean.getData().getFixed_tel());
                                shopDetailDianHuaAdapter = new ShopDetailDianHuaAdapter(ShopDetailActivity.this, listdh);
                                nlv_asd_telephone.setAdapter(shopDetailDianHuaAdapter);
                                shopDetailDianHuaAdapter.notifyDataSetChanged();
                            }
                            //微信
                            if (bean.getData().getWechat() != null && bean.getData().getWechat().size() > 0) {
                                listWX.addAll(bean.getData().getWechat());
                                shopDetailWXAdapter = new ShopDetailWXAdapter(ShopDetailActivity.this, listWX, 2);
                                nlv_asd_wx.setAdapter(shopDetailWXAdapter);
                                shopDetailWXAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    /*咨询店铺*/
    private void getConsultStore() {
        // Sends the same store and user signature as getStoreInfo. It only records the consult on
        // the server; the counter and footer were already updated by the caller.
        String sign = Md5Utils.getMD5(SIGN_SALT + "APP_ID" + SIGN_KEY + "store_id" + store_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://car.example/carparts/api/Store/consultStore")
                .addParams("APP_ID", SIGN_KEY)
                .addParams("sign", sign)
                .addParams("store_id", store_id)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d("--咨询店铺->>", json);
                        BaseBean bean = new Gson().fromJson(json, BaseBean.class);
                        // Code 200 needs no action because the UI already changed. Code 603 shows
                        // the server's message. Other codes and errors are only logged.
                        if (bean.getCode() == 200) {

                        } else if (bean.getCode() == 603) {
                            ToastUtil.showShort(ShopDetailActivity.this, bean.getMsg());
                        }
                    }
                });
    }


    /*收藏店铺*/
    private void getCollectionStore() {
        // Called after onClick has already shown the collected state and set isYesNo to odd. On
        // any failure the callbacks restore the uncollected UI and decrement isYesNo, for example
        // from 1 back to 0.
        String sign = Md5Utils.getMD5(SIGN_SALT + "APP_ID" + SIGN_KEY + "store_id" + store_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://car.example/carparts/api/Store/collectionStore")
                .addParams("APP_ID", SIGN_KEY)
                .addParams("sign", sign)
                .addParams("store_id", store_id)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        tv_sd_collect.setText("未收藏");
                        iv_sd_collect.setImageResource(R.mipmap.collection);
                        isYesNo--;
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d("--收藏店铺->>", json);
                        // Any code other than 200 counts as failure and gets the same rollback as
                        // a network error.
                        if (new Gson().fromJson(json, BaseBean.class).getCode() != 200) {
                            tv_sd_collect.setText("未收藏");
                            iv_sd_collect.setImageResource(R.mipmap.collection);
                            isYesNo--;
                        }
                    }
                });
    }

    /*取消收藏店铺*/
    private void getCancelCollectionStore() {
        // Called after onClick has already shown the uncollected state and made isYesNo even. On
        // failure the collected UI is restored and isYesNo goes back up, for example from 0 to 1.
        String sign = Md5Utils.getMD5(SIGN_SALT + "APP_ID" + SIGN_KEY + "store_id" + store_id + "user_id" + user_id).toUpperCase();
        OkHttpUtils
                .get()
                .url("http://car.example/carparts/api/Store/cancelCollectionStore")
                .addParams("APP_ID", SIGN_KEY)
                .addParams("sign", sign)
                .addParams("store_id", store_id)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        tv_sd_collect.setText("已收藏");
                        iv_sd_collect.setImageResource(R.mipmap.pop_zan);
                        isYesNo++;
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        LLog.d("--取消收藏->>", json);
                        // Any code other than 200 is treated like a network error and restores the
                        // collected state.
                        if (new Gson().fromJson(json, BaseBean.class).getCode() != 200) {
                            tv_sd_collect.setText("已收藏");
                            iv_sd_collect.setImageResource(R.mipmap.pop_zan);
                            isYesNo++;
                        }
                    }
                });
    }

    /**
     * Receives the share outcome from the ShareAction opened in onClick and shows a toast for
     * success, failure or cancel.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(ShopDetailActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShopDetailActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable is logged only when the SDK supplies one.
            if (t != null) {
                Log.d("throw1", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShopDetailActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, which lets the share SDK finish its flow and
        // call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
