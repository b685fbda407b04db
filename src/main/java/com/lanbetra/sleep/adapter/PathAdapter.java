/*
 * Lists storage paths as rows with a label and a checkbox, and checks the folder downloads
 * currently go to. The constructor reads that folder once from TusSp under "download_path",
 * defaulting to the external storage directory. getView checks the row whose path equals it and
 * records that row in selectPosition. updateSelectView then moves the check between visible rows
 * by hand, and getSelectItem returns the path at selectPosition.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetra.sleep.MyApp;
import com.lanbetra.sleep.R;
import com.lanbetra.sleep.db.TusSp;
import com.lanbetra.sleep.log.LogUtil;
import com.lanbetra.sleep.util.DeviceUtil;

import java.util.List;

public class PathAdapter extends BaseAdapter {

    private static final String TAG = "PathAdapter";

    private LayoutInflater mInflater;
    private List<String> paths;
    private String nowDownloadPath;

    public PathAdapter(final Context context) {
        mInflater = LayoutInflater.from(context);
        // Read only here, and compared with each row's path on every bind.
        nowDownloadPath = TusSp.getInstance().getStringValue("download_path", Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * 当前选中的View编号
     */
    private int selectPosition = 0;

    /**
     * 外部进行刷新数据
     *
     * @param paths
     */
    public void updata(final List<String> paths) {
        // Replaces the list without notifyDataSetChanged, so the caller refreshes the view.
        // selectPosition keeps its old value until getView or updateSelectView changes it.
        this.paths = paths;
    }

    public String getSelectItem() {
        // Gives null only when no list is set. With a list, selectPosition has to index into it,
        // and it stays 0 until a matching row is bound.
        return paths == null ? null : paths.get(selectPosition);
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_download_path, null);
        }

        TextView textView = ViewHolder.get(convertView, R.id.file_name);
        CheckBox checkBox = ViewHolder.get(convertView, R.id.file_checkbox);

        textView.setText(getStorageLabel(paths.get(position)));

        // This is an exact string match. A match also updates selectPosition, as a side effect of
        // drawing the row.
        if (nowDownloadPath.equals(paths.get(position))) {
            selectPosition = position;
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * getChildAt counts from the first visible row, so positions are shifted by firstPosition:
     * with firstPosition 5, selection 7 is child 2. Rows that are off screen give null and are
     * skipped. When they scroll back in, getView checks them against the saved folder, not against
     * selectPosition.
     */
    public void updateSelectView(ListView listview, int nowPosition) {
        /**
         * 获取当前可见视图部分的第一个
         */
        int firstPosition = listview.getFirstVisiblePosition();
        LogUtil.d(TAG, "nowPosition:%s,lastView:%s,selectView:%s", nowPosition, selectPosition - firstPosition, nowPosition - firstPosition);
        View view = listview.getChildAt(selectPosition - firstPosition);
        if (view != null) {
            CheckBox lastCheckBox = (CheckBox) view.findViewById(R.id.file_checkbox);
            lastCheckBox.setChecked(false);
        }
        View selectView = listview.getChildAt(nowPosition - firstPosition);

        // Stored even when the new row is off screen, so getSelectItem returns the newly chosen
        // path.
        selectPosition = nowPosition;
        if (selectView != null) {
            CheckBox selectCheckBox = (CheckBox) selectView.findViewById(R.id.file_checkbox);
            selectCheckBox.setChecked(true);
        }

    }

    /**
     * Returns a display label. An empty path gives "". A path containing "sdcard"
     * other than the external storage path gets the external label; any other path gets the
     * internal label.
     */
    public String getStorageLabel(String path) {
        if (TextUtils.isEmpty(path))
            return "";

        // The match ignores case, so a path containing "SDCard" also takes this branch.
        if (path.toLowerCase().contains("sdcard")) {
            if (path.equals(DeviceUtil.getExternalStorage())) {
                return MyApp.getInstance().getString(R.string.internal_sdcard);
            } else {
                return MyApp.getInstance().getString(R.string.ext_sdcard);
            }
        } else {
            return MyApp.getInstance().getString(R.string.internal_sdcard);
        }
    }
}
