/*
 * Feeds a ListView with one row per device for device management: name, SN after its label, and
 * the status text from CaseData. Items are read from the shared list by position at each call, and
 * row views are reused through the ItemView holder kept in their tag.
 */
package com.PelteRa.GpsCar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar_Standard.R;

import java.util.List;

/**
 * 设备管理列表adapter
 */
public class DeviceManagementAdapter extends BaseAdapter {
	private Context mContext = null;// 设备的上下文参数

	private List<DeviceListModel> list = null; 
	private CaseData caseData = new CaseData();

	/**
	 * 构造器
	 */
	public DeviceManagementAdapter(Context context, List<DeviceListModel> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView item = null;
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.devicemanagement_list_item_view, null);
			item.DeviceName = (TextView) convertView.findViewById(R.id.DeviceName);
			item.DeviceSN = (TextView) convertView.findViewById(R.id.DeviceSN);
			item.DeviceStatus = (TextView) convertView.findViewById(R.id.DeviceStatus);
			convertView.setTag(item);
		} else {
			// A recycled row brings its holder, so the lookups above run only once per row view.
			item = (ItemView) convertView.getTag();
		}
		item.DeviceName.setText(list.get(position).name);
		// The label string is put directly in front of the SN; no separator is added.
		item.DeviceSN.setText(mContext.getResources().getString(R.string.DeviceManagement_SN) + list.get(position).sn);
		item.DeviceStatus.setText(caseData.returnCarStatus_String(mContext, list.get(position).status));
		return convertView;
	}

	static final class ItemView {
		TextView DeviceName; // 设备名称
		TextView DeviceSN; // 设备IMEI
		TextView DeviceStatus; // 设备状态
	}
}
