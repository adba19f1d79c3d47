package com.gartatra.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.gartatra.view.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 带常用语的多行输入框：点右侧的常用语图标弹出列表（文档给出的选项在前，R.array.phrases 在后），
 * 选中的常用语插入到光标处；没有常用语时提示。
 */
public class PhraseEditText extends EditText {

	private List<String> phrases = new ArrayList<String>();

	public PhraseEditText(Context context) {
		super(context);
		setMinLines(3);
		setGravity(Gravity.TOP | Gravity.LEFT);
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dynamic_phrase, 0);
	}

	/**
	 * 加入一条常用语，空的不加
	 */
	public void addPhrase(String phrase) {
		if (StringUtils.isNotEmpty(phrase)) {
			phrases.add(phrase);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Drawable icon = getCompoundDrawables()[2];
		// 点在右侧图标上：弹出常用语
		if (icon != null && event.getX() >= getWidth() - getPaddingRight() - icon.getBounds().width()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				showPhrases();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void showPhrases() {
		final List<String> all = new ArrayList<String>(phrases);
		all.addAll(Arrays.asList(getResources().getStringArray(R.array.phrases)));
		if (all.isEmpty()) {
			Toast.makeText(getContext(), R.string.util_msg_noPhrase, Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.dynamic_phrase_item, all);
		new AlertDialog.Builder(getContext()).setTitle("常用语")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int start = Math.max(getSelectionStart(), 0);
						getText().insert(start, all.get(which));
					}
				}).show();
	}
}
