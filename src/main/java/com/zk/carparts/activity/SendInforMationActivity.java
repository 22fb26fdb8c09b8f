/*
 * Lets a user publish an event post with content text, a phone number and a category picked from
 * six radio buttons; the "send_type" extra picks the mode: "1" posts text only, "2" uploads up to
 * nine picked photos, and any other value uploads whatever sits in the file lists (for "3" the
 * layout offers a video recorder). onCreate runs assignViews and initView before any click can
 * arrive, since they create the dialog, the upload lists and the grid adapter. Picked photos land
 * in mResults; a recorded video and its JPEG thumbnail are appended to the paired lists
 * imageNameList and mFileArrayList. On publish, text goes through getAddEvent, while photos are
 * decoded and saved on a worker thread and handed back through the Handler to getUserSign, which
 * signs the fields with an upper-case MD5 digest and posts a multipart request.
 */
package com.zk.carparts.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.lling.photopicker.utils.OtherUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zk.carparts.R;
import com.zk.carparts.adapter.GridphotoAdapter;
import com.zk.carparts.bean.BaseBean;
import com.zk.carparts.utils.BitmapCacheUtils;
import com.zk.carparts.utils.LLog;
import com.zk.carparts.utils.Md5Utils;
import com.zk.carparts.utils.SharedfUtils;
import com.zk.carparts.utils.ToastUtil;
import com.zk.carparts.view.InnerGridView;
import com.zk.carparts.view.PreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SendInforMationActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private RadioButton mrB_ss;
    private RadioButton mrB_buy;
    private RadioButton mrB_new;
    private RadioButton mrB_poop;
    private RadioButton mrB_idle;
    private RadioButton mrB_other;
    /**
     * The six category buttons in one list, so showCheck can enforce a single selection by hand by
     * unchecking all of them and checking one.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();
    private EditText mEv_send_phone;
    private ProgressDialog dialog;
    private VideoView videoViewShow;
    private ImageView imageViewShow;
    private Button buttonPlay;
    /**
     * Directory under the external storage root, with a trailing slash; it is computed once, when
     * the class loads.
     */
    public static String SDPATH = Environment.getExternalStorageDirectory()
            + "/Video_LJ/";
    /**
     * Absolute path of the recorded video returned under request code 2; playVideo reads it, so
     * playback only makes sense after a recording has come back.
     */
    private String path;
    /**
     * Upload file names, paired by index with mFileArrayList; getUserSign sends entry i of both as
     * one part, so every append must go to both lists together.
     */
    private ArrayList<String> imageNameList;
    private String user_id;
    private ArrayList<File> mFileArrayList;
    private File file;
    private GridphotoAdapter adapter;
    private EditText et_asi_content;
    TextView mTv_keep;
    /**
     * Read from the launching intent; initView and onClick call equals on it, so the extra must be
     * present.
     */
    private String send_type;
    /**
     * Created in onCreate on the main thread, so handleMessage runs on the UI thread; the photo
     * worker thread uses it to hand off to getUserSign.
     */
    Handler handler;

    /**
     * Request code for the photo picker; the video recorder uses the literal 2.
     */
    private static final int PICK_PHOTO = 1;
    /**
     * Width of one grid cell: a third of the screen width less 4dp; e.g. a 1080px screen where
     * dip2px gives 12px yields (1080 - 12) / 3 = 356 with integer division.
     */
    private int mColumnWidth;
    /**
     * Label of the checked category button; it is sent as "type" and is part of the signed string.
     */
    private String checkedLa;
    /**
     * Paths of picked photos shown in the grid; the grid shows one extra cell after them, at
     * position mResults.size(), which opens the picker.
     */
    private List<String> mResults = new ArrayList<>();
    private InnerGridView mgv_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_information);
        compat(this, 0xff241f1f);
        mContext = this;
        // The user id is read once here and later sent as "user_id" and folded into the signature.
        user_id = SharedfUtils.isGetUserId(SendInforMationActivity.this);
        // send_type must be set before initView, which branches on it to choose what the screen
        // shows.
        send_type = getIntent().getStringExtra("send_type");
        assignViews();
        initView();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                // Each message must carry a "what" string, since a switch on a null String throws;
                // only "1", sent by the photo worker with the text under "mes", is acted on.
                switch (data.getString("what")) {
                    case "1"://图片
                        getUserSign(data.getString("mes"), imageNameList, mFileArrayList);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Binds the video preview views and prefills the phone field from the stored "telephone"
     * preference, falling back to "0" when none is saved; mContext must already be set.
     */
    private void assignViews() {
        videoViewShow = findViewById(R.id.videoView_show);
        imageViewShow = findViewById(R.id.imageView_show);
        buttonPlay = findViewById(R.id.button_play);
        String telephone = PreferenceUtils.getPrefString(mContext, "telephone", "0");
        mEv_send_phone = findViewById(R.id.et_asi_phone);
        mEv_send_phone.setText(telephone);
    }

    /**
     * Builds a thumbnail for a recorded video: if the file is non-empty, a frame is pulled from
     * it, shown in the preview, and saved through saveBitmap, which appends the JPEG to the upload
     * lists after the video itself.
     */
    public void initData(String path) {
        // The value "1" skips building a new File, so the file from an earlier call is reused.
        if (!path.equals("1")) {
            file = new File(path);
        }
        long length = file.length();
        if (length != 0) {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            Bitmap bitmap = media.getFrameAtTime();
            imageViewShow.setImageBitmap(bitmap);
            saveBitmap(bitmap);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the file from OtherUtils.createFile, replacing
     * any file already at that path, then appends its name and File to the two upload lists. It
     * runs on the UI thread from initData and on the worker thread during photo publish. On an IO
     * error nothing is appended, so the lists stay paired.
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            File filepic = OtherUtils.createFile(getApplicationContext());
            if (filepic.exists()) {
                filepic.delete();
            }
            FileOutputStream out = new FileOutputStream(filepic);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The name is the text after the last slash, e.g. "/x/y/abc.jpg" gives "abc.jpg".
            imageNameList.add(filepic.getAbsolutePath().substring(filepic.getAbsolutePath().lastIndexOf("/") + 1));
            mFileArrayList.add(filepic);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the recorded video in place; onClick hides the play button first, and the completion
     * listener shows it again so the user can replay.
     */
    private void playVideo() {
        videoViewShow.setVideoPath(path);
        videoViewShow.start();
        videoViewShow.requestFocus();
        videoViewShow.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!videoViewShow.isPlaying()) {
                    buttonPlay.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void initView() {
        // One progress dialog is shared by every publish path, and each early exit dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("正在发布");
        // The upload lists are created here, so this must run before onActivityResult or
        // saveBitmap can append to them.
        imageNameList = new ArrayList<>();
        mFileArrayList = new ArrayList<>();
        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setVisibility(View.GONE);
        TextView title_tv_l = findViewById(R.id.title_tv_l);
        title_tv_l.setVisibility(View.VISIBLE);
        title_tv_l.setText(R.string.popup_del_cancle);
        title_tv_l.setOnClickListener(this);
        mTv_keep = findViewById(R.id.title_tv_r);
        mTv_keep.setVisibility(View.VISIBLE);
        mTv_keep.setText("发布");
        mTv_keep.setOnClickListener(this);
        et_asi_content = findViewById(R.id.et_asi_content);
        mrB_ss = findViewById(R.id.rbtn_lsm_ss);
        // The first category starts checked, and checkedLa is set to its label below so the two
        // agree until showCheck changes them.
        mrB_ss.setChecked(true);
        mrB_buy = findViewById(R.id.rbtn_lsm_buy);
        mrB_new = findViewById(R.id.rbtn_lsm_new);
        mrB_poop = findViewById(R.id.rbtn_lsm_poop);
        mrB_idle = findViewById(R.id.rbtn_lsm_idle);
        mrB_other = findViewById(R.id.rbtn_lsm_other);
        radioButtons.add(mrB_ss);
        radioButtons.add(mrB_buy);
        radioButtons.add(mrB_new);
        radioButtons.add(mrB_poop);
        radioButtons.add(mrB_idle);
        radioButtons.add(mrB_other);
        mrB_ss.setOnClickListener(this);
        mrB_buy.setOnClickListener(this);
        mrB_new.setOnClickListener(this);
        mrB_idle.setOnClickListener(this);
        mrB_poop.setOnClickListener(this);
        mrB_other.setOnClickListener(this);
        checkedLa = mrB_ss.getText().toString();

        // Column width used by the grid adapter; see mColumnWidth for a worked value.
        mColumnWidth = (OtherUtils.getWidthInPx(getApplicationContext()) - OtherUtils
                .dip2px(getApplicationContext(), 4.0F)) / 3;
        mgv_photo = findViewById(R.id.send_gv);
        // adapter is null on the first call; onActivityResult later replaces it with a fresh
        // adapter instead of notifying this one.
        if (adapter == null) {
            adapter = new GridphotoAdapter(mContext, mResults, mColumnWidth);
            mgv_photo.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mgv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell is the "add photo" cell
                if (mResults.size() == position) {
                    getPhoto();
                }
            }
        });
        // A long press on a photo cell removes that photo; the add cell at position
        // mResults.size() is left alone.
        mgv_photo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mResults.size() != position) {
                    mResults.remove(position);
                    adapter.notifyDataSetChanged();
                }
                return false;
            }
        });


        // The record-video icon starts RecordVideoActivity through getVideo.
        findViewById(R.id.iconnn).setOnClickListener(this);

        // Mode "2" shows the photo grid and its hint, "3" shows only the record icon, and any
        // other mode hides all of them; the video preview stays hidden until a recording comes
        // back.
        if (send_type.equals("2")) {
            mgv_photo.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tishi).setVisibility(View.VISIBLE);
            findViewById(R.id.send_video).setVisibility(View.GONE);
            findViewById(R.id.iconnn).setVisibility(View.GONE);
        } else if (send_type.equals("3")) {
            findViewById(R.id.tv_tishi).setVisibility(View.GONE);
            mgv_photo.setVisibility(View.GONE);
            findViewById(R.id.send_video).setVisibility(View.GONE);
            findViewById(R.id.iconnn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_tishi).setVisibility(View.GONE);
            mgv_photo.setVisibility(View.GONE);
            findViewById(R.id.send_video).setVisibility(View.GONE);
            findViewById(R.id.iconnn).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths are appended, so repeated picks add up; a new adapter is built over the
        // grown list.
        if (requestCode == PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra("picker_result");
                mResults.addAll(list);
                LLog.d("--图片字符串-->>", list.toString());
                adapter = new GridphotoAdapter(mContext, mResults, mColumnWidth);
                mgv_photo.setAdapter(adapter);
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                path = bundle.getString("path");
                imageNameList.add(path.substring(path.lastIndexOf("/") + 1));
                mFileArrayList.add(new File(path));
                initData(path);
                findViewById(R.id.send_video).setVisibility(View.VISIBLE);
                // Hiding the record icon after a recording keeps the screen to one video.
                findViewById(R.id.iconnn).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unchecks every category button, then checks the one whose id equals n and stores its label;
     * if n matches none, all end up unchecked and checkedLa keeps its old value.
     */
    private void showCheck(int n) {
        for (int i = 0; i < radioButtons.size(); i++) {
            radioButtons.get(i).setChecked(false);
            if (radioButtons.get(i).getId() == n) {
                radioButtons.get(i).setChecked(true);
                checkedLa = radioButtons.get(i).getText().toString();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtn_lsm_buy:
                showCheck(R.id.rbtn_lsm_buy);
                break;
            case R.id.rbtn_lsm_idle:
                showCheck(R.id.rbtn_lsm_idle);
                break;
            case R.id.rbtn_lsm_new:
                showCheck(R.id.rbtn_lsm_new);
                break;
            case R.id.rbtn_lsm_other:
                showCheck(R.id.rbtn_lsm_other);
                break;
            case R.id.rbtn_lsm_poop:
                showCheck(R.id.rbtn_lsm_poop);
                break;
            case R.id.rbtn_lsm_ss:
                showCheck(R.id.rbtn_lsm_ss);
                break;
            case R.id.title_tv_l:
                finish();
                break;
            case R.id.title_tv_r:
                // The dialog is shown before validation, so each failing check below has to
                // dismiss it.
                dialog.show();
                final String content = et_asi_content.getText().toString();
                if (send_type.equals("1")) {
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showShort(mContext, "请输入内容");
                        dialog.dismiss();
                        return;
                    }
                    getAddEvent(content);
                } else if (send_type.equals("2")) {
                    // The publish button is disabled while photos are prepared, and the lists are
                    // cleared so files saved earlier are not sent twice.
                    mTv_keep.setEnabled(false);
                    imageNameList.clear();
                    mFileArrayList.clear();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // At most nine photos are processed: num is min(mResults.size(),
                                // 9), e.g. 12 picked gives 9.
                                int num = 9;
                                if (mResults.size() <= 9) {
                                    num = mResults.size();
                                }
                                for (int i = 0; i < num; i++) {
                                    // Each photo is decoded at a reduced size around 480x800 and
                                    // re-saved as a JPEG, off the main thread, before it is
                                    // uploaded.
                                    Bitmap bitmap = BitmapCacheUtils.decodeSampledBitmapFromResouce(mResults.get(i), 480, 800);
                                    saveBitmap(bitmap);
                                }
                                // The content text travels with the message because getUserSign
                                // must run on the UI thread, where the handler lives.
                                Message ms = new Message();
                                Bundle bl = new Bundle();
                                bl.putString("mes", content);
                                bl.putString("what", "1");
                                ms.setData(bl);
                                handler.sendMessage(ms);
                            } catch (Exception e) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTv_keep.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    // Other modes send the lists exactly as the video recording left them.
                    getUserSign(content, imageNameList, mFileArrayList);
                }
                break;
            case R.id.iconnn:
                getVideo();
                break;
            case R.id.button_play:
                buttonPlay.setVisibility(View.GONE);
                playVideo();
                break;
        }
    }

    /**
     * Validates the form, signs the fields and posts them with up to nine file parts; it runs on
     * the UI thread and the result is handled by getUserSignCallBack.
     */
    private void getUserSign(String content, ArrayList<String> imageNameList, ArrayList<File> fileArrayList) {
        //没有可以上传的文件
        if (imageNameList.size() == 0) {
            ToastUtil.showShort(mContext, "没有可以上传的文件");
            mTv_keep.setEnabled(true);
            dialog.dismiss();
            return;
        }
        String phone = mEv_send_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            mTv_keep.setEnabled(true);
            dialog.dismiss();
            return;
        }
        // The signed string is a key followed by each key and value in the order APP_ID, content,
        // telephone, type, user_id; changing this order or any value changes the MD5 digest.
        String securitystr = "YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID" +
                "content" + content + "telephone" + phone + "type" + checkedLa + "user_id" + user_id;
        String sign = Md5Utils.getMD5(securitystr).toUpperCase();


        Map<String, String> params = new HashMap<>();
        params.put("APP_ID", "YOUR_APP_ID");
        params.put("content", content);
        params.put("sign", sign);
        params.put("user_id", user_id);
        params.put("type", checkedLa);
        params.put("telephone", phone);
        // The button is re-enabled before the request is sent, so a failing upload does not leave
        // it disabled.
        mTv_keep.setEnabled(true);

        // At most nine files are attached; size is at least 1 here because the empty case returned
        // above.
        int size = imageNameList.size();
        if (size > 9) {
            size = 9;
        }
        // Case n attaches parts "file", "file1" … up to "file" plus n-1, in list order; e.g. a
        // video post of size 2 sends the video as "file" and its thumbnail as "file1".
        switch (size) {
            case 1:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 2:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 3:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 4:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .addFile("file3", imageNameList.get(3), fileArrayList.get(3))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 5:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .addFile("file3", imageNameList.get(3), fileArrayList.get(3))
                        .addFile("file4", imageNameList.get(4), fileArrayList.get(4))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 6:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .addFile("file3", imageNameList.get(3), fileArrayList.get(3))
                        .addFile("file4", imageNameList.get(4), fileArrayList.get(4))
                        .addFile("file5", imageNameList.get(5), fileArrayList.get(5))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 7:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .addFile("file3", imageNameList.get(3), fileArrayList.get(3))
                        .addFile("file4", imageNameList.get(4), fileArrayList.get(4))
                        .addFile("file5", imageNameList.get(5), fileArrayList.get(5))
                        .addFile("file6", imageNameList.get(6), fileArrayList.get(6))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 8:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .addFile("file3", imageNameList.get(3), fileArrayList.get(3))
                        .addFile("file4", imageNameList.get(4), fileArrayList.get(4))
                        .addFile("file5", imageNameList.get(5), fileArrayList.get(5))
                        .addFile("file6", imageNameList.get(6), fileArrayList.get(6))
                        .addFile("file7", imageNameList.get(7), fileArrayList.get(7))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;
            case 9:
                OkHttpUtils.post().addFile("file", imageNameList.get(0), fileArrayList.get(0))
                        .addFile("file1", imageNameList.get(1), fileArrayList.get(1))
                        .addFile("file2", imageNameList.get(2), fileArrayList.get(2))
                        .addFile("file3", imageNameList.get(3), fileArrayList.get(3))
                        .addFile("file4", imageNameList.get(4), fileArrayList.get(4))
                        .addFile("file5", imageNameList.get(5), fileArrayList.get(5))
                        .addFile("file6", imageNameList.get(6), fileArrayList.get(6))
                        .addFile("file7", imageNameList.get(7), fileArrayList.get(7))
                        .addFile("file8", imageNameList.get(8), fileArrayList.get(8))
                        .url("http://api.example/carparts/api/Events/addEvent").params(params).build().execute(new getUserSignCallBack() {
                });
                break;

        }


    }

    /**
     * Handles the upload reply: an error only logs and dismisses the dialog; a reply whose "code"
     * reads "200" shows the server message and closes the screen; any other code shows "msg" and
     * closes the screen too.
     */
    private class getUserSignCallBack extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            LLog.d(getClass(), "eee" + e);
            dialog.dismiss();
        }

        @Override
        public void onResponse(String response, int id) {
            Log.d("--发布动态-->>", "onResponse: ..." + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // JSONObject.getString turns a numeric code into text, so both 200 and "200"
                // match.
                if (jsonObject.getString("code").equals("200")) {
                    final BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                    dialog.dismiss();
                    ToastUtil.showShort(mContext, baseBean.getMsg());
                    finish();
                } else {
                    ToastUtil.showShort(mContext, jsonObject.getString("msg"));
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a text-only event with the same signed fields as getUserSign but no files; the reply
     * is parsed with Gson, and both result branches close the screen.
     */
    private void getAddEvent(String content) {
        String phone = mEv_send_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            dialog.dismiss();
            return;
        }
        String securitystr = "YOUR_APP_SECRET" + "APP_ID" + "YOUR_APP_ID" +
                "content" + content + "telephone" + phone + "type" + checkedLa + "user_id" + user_id;
        String sign = Md5Utils.getMD5(securitystr).toUpperCase();
        OkHttpUtils.post().url("http://api.example/carparts/api/Events/addEvent")
                .addParams("APP_ID", "YOUR_APP_ID").addParams("content", content)
                .addParams("sign", sign).addParams("telephone", phone).addParams("type", checkedLa)
                .addParams("user_id", user_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LLog.d(getClass(), "" + e);
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                LLog.d("--发布动态-->>", response);
                final BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                // Here the code is compared as a number, unlike the string check in
                // getUserSignCallBack.
                if (baseBean.getCode() == 200) {
                    dialog.dismiss();
                    ToastUtil.showShort(mContext, baseBean.getMsg());
                    finish();
                } else {
                    ToastUtil.showShort(mContext, baseBean.getMsg());
                    // The dialog is not dismissed in this branch; onDestroy dismisses it if it is
                    // still showing.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoViewShow.stopPlayback();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Opens the photo picker with the camera offered, at most nine photos per pick; its result
     * comes back under PICK_PHOTO.
     */
    public void getPhoto() {
        Intent intent = new Intent(mContext, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 1);
        intent.putExtra("max_num", 9);
        startActivityForResult(intent, PICK_PHOTO);
    }


    /**
     * Opens the video recorder; request code 2 must match the branch in onActivityResult that
     * reads the returned "path".
     */
    public void getVideo() {
        Intent intent = new Intent(mContext, RecordVideoActivity.class);
        startActivityForResult(intent, 2);

    }
}
