/*
 * Shows a screen with two tabs. The TabHost runs TabCollectLeftActivity and
 * TabCollectRightActivity as tab contents, and a RadioGroup picks the visible tab and restyles its
 * two buttons. onCreate reads the intent extras, passes the NAME value to a shared header whose
 * click listener finishes this activity, and then builds the tabs. The URL extra becomes the left
 * tab's URL and the ADDRESS extra becomes the right tab's, both under the same URL extra key. When
 * the screen opens, the left tab is shown and styled as checked.
 */
package capinfo.mobile.collect;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.renvevex.mobile.base.ui.ShareHeader;

import gsp.zxqy.R;

public class TabCollectActivity extends TabActivity{

    private TabHost tabHost;
    private Intent fuwuIntent;
    private Intent zhengwuIntent;
    private RadioGroup mainTab;
	private RadioButton radio_1 = null;
    private RadioButton radio_2 = null;
    
    // 定义Tab标签
    private final static String TAB_FUWU = "fuwu";
    private final static String TAB_ZHENGWU = "zhengwu";
    String name;
	String address;
	private String title = "";
	private String url = "";
	private String type = "";
	RelativeLayout headerLayout;
	String serviceType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collect_tab_main);
        
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        
        Bundle bundle = getIntent().getExtras();
		// Without extras, url, title and type stay "" while address stays null, so the right tab
		// gets a null URL.
		if (bundle != null) {
			this.url = bundle.getString("capinfo.intent.extra.URL");
			this.address = bundle.getString("capinfo.intent.extra.ADDRESS");
			this.title = bundle.getString("capinfo.intent.extra.NAME");
			this.type = bundle.getString("capinfo.intent.extra.TYPE");
		}
        initTitle(title);
        // The argument order sends url to the left tab and address to the right one.
        initTabView(url, address);
    }
    
    /**
     * The indicator label comes from a string resource and the icon from a drawable, and the
     * intent is started as the tab's content activity. The tag is what setCurrentTabByTag later
     * matches.
     */
    private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon, final Intent content) {
        return this.tabHost.newTabSpec(tag).setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
                .setContent(content);
    }
    
    /**
     * 切换标签
     */
    private void initTabView(String LeftUrl, String RightUrl) {
        tabHost.setVisibility(View.VISIBLE);

        zhengwuIntent = new Intent(this, TabCollectLeftActivity.class);
        zhengwuIntent.putExtra("capinfo.intent.extra.URL", LeftUrl);
        
        fuwuIntent = new Intent(this, TabCollectRightActivity.class);
        fuwuIntent.putExtra("capinfo.intent.extra.URL", RightUrl);

        // Tabs are added left first, so TAB_ZHENGWU sits at index 0.
        this.tabHost.addTab(buildTabSpec(TAB_ZHENGWU, R.string.tab_zhengwu, R.drawable.tab_zhengwu_n, zhengwuIntent));
        this.tabHost.addTab(buildTabSpec(TAB_FUWU, R.string.tab_fuwu, R.drawable.tab_fuwu_n, fuwuIntent));
        
        // tabview切换实现
        mainTab = (RadioGroup) findViewById(R.id.main_radio);
        // radio_1 maps to the left tab and radio_2 to the right one. Each branch gives the chosen
        // button white text on edit_shape_normal, and gives the other button black text and no
        // background. The radio_2 branch also sets a top compound drawable.
        mainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) 
            {
                switch (checkedId) 
                {
               
                    case R.id.radio_1:
                        tabHost.setCurrentTabByTag(TAB_ZHENGWU);
                        radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
                        radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
                        radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
                        radio_2.setBackgroundResource(0);
                        break;
                    case R.id.radio_2:
                        tabHost.setCurrentTabByTag(TAB_FUWU);
                        radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.black));
                        radio_1.setBackgroundResource(0);
                        radio_2.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.edit_shape_normal,0, 0);
                        radio_2.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
                        radio_2.setBackgroundResource(R.drawable.edit_shape_normal);

                        break;
                }
            }
        });
        // The buttons are looked up after the listener is registered. The listener reads these
        // fields only when a check change fires, so they must be assigned before the first one.
        radio_1 = (RadioButton) findViewById(R.id.radio_1);
        radio_2 = (RadioButton) findViewById(R.id.radio_2);
        radio_1.setText("服务商");
        radio_2.setText("服务产品");

        // The radio_1 styling is applied by hand and the tab is set directly, with no button
        // checked, so the listener does not run here.
        radio_1.setTextColor(getResources().getColor(com.dorvotia.R.color.white));
        radio_1.setBackgroundResource(R.drawable.edit_shape_normal);
        tabHost.setCurrentTabByTag(TAB_ZHENGWU);
    }
    
    private void initTitle(String title){
    	ShareHeader.getInstance().notShowFunction(this, title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TabCollectActivity.this.finish();
			}
		});
    }
    
    /**
     * Only forwards to the superclass; no result is handled here.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
