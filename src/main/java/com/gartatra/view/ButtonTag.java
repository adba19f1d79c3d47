/*
 * Draws a clickable image that submits form data. On click it pairs each id in formparames with
 * the value of the object the activity context holds under that id, appends the fixed pairs from
 * parames, and posts them to the form address on a worker thread. The reply is handed as XML to a
 * new DynamicActivity and the current activity is then popped. The fields are filled through the
 * setters; url must be set before draw, and form and formparames before the click.
 */
package com.gartatra.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvevex.mobilenet.utils.network.http.impl.HttpRequest;
import com.gartatra.activity.ActivityBase;
import com.gartatra.activity.ActivityContext;
import com.gartatra.activity.Context;
import com.gartatra.activity.DynamicActivity;
import com.gartatra.parser.Parser;
import com.gartatra.parser.XMLSaxParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ButtonTag extends Tag {
	protected String value;
	private String url;
	private String title;
	private String alert;
	/**
	 * Address the collected pairs are posted to.
	 */
	private String form;
	/**
	 * Semicolon-separated ids of objects in the activity context whose values are submitted, for
	 * example "name;age".
	 */
	private String formparames;
	private String order;
	/**
	 * Semicolon-separated fixed name=value pairs, sent after the form fields.
	 */
	private String parames;

	public ButtonTag(ActivityContext context) {
		super(context);
	}

	@Override
	public void draw(final ActivityBase activityBase, ViewGroup parent, int w) {

		try {
			final ImageView imageView = new ImageView(activityBase);
			// The image is fetched off the UI thread and set when it arrives, so drawing does not
			// wait for it.
			new AsyncImageLoader(activityBase, ".jpg").loadDrawable(url, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable bitmap, String imageUrl) {
					imageView.setImageDrawable(bitmap);
				}
			});
			// The image spans the given width w and a fixed height of 70 pixels.
			parent.addView(imageView, new LinearLayout.LayoutParams(w, 70));		
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					Context context = activityBase.getContext();
					// Each id becomes one pair named by the id itself, and an id with no object
					// behind it is still sent with a null value. For formparames "a;b" with only
					// "a" found, the pairs are (a, value of a) and (b, null).
					int size = formparames.split(";").length;
					for(int i = 0;i<size;i++){
						String id = formparames.split(";")[i];
						Item item = (Item)context.getObject(formparames.split(";")[i]);
						String values = null;
						if(item!=null){
							values = item.getValue();
						}					
						params.add(new BasicNameValuePair(id,values));
					}
					
					if(StringUtils.isNotEmpty(parames))
						addParams(params, parames);
					Log.e("","form:"+form+"\r\n"+params);
					// The request runs on its own thread and the reply opens on the UI thread.
					new Thread() {
						public void run() {
							InputStream input = null;
							String result = null;
							// If the request fails, the error is printed and the click ends here,
							// leaving the current screen in place.
							try {
								input = HttpRequest.request(form, params, "UTF-8", activityBase);
								Log.e("","input:"+input);
								// The whole reply stream is read into one string before the UI
								// thread gets it.
								result = IOUtils.toString(input);
							} catch (Exception e2) {
								e2.printStackTrace();
								params.clear();
								return;
							}
							// Copied into a final local so the Runnable below can capture it,
							// since result itself is assigned inside the try.
							final String reply = result;
							activityBase.runOnUiThread(new Runnable() {
								public void run() {
									Log.e("","params:"+params);
									ActivityContext actcon = new ActivityContext();
									Parser parser = new XMLSaxParser();	
									parser.parse(reply, actcon);
									// The new screen receives the raw reply XML inside a bundle
									// under the data extra.
									Intent intent = new Intent(activityBase,DynamicActivity.class);
									Bundle b = new Bundle();
									b.putString("capinfo.intent.extra.XML", reply);
									intent.putExtra("capinfo.intent.extra.data", b);
									activityBase.startActivity(intent);
									intent.removeExtra("capinfo.intent.extra.data");
									com.renvevex.mobilecore.utils.ActivityManager.getInstance().popActivity(activityBase);//移除当前Activity
									Log.e("","form:"+form);
								}
							});
						}
					}.start();
				}
			});		
		} catch (Exception e) {
			// Any failure while building the view is printed, and draw returns with whatever was
			// already added to parent.
			e.printStackTrace();			
		}
	}

	@Override
	public void scriptSet(Object object) {		
		// A null script value sets the button to an empty string rather than storing null.
		if (object != null) {
			setValue(object.toString());
		} else {
			setValue("");
		}
	}
	
	//判断提交是否不要继续
		private Object submitValidator(android.content.Context context){
			// Walks the ids in formparames and skips empty ids and ids with no object behind them.
			// For each known input tag type it runs that tag's validator with the given Android
			// context. The first failing check returns Boolean false; otherwise it returns the
			// list of pairs named by each tag's getName, so a caller has to test the type of the
			// result.
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			final String[] val = formparames.split(";");
			int count = val.length;
			for (int i = 0; i < count; i++) {
				if (StringUtils.isNotEmpty(val[i])) {
					Object tag = this.context.getObject(val[i]);
					if (tag == null)
						continue;
					if (tag instanceof TextTag) {
						String e = ((TextTag) tag).getId();
						Log.e("","=TextTag="+e);
						if (!((TextTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((TextTag) tag).getName(), ((TextTag) tag).getValue()));
					} else if (tag instanceof TextareaTag) {
						String e = ((TextareaTag) tag).getId();
						Log.e("","=TextareaTag="+e);
						if (!((TextareaTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((TextareaTag) tag).getName(), ((TextareaTag) tag).getValue()));
					} else if (tag instanceof DateTag) {
						String e = ((DateTag) tag).getId();
						Log.e("","=DateTag="+e);
						if (!((DateTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((DateTag) tag).getName(), ((DateTag) tag).getValue()));
					} else if (tag instanceof DatetimeTag) {
						if (!((DatetimeTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((DatetimeTag) tag).getName(), ((DatetimeTag) tag)
								.getValue()));
					} else if (tag instanceof TimeTag) {						
						String e = ((TimeTag) tag).getId();
						Log.e("","=TimeTag="+e);
						if (!((TimeTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((TimeTag) tag).getName(), ((TimeTag) tag).getValue()));
					} else if (tag instanceof CheckboxTag) {
						if (!((TimeTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((TimeTag) tag).getName(), ((TimeTag) tag).getValue()));
					} else if (tag instanceof UserTag) {
						if (!((UserTag) tag).validator(context)) {
							params.clear();
							return false;
						}
						params.add(new BasicNameValuePair(((UserTag) tag).getName(), ((UserTag) tag).getValue()));
					} else {
						// Any other object is taken as a plain Item and submitted without
						// validation.
						Item item = (Item) tag;
						Log.e("","=="+item.getName()+"=="+item.getValue());
						params.add(new BasicNameValuePair(item.getName(), item.getValue()));
					}
				}
			}
			return params;
		}
		
		/**
		 * Splits parames on ';' and each entry on '=', appending the first two parts as a pair.
		 * Empty entries and entries without '=' are skipped, so "a=1;b;c=2=3" adds (a,1) and
		 * (c,2).
		 */
		private void addParams(List<NameValuePair> params,String parames){
			if (params == null)
				params = new ArrayList<NameValuePair>();
			String[] val = parames.split(";");
			for(int j = 0;j<val.length;j++){
				String str = val[j];
				if(StringUtils.isNotEmpty(str)){
				String[] s = str.split("=");
				if(s!=null&&s.length>=2){
				params.add(new BasicNameValuePair(s[0],s[1]));
				}
				}
			}
		}
		
		
	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getValue() {

		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;

	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getFormparames() {
		return formparames;
	}

	public void setFormparames(String formparames) {
		this.formparames = formparames;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getParames() {
		return parames;
	}
	public void setParames(String parames) {
		this.parames = parames;
	}

	@Override
	public String toPrintString() {
		return "";
	}

	@Override
	public String toPrintTitle() {
		return "";
	}

	/**
	 * Always reports the value as unchanged.
	 */
	@Override
	public boolean compareValue() {

		return false;
	}

}
