/*
 * Feeds an ExpandableListView with groups of devices. Each GroupModel is a header row, and its
 * deviceListModelList gives the child rows. Counts and items are read from the shared list at each
 * call, so the owner has to call notifyDataSetChanged after changing it. Header rows show the
 * group's name; child rows show an icon and a status text that CaseData picks from the device's
 * status and icon.
 */
package com.PelteRa.GpsCar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.DeviceListModel;
import com.PelteRa.GpsCar.Model.GroupModel;
import com.PelteRa.GpsCar.Util.CaseData;
import com.PelteRa.GpsCar_Standard.R;

import java.util.List;

/**
 * 设备列表adapter：分组及其设备
 * The group of id -1 is the default group of the devices in no group.
 */
public class DeviceExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext = null;// 设备的上下文参数
	/**
	 * Held by reference, not copied; the adapter only reads it.
	 */
	private List<GroupModel> list = null;
	private CaseData caseData = new CaseData();

	/**
	 * 构造器
	 */
	public DeviceExpandableListAdapter(Context context, List<GroupModel> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).deviceListModelList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).deviceListModelList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list's child click listener fires for them.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The inflated root is used directly as a TextView, so the group layout has to be a
			// single TextView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_group_item_view, null);
		}
		if (list.get(groupPosition).id == -1) {
			((TextView) convertView).setText(R.string.Device_DefaultGroup);
		} else {
			((TextView) convertView).setText(list.get(groupPosition).name);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemView item = null;
		// A newly inflated row keeps its ItemView in the tag, so a recycled row skips
		// findViewById.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.device_list_child_item_view, null);
			item.DeviceImage = (ImageView) convertView.findViewById(R.id.Device_Image);
			item.DeviceName = (TextView) convertView.findViewById(R.id.Device_Name);
			item.DeviceStatus = (TextView) convertView.findViewById(R.id.Device_Status);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		// Every field is set on each call, because a recycled row still shows the device it last
		// held.
		DeviceListModel device = list.get(groupPosition).deviceListModelList.get(childPosition);
		item.DeviceImage.setImageResource(caseData.returnTracking_DeviceImage(mContext, device.status, device.icon));
		item.DeviceName.setText(device.name);
		item.DeviceStatus.setText(caseData.returnCarStatus_String(mContext, device.status));
		return convertView;
	}

	static final class ItemView {

		ImageView DeviceImage; // 设备图标
		TextView DeviceName; // 设备名称
		TextView DeviceStatus; // 设备状态
	}
}
