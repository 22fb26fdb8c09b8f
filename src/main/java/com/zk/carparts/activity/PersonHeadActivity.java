/*
 * Lets the user choose a new avatar and upload it to the server. initView sizes the preview as a
 * square of screen width and shows the image passed in the "head_image" extra, or a default icon.
 * Tapping the image opens PhotoPickerActivity, and the first returned path is shown, re-encoded as
 * JPEG to a file and kept in file and fileName. num tracks this state, so the right title button
 * uploads only after a pick has come back. ResetImg posts the file as multipart "headImg" with a
 * signed user_id and closes the screen on code 200.
 */
package com.zk.carparts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lling.photopicker.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.TextdrawUtils;
import com.zk.carparts.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 头像
 */
public class PersonHeadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onActivityResult matches to recognise the picker result.
     */
    private static final int PICK_PHOTO = 1;//设置图片请求值
    /**
     * Last path segment of the saved JPEG, sent as the upload's file name.
     */
    private String fileName;
    private Context mContext;
    private ProgressDialog dialog;
    private ImageView mIv_Head;
    /**
     * Opening the picker sets 3, and only a RESULT_OK result sets 2, so after a cancelled pick
     * saving is refused until another picture comes back.
     */
    private int num = 1;//1- 没图片，2- 已选取图片，3- 已打开选图界面
    /**
     * JPEG written by saveBitmap and uploaded by ResetImg; it stays null until a pick succeeds.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_head);
        //设置颜色
        compat(this, 0xFF241F1F);
        mContext = this;
        initView();
    }

    //初始化控件
    private void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("保存中...");
        findViewById(R.id.person_iv_head).setOnClickListener(this);
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(R.string.person_head);
        TextView title_tv_l = findViewById(R.id.title_tv_l);
        title_tv_l.setVisibility(View.VISIBLE);
        TextdrawUtils.setDr(this, title_tv_l);
        title_tv_l.setOnClickListener(this);
        TextView title_tv_r = findViewById(R.id.title_tv_r);
        title_tv_r.setVisibility(View.VISIBLE);
        title_tv_r.setOnClickListener(this);
        //头像显示
        mIv_Head = findViewById(R.id.personHesd_iv);
        mIv_Head.setOnClickListener(this);
        //宽高都设为屏幕宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The cast requires the image's parent to be a LinearLayout; assigning the same pixel
        // value to width and height keeps the preview square.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIv_Head.getLayoutParams();
        lp.width = width;
        lp.height = width;
        mIv_Head.setLayoutParams(lp);
        // A missing extra shows the bundled icon; otherwise Glide loads the given string.
        if(getIntent().getStringExtra("head_image")==null){
            mIv_Head.setImageResource(R.mipmap.head_icon);
        }else{
            Glide.with(mContext).load(getIntent().getStringExtra("head_image")).into(mIv_Head);
        }

    }


    //从相册或相机选取
    public void getPhoto() {
        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        // Only photos.get(0) is used on return, whatever number the picker sends back.
        intent.putExtra("max_num", 9);
        startActivityForResult(intent, PICK_PHOTO);
        num=3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The first path feeds both the preview and the uploaded file; if three paths come
                // back, only the first is saved.
                ArrayList<String> photos = data.getStringArrayListExtra("picker_result");
                Glide.with(mContext).load(photos.get(0)).into(mIv_Head);
                // Decodes the whole file into memory, then writes it out again as a JPEG.
                saveBitmap(BitmapFactory.decodeFile(photos.get(0)));
                num=2;
                LLog.d(getClass(), photos.toString());

            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personHesd_iv:
                getPhoto();
                break;
            case R.id.title_tv_l:
                finish();
                break;
            case R.id.title_tv_r:
                // States 1 and 3 both mean no usable picture yet; only state 2 proceeds to upload.
                if(num==1||num==3){
                    ToastUtil.showShort(mContext, "请选择图片");
                    return;
                }else if(num==2){
                    ResetImg();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图片保存到本地，并且获取地址
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            File file = OtherUtils.createFile(getApplicationContext());
            // Any existing file at the returned path is deleted first, so the new JPEG fully
            // replaces it.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 keeps the re-encoded image as close to the decoded bitmap as JPEG
            // allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Takes the text after the last slash; for example "/a/b/head.jpg" becomes "head.jpg".
            fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);

            // The field is set only after a successful write; if writing throws, file and fileName
            // keep their earlier values.
            this.file = file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    //修改头像
    private void ResetImg() {
        dialog.show();
        String url1 = "http://api.example/carparts/api/Personal/editHeadImg";
        //注意字段，都是要按照26个字母顺序的
        String signs = "YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID" + "user_id" + SharedfUtils.isGetUserId(mContext);
        String sign = Md5Utils.getMD5(signs).toUpperCase();
        Map<String, String> params = new HashMap<>();
        params.put("APP_ID", "YOUR_APP_ID");
        params.put("sign", sign);
        params.put("user_id", SharedfUtils.isGetUserId(mContext));
        OkHttpUtils
                .post()//
                .addFile("headImg", fileName, file)//
                .url(url1)
                .params(params)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LLog.d(getClass(), e + "");
                        ToastUtil.showShort(mContext, "上传失败");
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LLog.d(getClass(), response);
                        Gson gson = new Gson();
                        // The body is parsed directly with Gson; code 200 closes the screen, and
                        // the progress dialog is dismissed on both branches.
                        BaseBean baseBean = gson.fromJson(response, BaseBean.class);
                        if (baseBean.getCode() == 200) {
                            ToastUtil.showShort(mContext, "修改成功");
                            finish();
                        } else {
                            ToastUtil.showShort(mContext, "上传失败");
                        }
                        dialog.dismiss();
                    }
                });
    }
}
