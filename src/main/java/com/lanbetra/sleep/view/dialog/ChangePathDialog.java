/*
 * Lets the user pick a download directory from the device's external storage paths. The
 * constructor reads the paths once and loads them into a PathAdapter. showDialog builds a fresh
 * panel dialog around a list bound to that adapter, and a row tap marks the selection in the
 * adapter. The OK button hands the selected item to DownloadMgr and closes the dialog.
 */
package com.lanbetra.sleep.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.adapter.PathAdapter;
import com.lanbetra.sleep.model.DownloadMgr;
import com.lanbetra.sleep.util.DeviceUtil;

import java.util.List;

/**
 * 文件路径修改弹出框
 * 
 */

public class ChangePathDialog {

	private Context context;
	private List<String> paths;
	private Dialog changeDialog;
	private PathAdapter mAdapter;
	private ListView listView;

	public ChangePathDialog(Context context) {
		this.context = context;
		// The path list is read only here, so storage that appears later shows only in a new
		// ChangePathDialog.
		this.paths = DeviceUtil.getExterPath(context);
		mAdapter = new PathAdapter(context);
		mAdapter.updata(paths);
	}

	public void showDialog() {
		// Cancels the dialog from an earlier call so that repeated calls leave one visible; the
		// adapter and its selection carry over.
		if (changeDialog != null) {
			changeDialog.cancel();
		}

		View v = LayoutInflater.from(context).inflate(R.layout.download_path,  null);
		v.findViewById(R.id.change_ok).setOnClickListener(listener);

		listView = (ListView) v.findViewById(R.id.path_listview);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(itemListener);

		changeDialog = new Dialog(context, android.R.style.Theme_Panel);
		changeDialog.setContentView(v);
		changeDialog.show();
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mAdapter.updateSelectView(listView, position);
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.change_ok:
				DownloadMgr.getInstance().setDownloadPath(mAdapter.getSelectItem());
				changeDialog.cancel();
				break;

			default:
				break;
			}
		}
	};
}
