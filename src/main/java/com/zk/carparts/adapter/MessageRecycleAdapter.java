/*
 * Supplies a RecyclerView with one item_message row per post in the list given to the constructor.
 * Every row uses the one holder type, SecondViewHolder, whose tap opens MessageDetaliActivity with
 * no extras. onBindViewHolder writes nothing to the views, so rows show the layout's own contents.
 */
package com.zk.carparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zk.carparts.R;
import com.zk.carparts.activity.MessageDetaliActivity;
import com.zk.carparts.bean.RecycleBean;

import java.util.ArrayList;

public class MessageRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RecycleBean.DataBean> mLists;
    private Context mContext;
    private LayoutInflater layoutInflater;

    public MessageRecycleAdapter(Context context, ArrayList<RecycleBean.DataBean> lists) {
        this.mContext = context;
        this.mLists = lists;
        layoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // All three cases and the default inflate the same layout. getItemViewType always returns
        // 0, so the default branch runs every time.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.item_message, null);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.item_message, null);
                break;
            case 3:
            default:
                view = layoutInflater.inflate(R.layout.item_message, null);
                break;
        }
        return new SecondViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondViewHolder viewHolder = (SecondViewHolder) holder;
        int type = getItemViewType(position);

        if (type != 1) {

        }

    }

    @Override
    public int getItemCount() {
        // The list must be non-null; items are counted but never read in this class.
        return mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    public class SecondViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvOneCategory;
        //以下变量名可根据自己的需要进行修改

        private TextView tvNameA;
        private TextView tvNameB;
        private TextView tvNameC;
        private TextView tvNameD;
        private TextView tvNameE;


        public SecondViewHolder(View view) {
            super(view);
            // All three assigned fields point at the same itemmessage_tv_name view; tvNameC,
            // tvNameD and tvNameE stay null.
            this.tvOneCategory = view.findViewById(R.id.itemmessage_tv_name);
            this.tvNameA = view.findViewById(R.id.itemmessage_tv_name);
            this.tvNameB = view.findViewById(R.id.itemmessage_tv_name);

            // The holder itself handles the row tap.
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Starts the detail screen without an events_id extra, so the screen is not told which
            // row was tapped.
            mContext.startActivity(new Intent(mContext, MessageDetaliActivity.class));
        }
    }
}
