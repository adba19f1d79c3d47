/*
 * Supplies one NewsTopViewPagerFragment per page of a looping top pager, built from a TagItem's
 * name, image and web URL plus the type passed in. getItem maps the pager position to a data index
 * through LoopViewPager.toRealPosition with the list size. Any null field is passed on as an empty
 * string.
 */
package capinfo.mobile.fuwu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import capinfo.mobile.fuwu.view.NewsTopViewPagerFragment;

import com.renvevex.mobile.shared.TagItem;
import com.renvevex.mobile.widget.LoopViewPager;

import java.util.List;

public class ViewPagerTopAdapter extends FragmentPagerAdapter {
  /**
   * Held by reference, so getCount reports this list's current size.
   */
  private List<TagItem> data;
  private String mType;
  public ViewPagerTopAdapter(FragmentManager fm, List<TagItem> mData ,String type) {
    super(fm);
    this.data = mData;
    mType = type;
  }

  @Override
  public Fragment getItem(int position) {
    NewsTopViewPagerFragment hctf = NewsTopViewPagerFragment.getInstance(
        data.get(LoopViewPager.toRealPosition(position, getCount())).getName()==null?""
            :data.get(LoopViewPager.toRealPosition(position, getCount())).getName().toString(),
            data.get(LoopViewPager.toRealPosition(position, getCount())).getImg()==null?""
                :data.get(LoopViewPager.toRealPosition(position, getCount())).getImg().toString(),
            data.get(LoopViewPager.toRealPosition(position, getCount())).getWeburl()==null?""
                : data.get(LoopViewPager.toRealPosition(position, getCount())).getWeburl().toString(),
                mType);
    return hctf;
  }

  @Override
  public int getCount() {
    return data.size();
  }
}
