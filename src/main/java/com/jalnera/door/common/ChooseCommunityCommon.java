/*
 * Shows a popup list of the communities stored in the app's DAO and ticks the one whose name
 * equals the selected name. Callers set the list and the name with changeSelect, then get the
 * popup from getPopupWindow, which builds the view and adapter on its first call from the list
 * loaded so far. Tapping an item dismisses the popup, records the new community through the DAO,
 * broadcasts BROADCAST_CHANGE_COMMUNITY, clears the saved default door and shows a toast.
 */
package com.jalnera.door.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsarex.library.activity.BaseUtils;
import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.dorsarex.library.utils.CollectionUtil;
import com.dorsarex.library.utils.DialogUtil;
import com.dorsarex.library.utils.ToastUtil;
import com.jalnera.door.R;
import com.jalnera.door.app.App;
import com.jalnera.door.constants.BroadcastCode;
import com.jalnera.door.db.DaoSharedPreferences;
import com.jalnera.door.model.CommunityInfo;

import java.util.List;

public class ChooseCommunityCommon implements AdapterView.OnItemClickListener {

    private Context context;
    private View view;
    private ListView listView;
    private PopupWindow mPopupWindow;
    private MyAdapter mMyAdapter;

    private List<CommunityInfo> mDataSource;
    private String mSelectName;

    public ChooseCommunityCommon(Context context) {
        this.context = context;
        if (!CollectionUtil.isEmpty(mDataSource)) {
            init();
        }
    }

    /**
     * Reloads the list from the DAO on every call and pushes it to the adapter if the popup was
     * already built, so later redraws show the current data and tick.
     */
    public void changeSelect(String name) {
        mDataSource = App.getInstance().getDao().getCommunityList();
        mSelectName = name;
        if (mMyAdapter != null) {
            mMyAdapter.setDataSource(mDataSource);
        }
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Width is the screen width minus the dp_200 dimension in pixels; a 1080 px screen with
        // that dimension at 400 px gives 680 px. Height wraps the list.
        int width =
                context.getResources().getDisplayMetrics().widthPixels
                        - (int) context.getResources().getDimension(
                            R.dimen.dp_200);

        view = LayoutInflater.from(context).inflate(R.layout.main_pop, null);

        listView = (ListView) view.findViewById(R.id.listView);

        listView.setOnItemClickListener(this);

        mMyAdapter = new MyAdapter(context);
        listView.setAdapter(mMyAdapter);

        mMyAdapter.setDataSource(mDataSource);
        mPopupWindow =
                DialogUtil.createPopupWhindow(context, view, width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopupWindow getPopupWindow() {
        if (mPopupWindow == null) {
            init();
        }
        return mPopupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        dismiss();
        CommunityInfo info = (CommunityInfo) parent.getItemAtPosition(position);
        // A null item does nothing beyond the dismissal. Otherwise the selection is stored by
        // communityID, while the tick in the list is matched by name.
        if (info != null) {//选中新小区
            App.getInstance().getDao()
                    .changeSelectedCommunity(info.communityID);
            //发送刷新消息
            BaseUtils.sendBroadcast(context, BroadcastCode.BROADCAST_CHANGE_COMMUNITY);

            DaoSharedPreferences.getInstance().setDoor("");//清除默认门禁
            ToastUtil.show(context, R.string.change_community_succ);
        }
    }

    /**
     * 取消popwhindow
     */
    private void dismiss() {
        // Hides the popup only if it is showing, but sends BROADCAST_CHANGE_COMMUNITY in every
        // case.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        //发送刷新消息
        BaseUtils.sendBroadcast(context, BroadcastCode.BROADCAST_CHANGE_COMMUNITY);
    }

    private class MyAdapter extends BaseAbsAdapter<CommunityInfo> {

        public MyAdapter(Context mContext) {
            super(mContext);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.main_pop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.selectedImage =
                        (ImageView) convertView.findViewById(R.id.select_image);
                viewHolder.comunityTv =
                        (TextView) convertView.findViewById(R.id.name_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows read the outer mDataSource by position, and a row is ticked when its name
            // equals mSelectName, so rows sharing a name are all ticked.
            CommunityInfo info = mDataSource.get(position);
            viewHolder.selectedImage.setVisibility(info.name.equals(mSelectName)
                ? View.VISIBLE : View.GONE);
            viewHolder.comunityTv.setText(info.name);

            return convertView;
        }

        private class ViewHolder {
            private ImageView selectedImage;
            private TextView comunityTv;

        }
    }
}
