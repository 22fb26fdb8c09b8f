/*
 * Runs the settings screen of the store app. On every resume it fetches the store's profile over
 * HTTP with a signed request, fills in the name, phone and avatar, and caches them in fields that
 * the click handler passes on to the edit screens. One click listener routes each row to a
 * sub-screen, a customer-service phone picker, a share panel, a logout confirmation or an update
 * check. Network replies arrive in OkHttp callbacks, are parsed with Gson and are acted on only
 * when their code is 200. The download receiver registered in onCreate is unregistered in
 * onDestroy, and share results are forwarded from onActivityResult to the share SDK.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.MyApplication;
import com.zk.carparts.R;
import com.zk.carparts.adapter.ServiceListAdapter;
import com.zk.carparts.bean.PersonInfoBean;
import com.zk.carparts.bean.ServiceBean;
import com.zk.carparts.fragment.PromptDialog;
import com.zk.carparts.update.DownloadApk;
import com.zk.carparts.update.UpdateBean;
import com.zk.carparts.update.UpdateVersionUtil;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.PhoneUtils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ShowPopUtils;
import com.zk.carparts.utils.ToastUtil;

import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class SetupActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTv_reset_shop;
    private ImageView mIv_back;
    private Context mContext;
    private ImageView mIv_head;
    /**
     * Avatar URL from the last profile reply; it is null until that reply arrives and is passed
     * unchanged to PersonHeadActivity.
     */
    private String head_image;
    private LinearLayout mLine_usernamr;
    private LinearLayout mLine_phone;
    /**
     * Telephone from the last profile reply, shown in the phone row and passed to
     * ResetPhoneActivity.
     */
    private String phone;
    /**
     * Store name from the last profile reply, shown in the username row and passed to
     * UserNameActivity.
     */
    private String user_name;
    private TextView mTv_reset_pwd;
    /**
     * Service entries from the last getService reply; showService gets the list as a parameter
     * rather than reading this field.
     */
    private List<ServiceBean.DataBean> serviceList;
    private ServiceListAdapter serviceListAdapter;
    private Button mBtn_out;
    private TextView mTv_about;

    private TextView mTv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).addActivity(this);
        setContentView(R.layout.activity_setup);
        // Paired with unregisterBroadcast in onDestroy, so the receiver lives exactly as long as
        // this activity.
        DownloadApk.registerBroadcast(this);
        DownloadApk.removeFile(this);
        compat(this,0xFF241F1F);
        // Kept for the anonymous callbacks below, where this refers to the callback object rather
        // than the activity.
        mContext = this;
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getPersonInfo();
    }

    /**
     * Binds the views and makes this activity the single click listener for every tappable row;
     * onClick tells the rows apart by view id.
     */
    private void initView() {
        mTv_reset_shop = findViewById(R.id.setup_tv_shop);
        mIv_back = findViewById(R.id.title_iv_l);
        mIv_back.setVisibility(View.VISIBLE);
        mIv_head = findViewById(R.id.setup_iv_head);
        mLine_usernamr = findViewById(R.id.setup_line_username);
        mLine_phone = findViewById(R.id.setup_line_phone);
        mTv_reset_pwd = findViewById(R.id.setup_tv_pwd);
        mTv_about = findViewById(R.id.setup_tv_about);
        mBtn_out = findViewById(R.id.setup_btn);

        mTv_title = findViewById(R.id.title_tv);
        mTv_title.setText(R.string.setup);

        // The head row and the avatar image both open the same screen through a shared case in
        // onClick.
        findViewById(R.id.setup_line_head).setOnClickListener(this);
        findViewById(R.id.setup_tv_service).setOnClickListener(this);
        findViewById(R.id.setup_tv_suggess).setOnClickListener(this);
        findViewById(R.id.setup_tv_share).setOnClickListener(this);
        findViewById(R.id.setup_tv_version).setOnClickListener(this);
        mBtn_out.setOnClickListener(this);
        mIv_back.setOnClickListener(this);
        mIv_head.setOnClickListener(this);
        mTv_about.setOnClickListener(this);
        mTv_reset_shop.setOnClickListener(this);
        mTv_reset_pwd.setOnClickListener(this);
        mLine_usernamr.setOnClickListener(this);
        mLine_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id registered in initView. The extras carry the cached profile
        // fields, which are still null if the profile reply has not arrived.
        switch (v.getId()) {
            case R.id.setup_line_username:
                startActivity(new Intent(this, UserNameActivity.class).putExtra("user_name", user_name));
                break;
            case R.id.setup_line_phone:
                startActivity(new Intent(this, ResetPhoneActivity.class).putExtra("phone", phone));
                break;
            case R.id.setup_tv_shop:
                startActivity(new Intent(this, ShopInforActivity.class));
                break;
            case R.id.setup_tv_pwd:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.setup_tv_service://客服中心
                getService();
                break;
            case R.id.setup_tv_suggess://意见反馈
                startActivity(new Intent(this, SuggestionsActivity.class));
                break;
            case R.id.setup_tv_share:
                // Opens the share SDK's panel for four targets. The outcome goes to
                // umShareListener, which depends on onActivityResult forwarding results to the
                // SDK.
                new ShareAction(this)
                        .withTitle("查个件")
                        .withMedia(new UMImage(this, R.mipmap.share_logo))
                        .withTargetUrl("http://www.carparts.example/carparts/web/index/download.html")
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
                break;
            case R.id.setup_line_head:
            case R.id.setup_iv_head:
                startActivity(new Intent(this,PersonHeadActivity.class).putExtra("head_image",head_image));
                break;
            case R.id.setup_tv_about://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            // Logout is not immediate; this only opens the confirmation popup.
            case R.id.setup_btn:
                showPopup();
                break;
            case R.id.title_iv_l:
                finish();
                break;
            case R.id.setup_tv_version://检查更新
                upDate();
                break;
        }
    }

    //获取个人中心
    private void getPersonInfo() {
        // The signature is the uppercased MD5 of the sign key followed by each parameter name and
        // its value, in the order they are sent. The user id is read once for the signature and
        // once for the query, so both must yield the same value.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID" + "user_id" + SharedfUtils.isGetUserId(mContext)).toUpperCase();

        OkHttpUtils.get()
                .url("http://api.carparts.example/carparts/api/Personal/getStoreIntroduction")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .addParams("user_id", SharedfUtils.isGetUserId(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the fields and views keep their previous
                        // values.
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "info", response);
                        PersonInfoBean shopItemBean = new Gson().fromJson(response, PersonInfoBean.class);
                        // Only code 200 updates the cached fields and rows; any other code leaves
                        // the screen as it was.
                        if (shopItemBean.getCode() == 200) {
                            phone = shopItemBean.getData().getTelephone();
                            head_image = shopItemBean.getData().getPhoto();
                            user_name = shopItemBean.getData().getStore_name();
                            ((TextView) findViewById(R.id.setup_tv_username)).setText(user_name);
                            ((TextView) findViewById(R.id.setup_tv_phone)).setText(phone);

                            // A null photo falls back to the bundled head icon; otherwise Glide
                            // loads the URL and uses the same icon as a placeholder.
                            if (shopItemBean.getData().getPhoto() == null) {
                                mIv_head.setImageResource(R.mipmap.head_icon);
                            } else if (!getSupportFragmentManager().isDestroyed()) {
                                // This is reached only while the fragment manager is not
                                // destroyed. The reply can arrive after the activity has closed,
                                // and Glide refuses to start a load for a destroyed activity.
                                Glide.with(mContext)
                                        .load(shopItemBean.getData().getPhoto())
                                        .placeholder(R.mipmap.head_icon)
                                        .into(mIv_head);
                            }
                        }
                    }
                });

    }

    //获取客服信息
    private void getService() {
        // Signed the same way as getPersonInfo, but without a user id, because only the app id is
        // sent.
        String sign = Md5Utils.getMD5("YOUR_SIGN_KEY" + "APP_ID" + "YOUR_APP_ID").toUpperCase();

        OkHttpUtils.get()
                .url("http://api.carparts.example/carparts/api/Public/getService")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), "service", response);
                        ServiceBean serviceBean = new Gson().fromJson(response, ServiceBean.class);
                        // The picker opens only for code 200 with a non-null list, and each tap on
                        // the service row fetches again and opens a new popup.
                        if (serviceBean.getCode() == 200) {
                            serviceList = serviceBean.getData();
                            if (serviceList != null) {
                                showService(serviceList);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the phone picker popup over the activity root, fills it through ServiceListAdapter,
     * and dials the tapped entry's service_tel through PhoneUtils.
     */
    private void showService(final List<ServiceBean.DataBean> serviceList) {
        ShowPopUtils showPopUtils = new ShowPopUtils();
        showPopUtils.showServiceList(mContext, findViewById(R.id.activity_setup));
        // The popup's content view is taken from the helper after it has been shown, then its list
        // and title are filled in.
        View v = showPopUtils.getV();
        ListView servicelist = v.findViewById(R.id.lv_pss_service);

        TextView tv = v.findViewById(R.id.tv_pss_title);
        tv.setText("请选择电话");

        serviceListAdapter = new ServiceListAdapter(mContext, serviceList);
        servicelist.setAdapter(serviceListAdapter);

        servicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list handed to the adapter, so the tapped row and the
                // dialed number match.
                PhoneUtils.callPhone(mContext, serviceList.get(position).getService_tel());
            }
        });
    }

    //退出登录
    private void showPopup() {
        // Reuses the delete-confirmation layout with logout texts; a null parent is enough because
        // the PopupWindow sets the size.
        View v = LayoutInflater.from(this).inflate(R.layout.popup_del, null);
        TextView popTitle = v.findViewById(R.id.pop_tv_title);
        ImageView bg = v.findViewById(R.id.pop_iv_bg);
        TextView del = v.findViewById(R.id.pop_tv_del);
        TextView cancel = v.findViewById(R.id.pop_tv_cancle);
        del.setText(R.string.popup_out_del);
        popTitle.setText(R.string.popup_out_title);

        // Full-screen and focusable, so the dim image behind the dialog covers the whole window
        // and catches taps outside the buttons.
        final PopupWindow pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Tapping the dim backdrop dismisses the popup, the same as Cancel.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs in this order: stop push delivery and set the push alias, store user
                // state "0", call the application's onTerminate, then open LoginActivity.
                JPushInterface.stopPush(mContext);
                JPushInterface.setAlias(mContext, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                ToastUtil.showShort(mContext, "退出成功");
                SharedfUtils.isSetUserState(mContext, "0");
                ((MyApplication) getApplication()).onTerminate();
                startActivity(new Intent(SetupActivity.this, LoginActivity.class));
                // Dismissed before finish so the popup window is not left attached to a finishing
                // activity.
                pop.dismiss();
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // A non-null background lets setOutsideTouchable dismiss the popup on older Android
        // versions; an alpha of 50 out of 255 gives a light tint.
        pop.setBackgroundDrawable(new ColorDrawable(Color.argb(50, 52, 53, 55)));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // The logout button only supplies the window token; bottom gravity with zero offsets pins
        // the popup to the window's bottom edge.
        pop.showAtLocation(mBtn_out, Gravity.BOTTOM, 0, 0);
    }

    private void upDate() {
        // Reacts to the returned status code: 1, 3 and -1 only show a toast, 2 opens the update
        // dialog at once, and 4 first asks through PromptDialog. Any other value does nothing.
        UpdateVersionUtil.setSuggess(this, new UpdateVersionUtil.UpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateBean updateBean) {
                //在这里可根据返回的升级结果进行逻辑判断
                switch (updateStatus) {
                    case 1:
                        ToastUtil.showShort(getApplicationContext(), "已经是最新版本了!");
                        break;
                    case 2:
                        // The listener ignores the status the dialog reports.
                        UpdateVersionUtil.showDialog(SetupActivity.this, updateBean, new UpdateVersionUtil.DialogListener() {
                            @Override
                            public void onCallback(int status) {
                            }
                        });
                        break;
                    case 3:
                        ToastUtil.showShort(getApplicationContext(), "链接超时，请检查网络设置!");
                        break;
                    case 4:
                        update(updateBean);
                        break;
                    case -1:
                        ToastUtil.showShort(getApplicationContext(), "检测失败，请稍后重试！");
                        break;
                }
            }
        });
    }

    private void update(final UpdateBean versionInfo) {
        // Shows PromptDialog with msg "0" and opens the update dialog for versionInfo only if the
        // user answers with option 1.
        PromptDialog p = new PromptDialog();
        Bundle b = new Bundle();
        b.putString("msg", "0");
        p.setArguments(b);
        p.show(getSupportFragmentManager(), "promptDialog");
        // Setting the callback after show still works, because show only queues the fragment
        // transaction and the user cannot answer before it runs.
        p.setOnCallback(new PromptDialog.OnCallback() {
            @Override
            public void onSuccess(int option) {
                if (option == 1) {
                    UpdateVersionUtil.showDialog(SetupActivity.this, versionInfo, new UpdateVersionUtil.DialogListener() {
                        @Override
                        public void onCallback(int state) {

                        }
                    });
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, balancing the registration in onCreate.
        DownloadApk.unregisterBroadcast(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK complete flows that return through another app's activity, so
        // umShareListener can receive the outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Listener given to the share action; each outcome (success, failure or cancel) shows its own
     * short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享结果的监听
            Log.d("plat", "platform" + platform);
            Toast.makeText(SetupActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SetupActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.d("throw1", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SetupActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
