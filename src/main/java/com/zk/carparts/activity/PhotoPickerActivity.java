/*
 * Lets the user pick images from the device gallery. onCreate reads select_mode and max_num from
 * the intent, then initView does three things: it queries MediaStore for image file paths, newest
 * first; it fills a GridView whose cells load each path through Glide; and it wires up the title
 * bar. The grid tracks the checked positions itself, and the item listener undoes any check that
 * takes the count past mMaxNum. The confirm text gathers the checked paths in grid order and
 * returns them as the picker_result string list with RESULT_OK.
 */
package com.zk.carparts.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zk.carparts.R;
import com.zk.carparts.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 选择图片：列出相册中的图片，勾选后以 picker_result 返回本地路径
 */
public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private GridView mGv_photo;
    /**
     * Gallery paths in query order. Grid positions index straight into this list, which is how
     * onClick turns checked positions back into paths.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Upper bound on how many cells may be checked at once.
     */
    private int mMaxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        compat(this, 0xFF241F1F);
        mContext = this;
        // Only a select_mode of 0, or a missing one, means single choice; any other value allows
        // multiple choice.
        boolean single = getIntent().getIntExtra("select_mode", 0) == 0;
        // Single mode forces the limit to 1. Otherwise max_num applies, defaulting to 9; for
        // example, select_mode 1 with no max_num gives 9.
        mMaxNum = single ? 1 : getIntent().getIntExtra("max_num", 9);
        initView(single);
    }

    private void initView(boolean single) {
        ((TextView) findViewById(R.id.title_tv)).setText("选择图片");
        TextView sure = findViewById(R.id.title_tv_r);
        sure.setText("确定");
        sure.setVisibility(View.VISIBLE);
        sure.setOnClickListener(this);
        findViewById(R.id.title_iv_l).setVisibility(View.VISIBLE);
        findViewById(R.id.title_iv_l).setOnClickListener(this);
        // Only the DATA column is requested, so column 0 of each row is the file path. Sorting by
        // DATE_ADDED descending lists the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mPaths empty, and the grid then shows its empty view.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
            cursor.close();
        }
        mGv_photo = findViewById(R.id.picker_gv);
        mGv_photo.setEmptyView(findViewById(R.id.picker_empty));
        mGv_photo.setChoiceMode(single ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        mGv_photo.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_photo_picker, mPaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when one is offered. The item layout's root must be an
                // ImageView, or this cast fails.
                ImageView image = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_photo_picker, parent, false));
                Glide.with(mContext).load(getItem(position)).into(image);
                return image;
            }
        });
        mGv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This runs after the grid has already toggled the tapped cell, so the count
                // includes this tap. For example, with a limit of 3, a fourth check makes the
                // count 4, which is more than 3, so that cell is unchecked again and the toast
                // appears.
                if (mGv_photo.getCheckedItemCount() > mMaxNum) {
                    mGv_photo.setItemChecked(position, false);
                    ToastUtil.showShort(mContext, "最多选择" + mMaxNum + "张图片");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_l:
                finish();
                break;
            case R.id.title_tv_r:
                ArrayList<String> result = new ArrayList<>();
                // The loop covers every path, because the array reports false for positions that
                // were never touched.
                SparseBooleanArray checked = mGv_photo.getCheckedItemPositions();
                for (int i = 0; i < mPaths.size(); i++) {
                    if (checked.get(i)) {
                        result.add(mPaths.get(i));
                    }
                }
                // With nothing checked the picker stays open and sets no result.
                if (result.isEmpty()) {
                    ToastUtil.showShort(mContext, "请选择图片");
                    return;
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", result));
                finish();
                break;
        }
    }
}
