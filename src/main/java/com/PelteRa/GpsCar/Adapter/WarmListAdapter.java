/*
 * Adapts a list of WarmListModel alarm records to a list view, one row per record with four text
 * fields: alarm type, alarm time, device name and geofence name. The list reference is held as
 * given, and updateListView swaps it and redraws. Rows are recycled through an ItemView holder
 * stored in each row's tag.
 */
package com.PelteRa.GpsCar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.WarmListModel;
import com.PelteRa.GpsCar_Standard.R;

import java.util.List;

/**
 * 综合查询Warm报警信息查询adapter
 */
public class WarmListAdapter extends BaseAdapter {
	private Context mContext = null;// 设备的上下文参数

	private List<WarmListModel> list = null; 
	/**
	 * Replaces the held list and calls notifyDataSetChanged; a null list would make getCount
	 * throw.
	 */
	public void updateListView(List<WarmListModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 构造器
	 */
	public WarmListAdapter(Context context, List<WarmListModel> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView item = null;
		// Inflates and caches the four TextViews only when no row is recycled; otherwise the
		// holder comes back from the tag.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.warm_list_item_view, null);
			item.NotificationName = (TextView) convertView.findViewById(R.id.NotificationName);
			item.NotificationTime = (TextView) convertView.findViewById(R.id.NotificationTime);
			item.DeviceName = (TextView) convertView.findViewById(R.id.DeviceName);
			item.GeoFenceName = (TextView) convertView.findViewById(R.id.GeoFenceName);
			
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		// Each of the four fields is set on every call, so a recycled row never keeps text from
		// its earlier record.
		item.NotificationName.setText(list.get(position).notificationname);
		item.NotificationTime.setText(list.get(position).createDate);
		item.DeviceName.setText(list.get(position).name);
		item.GeoFenceName.setText(list.get(position).geoName);
		return convertView;
	}

	static final class ItemView {

		TextView NotificationName; // 报警类型
		TextView NotificationTime; // 产生报警时间
		TextView DeviceName; // 报警设备名称
		TextView GeoFenceName; // 电子围栏名称
	}
}
