/*
 * Supplies one NewsTopViewPagerFragment per TagItem for a looping pager. Each fragment receives
 * the item's name, image URL and web URL as strings, with null turned into "". Every fragment gets
 * the same type string given to the constructor.
 */
package com.renvevex.mobile.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.renvevex.mobile.news.view.NewsTopViewPagerFragment;
import com.renvevex.mobile.widget.LoopViewPager;
import com.renvevex.mobile.shared.TagItem;

import java.util.List;

public class ViewPagerTopAdapter extends FragmentStatePagerAdapter {

	private List<TagItem> data;
	private String mType;

	public ViewPagerTopAdapter(FragmentManager fm, List<TagItem> mData,
			String type) {
		super(fm);
		data = mData;
		this.mType = type;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment hctf;

		// The pager's position is replaced by LoopViewPager.toRealPosition before any access to
		// data.
		position = LoopViewPager.toRealPosition(position, getCount());
		String name;
		if (data.get(position).getName() == null) {
			name = "";
		} else {
			name = data.get(position).getName().toString();
		}
		String imgUrl;
		if (data.get(position).getImg() == null) {
			imgUrl = "";
		} else {
			imgUrl = data.get(position).getImg().toString();
		}

		String s;
		if (data.get(position).getWeburl() == null) {
			s = "";
		} else {
			s = data.get(position).getWeburl().toString();
		}
		String type = mType;
		Log.d("", "*****" + position + "*****");
		hctf = NewsTopViewPagerFragment.getInstance(name, imgUrl, s, type);

		return hctf;
	}

	@Override
	public int getCount() {
		// An empty list gives zero pages; the size is read live, so changes to the shared list
		// show on the next call.
		return data.size();
	}

}
