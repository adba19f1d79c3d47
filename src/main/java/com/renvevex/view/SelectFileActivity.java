/*
 * Lets the user pick a file from external storage and returns its name and path to the caller as
 * an activity result with code 2. Two lists share one click listener: the upper one shows a fixed
 * office folder under mydoc when it exists, and the lower one shows the directory being browsed.
 * browseTo decides which list to refill and records current_dir and appointListviewSelected, which
 * the up button and the search box later read. fill turns a directory listing into sorted FileItem
 * rows and pushes them to an adapter, and typing in the search box narrows the lower list to names
 * with a matching prefix.
 */
package com.renvevex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.adapter.SelectFileAdapter;
import com.renvevex.adapter.Utility;
import com.renvevex.mobile.shared.SearchEditText;
import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.model.DecideFileType;
import com.renvevex.model.FileItem;
import com.renvevex.model.FileNameComparator;
import com.renvevex.selectfile.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class SelectFileActivity extends Activity implements OnClickListener {

	/**
	 * Folder shown in the upper list; if it is missing, browseTo ignores it and the upper list is
	 * never filled.
	 */
	private final String WRITTINGOFFICE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "mydoc" + File.separator + "office";
	private ArrayList<FileItem> rootitems = new ArrayList<FileItem>();
	private ArrayList<FileItem> appointitems = new ArrayList<FileItem>();
	private File current_dir;
	private SelectFileAdapter rootListadapter;
	private ListView rootlistView;
	private ListView appointListView;
	private TextView fileUrlTextView;
	private TextView appointFileTextView;
	private SelectFileAdapter appointListadapter;
	/**
	 * Records which list the last successful browseTo filled, so the up button opens the parent in
	 * that same list.
	 */
	private boolean appointListviewSelected;
	/**
	 * Root of the lower list; browseTo compares paths against it to decide when the upper list is
	 * shown alongside.
	 */
	private String fileUrl = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/**
	 * Tags that fill stores on each FileItem and the click listener compares to tell folders from
	 * files.
	 */
	private static final int FOLDER = 100;
	private static final int FILE = 101;

	/**
	 * Passed to both adapters and checked in addTitleTools and the click listener, so onCreate
	 * sets it before calling init.
	 */
	private String listType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectfile_activity);
		this.listType = "single";
		init();
	}

	protected void init() {
		LinearLayout headerLayout = (LinearLayout) this.findViewById(R.id.openfile_header);
		addTitleTools(headerLayout);

		Button fileToUp = (Button) this.findViewById(R.id.openfile_up_button);
		fileToUp.setOnClickListener(this);
		fileUrlTextView = (TextView) findViewById(R.id.selectfile_fileurl_textview);
		appointFileTextView = (TextView) findViewById(R.id.selectfile_fileurl_textview_appoint);
		rootlistView = (ListView) this
				.findViewById(R.id.openfile_activity_listView);
		appointListView = (ListView) this
				.findViewById(R.id.openfile_activity_listView_appoint);
		SearchEditText editText = (SearchEditText) findViewById(R.id.openfile_activity_searchEditText);
		editText.addTextChangedListener(searchWatcher);

		// Each adapter is built before its browseTo call, because fill pushes the new rows into
		// the adapter it is given.
		appointListadapter = new SelectFileAdapter(this, appointitems,
				this.listType);
		// The upper list is filled first; the later browseTo of the root then sets current_dir to
		// the root and appointListviewSelected to false, so the up button starts from the root.
		browseTo(new File(WRITTINGOFFICE_PATH), true);
		appointListView.setAdapter(appointListadapter);

		Utility.setListViewHeightBasedOnChildren(appointListView);
		appointListView.setOnItemClickListener(listener);

		rootListadapter = new SelectFileAdapter(this, rootitems, this.listType);
		// Because this is the root path, browseTo also reloads the upper list from the office
		// folder when that folder exists.
		browseTo(new File(fileUrl), false);
		rootlistView.setAdapter(rootListadapter);
		Utility.setListViewHeightBasedOnChildren(rootlistView);
		rootlistView.setOnItemClickListener(listener);

	}

	/**
	 * Adds the shared header with a back button that only finishes the activity; if the header
	 * view is null, nothing is added. The confirm button is shown and wired only when listType is
	 * multiple.
	 */
	private void addTitleTools(LinearLayout layout) {
		View view = HeaderToolsUtil.getHeaderView(this);
		if (view != null) {
			layout.addView(view);

			TextView title = (TextView) view.findViewById(R.id.tview_title);
			title.setText("选择文件");

			Button selected = (Button) view.findViewById(R.id.btn_function);
			Button back = (Button) view.findViewById(R.id.btn_return);
			back.setText(getString(R.string.btn_ret));
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SelectFileActivity.this.finish();
				}
			});
			if (listType.equals("multiple")) {
				selected.setVisibility(View.VISIBLE);
				selected.setText("选中");
				selected.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Collects checked rows from the lower list's adapter only; checks in the
						// upper list are not included.
						ArrayList<FileItem> allfiles = rootListadapter
								.getItems();
						ArrayList<FileItem> checkedfiles = new ArrayList<FileItem>();
						int i;
						for (i = 0; i < allfiles.size(); i++) {
							if (allfiles.get(i) != null
									&& allfiles.get(i).getIsChecked()) {
								checkedfiles.add(allfiles.get(i));
							}
						}

						// Names and paths go out as parallel arrays, index i of each belonging to
						// the same file; with nothing checked, a toast asks for a selection and
						// the activity stays open.
						if (checkedfiles != null && checkedfiles.size() > 0) {
							String[] fileName = new String[checkedfiles.size()];
							String[] filePath = new String[checkedfiles.size()];
							for (i = 0; i < checkedfiles.size(); i++) {
								fileName[i] = checkedfiles.get(i).getFileName();
								filePath[i] = checkedfiles.get(i).getFilePath();
							}
							Bundle bundle = new Bundle();
							bundle.putStringArray("filename", fileName);
							bundle.putStringArray("filepath", filePath);
							Intent in = new Intent();
							in.putExtras(bundle);
							SelectFileActivity.this.setResult(2, in);
							SelectFileActivity.this.finish();
						} else {
							Toast.makeText(SelectFileActivity.this, "请选择文件",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}

	private OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Chooses the backing list by the clicked ListView's id, so position indexes the same
			// rows that list displays.
			ArrayList<FileItem> tempItems ;
			if (parent.getId() == R.id.openfile_activity_listView) {
				tempItems = rootitems;
			} else if (parent.getId() == R.id.openfile_activity_listView_appoint) {
				tempItems = appointitems;
			}else{
				tempItems = new ArrayList<FileItem>();
			}
			if (tempItems.get(position).getFileType() == FILE) {
				// In single mode a file click returns at once with one name and path; in any other
				// mode it does nothing and selection is left to the confirm button.
				if (SelectFileActivity.this.listType.equals("single")) {
					Bundle bundle = new Bundle();
					bundle.putString("filename", tempItems.get(position)
							.getFileName());
					bundle.putString("filepath", tempItems.get(position)
							.getFilePath());
					Log.e("----", tempItems.get(position).getFilePath());
					Intent in = new Intent();
					in.putExtras(bundle);
					SelectFileActivity.this.setResult(2, in);
					SelectFileActivity.this.finish();
				}
			} else if (tempItems.get(position).getFileType() == FOLDER) {
				// Folders always open in the lower list, even when clicked in the upper one;
				// unless the folder is the root, browseTo then hides the upper list.
				browseTo(new File(tempItems.get(position).getFilePath()), false);
			} else {
				Log.e("SelectFileActivity","selectfile activity fileType is error");
			}
		}
	};

	/**
	 * Does nothing at the file-system root, where getParent is null.
	 */
	private void browseUpLevel() {
		if (current_dir.getParent() != null) {
			browseTo(current_dir.getParentFile(), appointListviewSelected);
		}
	}

	/**
	 * Ignores a null, missing or non-directory path, leaving all state unchanged. Otherwise it
	 * takes one of three paths: fill the upper list, fill the lower list at the root while also
	 * reloading the office folder into the upper list, or fill the lower list elsewhere while
	 * hiding the upper list.
	 */
	private void browseTo(final File dir, Boolean mydocListViewSelected) {
		if (dir != null && dir.exists() && dir.isDirectory()) {
			this.appointListviewSelected = mydocListViewSelected;
			if (mydocListViewSelected) {
				appointListView.setVisibility(View.VISIBLE);
				appointFileTextView.setVisibility(View.VISIBLE);
				current_dir = dir;
				appointFileTextView.setText(dir.getAbsolutePath());
				fill(dir.listFiles(), appointListadapter, appointitems);
				Utility.setListViewHeightBasedOnChildren(appointListView);
			} else {
				// Compared as exact strings, so only the root path shows the upper list again;
				// going up from root/Download to root restores it, for example.
				if (dir.getAbsolutePath().equals(fileUrl)) {
					current_dir = dir;
					if (new File(WRITTINGOFFICE_PATH).exists()) {
						appointListView.setVisibility(View.VISIBLE);
						appointFileTextView.setVisibility(View.VISIBLE);
						appointFileTextView.setText(WRITTINGOFFICE_PATH);
						fill(new File(WRITTINGOFFICE_PATH).listFiles(),
								appointListadapter, appointitems);
						Utility.setListViewHeightBasedOnChildren(appointListView);
					}
					fileUrlTextView.setText(current_dir.getAbsolutePath());
					fill(current_dir.listFiles(), rootListadapter, rootitems);
					Utility.setListViewHeightBasedOnChildren(rootlistView);
				} else {
					appointListView.setVisibility(View.GONE);
					appointFileTextView.setVisibility(View.GONE);
					current_dir = dir;
					fileUrlTextView.setText(current_dir.getAbsolutePath());
					fill(current_dir.listFiles(), rootListadapter, rootitems);
					Utility.setListViewHeightBasedOnChildren(rootlistView);
				}
			}
		}
	}

	/**
	 * Clears items and refills it in place, so the caller's field holds the new rows. When
	 * listFiles returns null, as for an unreadable directory, the list stays empty. Folders get
	 * the folder icon and files the icon DecideFileType picks from the name. Rows are sorted with
	 * FileNameComparator, and the adapter is notified only when one is given, which lets search
	 * refill rows without redrawing.
	 */
	private void fill(File[] files, SelectFileAdapter adapter, ArrayList<FileItem> items) {
		if(items ==null){
			items = new ArrayList<FileItem>();
		}
		items.clear();
		if (files != null) {
			for (File file : files) {
				FileItem item = new FileItem();
				String filename = file.getName();
				int icon = 0;
				if (file.isDirectory()) {
					icon = R.drawable.selectfile_folder;
					item.setFileType(FOLDER);
					item.setFilePath(file.getAbsolutePath());
				} else {
					item.setFileType(FILE);
					item.setFilePath(file.getAbsolutePath());
					icon = DecideFileType.getInstance().getFileType(filename);
				}
				item.setFileName(filename);
				item.setFileIcon(icon);
				items.add(item);
			}
		}
		Collections.sort(items, new FileNameComparator());
		if (adapter != null) {
			adapter.dataChanged(items);
		}
		return;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.openfile_up_button) {
			browseUpLevel();
		}
	}

	// Filters the root list by file-name prefix; an empty query reloads the current directory.
	private TextWatcher searchWatcher = new TextWatcher() {
		// Reloads rootitems from current_dir without an adapter, then keeps the rows whose names
		// start with the query, ignoring case; regionMatches is false when the query is longer
		// than the name. The query "re" keeps "Report.doc" and "readme" but drops "Area.txt".
		// rootitems is then replaced by the filtered list, so the click listener indexes the rows
		// the adapter shows.
		public void afterTextChanged(Editable arg0) {
			ArrayList<FileItem> tempItems = new ArrayList<FileItem>();
			if (arg0.length() != 0) {
				// The upper list stays hidden while a query is active; clearing the query calls
				// browseTo, which shows it again only if current_dir is the root.
				appointFileTextView.setVisibility(View.GONE);
				appointListView.setVisibility(View.GONE);
				String search = arg0.toString();
				if (current_dir != null) {
					fill(current_dir.listFiles(), null, rootitems);
				}
				for (FileItem item : rootitems) {
					String fileName = item.getFileName();
					Boolean same = fileName.regionMatches(true, 0, search, 0,
							search.length());
					if (same) {
						tempItems.add(item);
					}
				}
				rootitems.clear();
				rootitems = tempItems;
			} else if (arg0.length() == 0) {
				browseTo(current_dir, false);
			}
			// Runs in both branches and pushes whichever list rootitems now refers to into the
			// adapter.
			rootListadapter.dataChanged(rootitems);
			Utility.setListViewHeightBasedOnChildren(rootlistView);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only logs each change; filtering happens in afterTextChanged.
			Log.d("TAG", "[TextWatcher][onTextChanged]" + s);
		}

	};
}
