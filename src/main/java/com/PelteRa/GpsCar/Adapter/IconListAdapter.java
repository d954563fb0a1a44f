/*
 * Adapts an ArrayList of IconModel entries to a list view, showing each entry's name as text and
 * loading its url into an ImageView through FinalBitmap. The adapter holds the caller's list
 * reference. updateListView swaps that reference and asks the view to redraw. getView reuses
 * recycled rows through an ItemView kept in the row's tag, so each row is inflated only once.
 */
package com.PelteRa.GpsCar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelteRa.GpsCar.Model.IconModel;
import com.PelteRa.GpsCar_Standard.R;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 图标列表adapter
 */
public class IconListAdapter extends BaseAdapter {
	private Context mContext = null;// 设备的上下文参数

	private ArrayList<IconModel> list = null; 
	private FinalBitmap finalBitmap;  //图片库

	/**
	 * Replaces the held list and calls notifyDataSetChanged so the view asks getCount and getView
	 * again. The list must not be null, since getCount calls size on it.
	 */
	public void updateListView(ArrayList<IconModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * 构造器
	 */
	public IconListAdapter(Context context, ArrayList<IconModel> list) {
		mContext = context;
		this.list = list;
		// One FinalBitmap per adapter; the same default mark image shows while a picture loads and
		// when loading fails.
		finalBitmap = FinalBitmap.create(mContext);
		finalBitmap.configLoadingImage(R.drawable.defult_mark_image);
		finalBitmap.configLoadfailImage(R.drawable.defult_mark_image);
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
		// The row id is simply the position, so ids change when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemView item = null;
		// A null convertView means no recycled row, so the layout is inflated and its two views
		// are looked up once and cached in the tag; a recycled row reuses its cached views.
		if (convertView == null) {
			item = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.icon_list_item_view, null);
			item.Name = (TextView) convertView.findViewById(R.id.Name);
			item.Icon_Image = (ImageView) convertView.findViewById(R.id.Icon_Image);
			convertView.setTag(item);
		} else {
			item = (ItemView) convertView.getTag();
		}
		item.Name.setText(list.get(position).name);
		// Loads the url into the recycled ImageView, which replaces whatever picture the row
		// showed before.
		finalBitmap.display(item.Icon_Image, list.get(position).url);

		return convertView;
	}

	static final class ItemView {
		TextView Name;
		ImageView Icon_Image;
	}
}
