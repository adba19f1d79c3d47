/*
 * A FragmentPagerAdapter for the looping carousel that makes one NewsTopViewPagerFragment per
 * TagItem, passing its name, image and link along with one type label shared by all pages.
 */
package capinfo.mobile.yingxiao.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.widget.LoopViewPager;

import java.util.List;

public class ViewPagerTopAdapter extends FragmentPagerAdapter {
    private List<TagItem> data;
    private String mType;
    public ViewPagerTopAdapter(FragmentManager fm,List<TagItem> mData,String type) {
        super(fm);
        this.data=mData;
        this.mType=type;
    }
    @Override
    public Fragment getItem(int position) {
    	// The looping pager's position is mapped to a real index within data, so data is indexed
    	// safely. A null name, image or weburl is passed on as an empty string.
    	position = LoopViewPager.toRealPosition(position, getCount());
        String name;
        String imgUrl;
        String weburl;
        if (data.get(position).getName()==null) {
            name="";
        } else {
            name = data.get(position).getName().toString();
        }
        if (data.get(position).getImg()==null) {
            imgUrl="";
        } else {
            imgUrl = data.get(position).getImg().toString();
        }
        if (data.get(position).getWeburl()==null) {
            weburl = "";
        } else {
            weburl = data.get(position).getWeburl().toString();
        }
        String type = mType;
        return NewsTopViewPagerFragment.getInstance(name, imgUrl, weburl,type);
    }
    @Override
    public int getCount() {
        // The real item count, used above for the position mapping.
        return data.size();
    }
}
