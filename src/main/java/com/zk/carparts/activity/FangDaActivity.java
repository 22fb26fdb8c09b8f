/*
 * Shows a full-screen, swipeable gallery of zoomable images and lets the user save the current
 * image to the device gallery. The "type" intent extra picks the source: "1" fetches an event's
 * images and "2" a store's images over signed GET requests, while any other value uses an image
 * list passed in the intent and hides the save button. Each image path becomes a PhotoView that
 * Glide loads; the views are collected in listViews, which MyPageAdapter hands to the pager. The
 * location field is shared: it starts as the "position" extra, follows page swipes, and decides
 * which URL in imagePath the save action downloads.
 */
package com.zk.carparts.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.GetStoreInfoBean;
import com.zk.carparts.bean.MessageDetaliBean;
import com.zk.carparts.photoview.PhotoView;
import com.zk.carparts.photoview.ViewPagerFixed;
import com.zk.carparts.utils.BitmapCacheUtils;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FangDaActivity extends BaseActivity {

    private TextView mTv_title;
    private ViewPagerFixed pager;
    private MyPageAdapter adapter;
    /**
     * Index of the page on screen; it is set from the "position" extra, updated in onPageSelected,
     * and read by lodeImager to pick the URL to save.
     */
    private int location = 0;
    /**
     * Created lazily by initListViews on the first image, so it stays null until a source delivers
     * at least one path.
     */
    private ArrayList<View> listViews = null;

    //需要显示的图片
    private List<MessageDetaliBean.DataBean.FileImgBean> listFileImg = new ArrayList<>();
    private List<GetStoreInfoBean.DataBean.ImageBean> listStoreImg = new ArrayList<>();
    /**
     * Image list taken from the "mlist" extra, used only when type is neither "1" nor "2".
     */
    private List<GetStoreInfoBean.DataBean.ImageBean> list;
    /**
     * Download URLs in the same order as the pages in modes "1" and "2"; in the other mode it
     * stays empty and the save button is hidden.
     */
    private List<String> imagePath = new ArrayList<>();
    private String events_id, user_id, store_id, type;
    private TextView tv_keep_icon;
    Bitmap bitmap;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_da);
        compat(this, 0xff241f1f);
        user_id = SharedfUtils.isGetUserId(FangDaActivity.this);
        // Read before initView, which branches on it; the user id read above is needed for the
        // signed requests.
        type = getIntent().getStringExtra("type");
        initView();
    }

    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在保存中...");
        mTv_title = findViewById(R.id.title_tv);
        tv_keep_icon = findViewById(R.id.title_tv_r);
        ImageView iv_icon = findViewById(R.id.title_iv_l);
        iv_icon.setVisibility(View.VISIBLE);

        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The progress dialog is shown before the download starts; lodeImager's early return and
        // every branch of its callback dismiss it.
        tv_keep_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
                lodeImager();
            }
        });
        pager = findViewById(R.id.gallery01);
        pager.setOnPageChangeListener(pageChangeListener);

        // For example, type "2" with position 3 fetches the store's images and then moves the
        // pager to the fourth page once they arrive.
        if (type.equals("1")) {
            tv_keep_icon.setVisibility(View.VISIBLE);
            events_id = getIntent().getStringExtra("events_id");
            location = getIntent().getIntExtra("position", 0);
            getEventInfo();
        } else if (type.equals("2")) {
            tv_keep_icon.setVisibility(View.VISIBLE);
            store_id = getIntent().getStringExtra("store_id");
            location = getIntent().getIntExtra("position", 0);
            getStoreInfo();
        } else {
            tv_keep_icon.setVisibility(View.GONE);
            location = getIntent().getIntExtra("position", 0);
            // The extra is cast unchecked to a list of image beans, and its paths become pages
            // straight away without any network request.
            list = (List<GetStoreInfoBean.DataBean.ImageBean>) getIntent().getExtras().get("mlist");
            for (int i = 0; i < list.size(); i++) {
                initListViews(list.get(i).getFilepath());
            }
            // The adapter records its page count when it is built, so it is created only after
            // every page view has been added.
            adapter = new MyPageAdapter(listViews);
            pager.setAdapter(adapter);
            pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dp));
            pager.setCurrentItem(location);
        }
    }

    /**
     * Downloads the image at imagePath[location] as a Bitmap, stores it through
     * BitmapCacheUtils.saveImageToGallery, and reports the result with a toast.
     */
    private void lodeImager() {
        // images not loaded yet
        if (location >= imagePath.size()) {
            dialog.dismiss();
            return;
        }
        OkHttpUtils.get()
                .url(imagePath.get(location))
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(FangDaActivity.this, "下载失败");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(Bitmap bitmaps, int id) {
                        // A null bitmap is reported as a failed download, the same as a request
                        // error.
                        if (bitmaps != null) {
                            BitmapCacheUtils.saveImageToGallery(FangDaActivity.this, bitmaps);
                            dialog.dismiss();
                            ToastUtil.showShort(FangDaActivity.this, "保存成功");
                        } else {
                            ToastUtil.showShort(FangDaActivity.this, "下载失败");
                            dialog.dismiss();
                        }
                    }
                });
    }

    private android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = new android
            .support.v4.view.ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        // Keeps location in step with the visible page and shows a 1-based counter; for example,
        // selecting index 2 of 5 pages shows "3/5".
        public void onPageSelected(int arg0) {
            location = arg0;
            mTv_title.setText(location + 1 + "/" + listViews.size());
        }
    };

    //添加一张图片页
    private void initListViews(String path) {
        // Each call appends one full-size PhotoView with a black background, and Glide loads the
        // image from path into it asynchronously.
        if (listViews == null)
            listViews = new ArrayList<View>();
        PhotoView img = new PhotoView(this);
        img.setBackgroundColor(0xff000000);

        Glide.with(this).load(path).into(img);
        img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listViews.add(img);
        // Sets the title to "1/n" using the running count; when location is 0 the pager reports no
        // page change, so this text stays as the counter for the first page.
        mTv_title.setText("1" + "/" + listViews.size());//设置页标题
    }

    //获取动态图片
    private void getEventInfo() {
        // The signing string is a fixed prefix and key followed by each parameter name and value
        // in ASCII order of the names (APP_ID, events_id, user_id); its MD5, upper-cased, is sent
        // as "sign".
        String a = "qcpj_" + "YOUR_BASE_KEY" + "APP_ID" + "YOUR_APP_ID" + "events_id"
                + events_id + "user_id" + user_id;
        String sign = Md5Utils.getMD5(a).toUpperCase();
        OkHttpUtils.get()
                .url("http://carparts.example/carparts/api/Personal/getEventInfo")
                .addParams("APP_ID", "YOUR_APP_ID")
                .addParams("events_id", events_id)
                .addParams("sign", sign)
                .addParams("user_id", user_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged, so the gallery stays empty.
                        LLog.d(getClass(), e + "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d("--获取一条动态详情-->>", response);
                        MessageDetaliBean bean = new Gson().fromJson(response, MessageDetaliBean.class);
                        // Pages are built only on code 200 with a non-empty file_img list;
                        // otherwise the pager gets no adapter.
                        if (bean.getCode() == 200) {
                            imagePath.clear();
                            if (bean.getData().getFile_img() != null && bean.getData().getFile_img().size() > 0) {
                                listFileImg.addAll(bean.getData().getFile_img());
                                // Each path both becomes a page and is appended to imagePath, so
                                // page i and URL i stay aligned for saving.
                                for (int i = 0; i < listFileImg.size(); i++) {
                                    initListViews(listFileImg.get(i).getFilepath());
                                    imagePath.add(listFileImg.get(i).getFilepath());
                                }
                                adapter = new MyPageAdapter(listViews);
                                pager.setAdapter(adapter);
                                pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dp));
                                // This is applied after setAdapter so that the requested page
                                // exists; the ViewPager clamps a position past the last page to
                                // the last page.
                                pager.setCurrentItem(location);
                            }
                        }
                    }
                });
    }

    //获取店铺详情
    private void getStoreInfo() {
        // Uses the same signing scheme as getEventInfo, with store_id in place of events_id
        // between APP_ID and user_id.
        String a = "qcpj_" + "YOUR_BASE_KEY" + "APP_ID" + "YOUR_APP_ID" + "store_id" + store_id + "user_id" + user_id;
        String sign = Md5Utils.getMD5(a).toUpperCase();
        OkHttpUtils.get()
                .url("http://carparts.example/carparts/api/Index/getStoreInfo")
                .addParams("APP_ID", "YOUR_APP_ID")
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
                    public void onResponse(String response, int id) {
                        LLog.d("--获取店铺详情-->>", response);
                        GetStoreInfoBean bean = new Gson().fromJson(response, GetStoreInfoBean.class);
                        if (bean.getCode() == 200) {
                            imagePath.clear();
                            // Mirrors getEventInfo: the store's image list fills the pages and
                            // imagePath together, and nothing is shown unless the code is 200 and
                            // the list is non-empty.
                            if (bean.getData().getImage() != null && bean.getData().getImage().size() > 0) {
                                listStoreImg.addAll(bean.getData().getImage());
                                for (int i = 0; i < listStoreImg.size(); i++) {
                                    initListViews(listStoreImg.get(i).getFilepath());
                                    imagePath.add(listStoreImg.get(i).getFilepath());
                                }
                                adapter = new MyPageAdapter(listViews);
                                pager.setAdapter(adapter);
                                pager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.ui_10_dp));
                                pager.setCurrentItem(location);
                            }
                        }
                    }
                });
    }

    /**
     * Serves the prebuilt page views directly; each page object is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<View> listViews;

        /**
         * The count is captured when a list is given, so views added to the list later are not
         * counted until setListViews is called.
         */
        private int size;

        public MyPageAdapter(ArrayList<View> listViews) {
            this.listViews = listViews;
            // A null list gives a count of 0, so the pager requests no pages and the modulo below
            // never divides by zero.
            size = listViews == null ? 0 : listViews.size();
        }

        public void setListViews(ArrayList<View> listViews) {
            this.listViews = listViews;
            size = listViews == null ? 0 : listViews.size();
        }

        public int getCount() {
            return size;
        }

        /**
         * Adds the page view at index 0 of the container and returns it; the pager supplies
         * positions below size, so the modulo leaves the index unchanged.
         */
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPagerFixed) container).addView(listViews.get(position % size), 0);

            } catch (Exception e) {}
            return listViews.get(position % size);
        }

        public void finishUpdate(View container) {
        }

        /**
         * Removes the same view that instantiateItem added for this position, so it can be added
         * again when the page comes back.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPagerFixed) container).removeView(listViews.get(position % size));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on a data-set change and
            // rebuild all of them.
            return POSITION_NONE;
        }
    }
}
