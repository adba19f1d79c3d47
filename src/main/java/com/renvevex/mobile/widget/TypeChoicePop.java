/*
 * Drop-down list popup that shows the "name" entry of each map in listMap and marks one row as
 * selected. The row whose index equals flag, set through setPosition, is drawn blue with its flag
 * image visible, and every other row is black with the image hidden. Tapping a row passes its
 * index to the callback and dismisses the popup; tapping the surrounding area also dismisses it.
 * showPop toggles between showing below the anchor and dismissing.
 */
package com.renvevex.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvevex.mobile.utils.GetScreen;

import gsp.zxqy.R;

import java.util.List;
import java.util.Map;

public class TypeChoicePop extends PopupWindow {

	private ListView listView;
	private PopListAdapter adapter;
	private RelativeLayout alphaLayout;
	private List<Map<String, Object>> listMap;
	private Activity mActivity;
	private ResultCallBack callback;
	/**
	 * Index of the selected row; it starts at 0, so the first row is marked until setPosition
	 * changes it.
	 */
	private int flag;
	
	public TypeChoicePop(Activity mActivity, List<Map<String, Object>> listMap) {
		super(GetScreen.getViewWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
		this.mActivity = mActivity;
		this.listMap = listMap;
		
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.poplistview, null);
		setContentView(view);
		listView = (ListView) view.findViewById(R.id.poplist);
		adapter = new PopListAdapter();
		listView.setAdapter(adapter);
		
		alphaLayout = (RelativeLayout) view.findViewById(R.id.alpha_layout);
		alphaLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TypeChoicePop.this.dismiss();
			}
		});
		setOutsideTouchable(true);
		update();
	}

	public void showPop(View parent){
		if(isShowing()){
			dismiss();
		}else{
			showAsDropDown(parent);
		}
	}
	 
	public void setPosition(int position){
		this.flag = position;
		// Redraws the rows so the highlight moves to the new index; an index outside the list
		// marks no row.
		adapter.notifyDataSetChanged();
	}
	
	class PopListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listMap == null ? 0 : listMap.size();
		}

		@Override
		public Object getItem(int position) {
			return listMap.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup viewGroup) {

			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.poplist_item, null);
				holder.groupItem = (TextView) convertView
						.findViewById(R.id.text);
				holder.flagImage = (ImageView) convertView.findViewById(R.id.flag_image);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// groupItem 设置Group的数据
			Map<String,Object> map = listMap.get(position);
			// Each map needs a non-null "name" value, since toString is called on it.
			holder.groupItem.setText(map.get("name").toString());
			if(flag == position){
				holder.groupItem.setTextColor(mActivity.getResources().getColor(com.dorvotia.R.color.blue));
				holder.flagImage.setVisibility(View.VISIBLE);
			}else{
				holder.groupItem.setTextColor(mActivity.getResources().getColor(com.dorvotia.R.color.black));
				holder.flagImage.setVisibility(View.GONE);
			}
			// The listener is attached again on every bind, so a recycled row reports its current
			// position rather than the one it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// callback must be set through setCallBack before any row is tapped.
					callback.setType(position);
					dismiss();
				}
			});
			return convertView;

		}

		class ViewHolder {

			TextView groupItem;
			ImageView flagImage;
		}
	}

	public interface ResultCallBack{
		public void setType(int type);
	}

	public void setCallBack(ResultCallBack callBack){
		this.callback = callBack;
	}
	
}
