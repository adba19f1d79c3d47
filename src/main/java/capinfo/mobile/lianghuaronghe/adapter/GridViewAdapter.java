/*
 * Adapts a list of TypeModel entries to grid cells, each showing the entry's image resource and
 * name. getExView reuses a recycled cell when it gets one and inflates item_news_type_grid
 * otherwise, then fills the image and text from the item at that position. The scroll-edge hooks
 * do nothing, and every item id is 0.
 */
package capinfo.mobile.lianghuaronghe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import capinfo.mobile.fuwu.model.TypeModel;

import com.renvevex.mobile.shared.ArrayListAdapter;

import gsp.zxqy.R;

public class GridViewAdapter extends ArrayListAdapter<TypeModel> {

	public GridViewAdapter(Context context) {
		super(context);
	}

	public void setViewImage(ImageView v, int value) {
		v.setImageResource(value);
	}
	
	@Override
	protected void onReachBottom() {
	}

	@Override
	protected void onReachTop() {
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters declared on the cell's root
			// element are not applied.
			convertView = mInflater.inflate(R.layout.item_news_type_grid, null);
		}
		// list and mInflater are inherited from ArrayListAdapter.
		TypeModel columnInfo = list.get(position);
		ImageView listImageView = (ImageView) convertView.findViewById(R.id.column_imageView);
		listImageView.setImageResource(columnInfo.getRes());
		TextView listTextView = (TextView) convertView.findViewById(R.id.column_textView);
		listTextView.setText(columnInfo.getName());
		return convertView;
	}
}
