/*
 * Shows nearby Bluetooth devices and prints the text it was started with on the one the user taps.
 * onCreate reads print and printTitle from the intent bundle and lists bonded devices, or starts
 * discovery when none are bonded; mBluetoothReceiver adds what discovery finds. A tap hands the
 * work to a background thread that takes the address from the row, opens an RFCOMM socket, fills
 * mEscComment through GetData and writes it out. mEscComment, the socket and progressDialog are
 * shared between the UI thread and that worker.
 */
package com.gartatra.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobile.utils.HeaderToolsUtil;
import com.renvevex.mobile.utils.MSCUtil;
import com.renvevex.mobilecore.utils.ActivityManager;
import com.gartatra.view.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

public class BlueTooth extends Activity {
	/**
	 * Command buffer shared across jobs: GetData appends to buf, and index counts the bytes to
	 * send.
	 */
	private EscComment mEscComment = new EscComment(10240);
	BluetoothAdapter mBluetoothAdapter;
	AlertDialog.Builder mAlertDialog;
	BluetoothSocket mBluetoothSocket;
	OutputStream mOutputStream;
	BluetoothDevice mRemoveBlueDevice;
	ListView mListView;
	ArrayAdapter<String> mArrayAdapter;
	private String print;
	private String printTitle;
	private static String themeType;
	protected String dialogBody; // 通讯提示
	protected ProgressDialog progressDialog; // 通讯对话框
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_blue_print);
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.print_header);
		addTitleTools(toolsLayout);
		// The starter must put a bundle under this key holding print, the body text, and
		// printTitle; a missing bundle fails here.
		Bundle bundle = getIntent().getBundleExtra("capinfo.intent.extra.URL");
		print = bundle.getString("print");
		printTitle = bundle.getString("printTitle");
		Log.e("","BlueTooth" + printTitle);
		mListView = (ListView) findViewById(R.id.AddressListView);
		mArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
		mListView.setAdapter(mArrayAdapter);
		// The adapter must be fetched before DiscoveringRemoveBluetooth reads it, and the receiver
		// is registered before discovery can start.
		GetLocalBluetootAdapter();
		IntentFilter mIntentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		registerReceiver(mBluetoothReceiver, mIntentFilter);
		DiscoveringRemoveBluetooth();
		mListView.setOnItemClickListener(ListViewListener);
	}

	BroadcastReceiver mBluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String item = remoteDevice.getName() + ":  "+ remoteDevice.getAddress();
				// A device already listed, plain or with the Paired: prefix from the bonded list,
				// is not added twice.
				if (mArrayAdapter.getPosition(item) == -1&& mArrayAdapter.getPosition("Paired:" + item) == -1) {
					mArrayAdapter.add(item);
				}
				mArrayAdapter.notifyDataSetChanged();
			}
		}
	};

	private View.OnClickListener OpenButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View artg0) {
		}
	};

	private void EnableBluetoothDiscovered() {
		Intent EnableBluetoothDiscoveriedIndent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		EnableBluetoothDiscoveriedIndent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		startActivity(EnableBluetoothDiscoveriedIndent);
	}

	private void GetLocalBluetootAdapter() {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Clears the list before refilling it; discovery starts only when the adapter has no bonded
	 * devices, otherwise the bonded ones are shown alone.
	 */
	private void DiscoveringRemoveBluetooth() {
		if (mBluetoothAdapter.isEnabled()) {
			mArrayAdapter.clear();
			Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
			if (mPairedDevices.size() > 0) {
				for (BluetoothDevice mDevice : mPairedDevices) {
					String mItem = "Paired:" + mDevice.getName() + ":  "+ mDevice.getAddress();
					if (mArrayAdapter.getPosition(mItem) == -1) {
						mArrayAdapter.add(mItem);
					}
					mArrayAdapter.notifyDataSetChanged();
				}
			} else {
				mBluetoothAdapter.startDiscovery();
			}

		} else {
			Toast.makeText(this, "适配器不可用", 300).show();
		}
	}

	private AdapterView.OnItemClickListener ListViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
			// The dialog is shown on the UI thread; connecting and writing run on a new thread
			// because connect blocks.
			progressDialog = MSCUtil.getProgressDialog(BlueTooth.this, null, dialogBody);
			progressDialog.show();
			new Thread() {
				public void run() {
					try {
						// Both row forms split into two parts with the address second:
						// "Paired:name" and the address for bonded rows, the name and the address
						// otherwise; the single colons inside an address don't match the
						// colon-and-two-spaces separator.
						String[] value = mArrayAdapter.getItem(arg2).split(":  ");
						if (BluetoothAdapter.checkBluetoothAddress(value[1])) {
							mRemoveBlueDevice = mBluetoothAdapter.getRemoteDevice(value[1]);
						}
						ConnectRemoteBluetooth();
						GetData();
						// Sends exactly the bytes GetData appended, then resets index so the next
						// job starts at the beginning of the buffer.
						WirteBytes(mEscComment.buf, mEscComment.index);
						mEscComment.index = 0;
						// The job is done, so the printer connection is released; the next tap connects again.
						mBluetoothSocket.close();
					} catch (Exception e) {
						// A printer that can't be reached ends the job before anything is sent; the
						// screen closes as after a print.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ActivityManager.getInstance().popActivity(BlueTooth.this);
					}
				}
			}.start();
		}
	};

	/**
	 * Sends the wake-up bytes first, then builds the job: the title with its own zoom and
	 * alignment, a second AddInit before the body, and AddMainMark at the end.
	 */
	private void GetData() {
		WakeUpPritner();
		// Lines are separated by the literal text /r/n, not by control characters; "a/r/n/r/nb"
		// gives a, an empty line and b, and the empty line still gets Enter and a margin but no
		// text.
		String[] printf=print.split("/r/n");
		mEscComment.AddInit();
		mEscComment.AddZoom((byte) 17);
		mEscComment.AddAlignMode((byte) 1);
		Log.e("", "DataBuf" + printTitle);
		mEscComment.UTF8ToGBK(printTitle);
		mEscComment.AddNewLine();
		mEscComment.AddInit();
		for (int i=0;i<printf.length;i++){
			mEscComment.Enter();
			mEscComment.AddLeftMargin(0);
			if(StringUtils.isNotEmpty(printf[i])){
				mEscComment.UTF8ToGBK(printf[i]);
			}
		}
		mEscComment.AddMainMark();
	}

	DialogInterface.OnClickListener NoListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			mBluetoothAdapter.startDiscovery();
		}
	};

	private void CreateAndShowDialog() {
		mAlertDialog = new AlertDialog.Builder(this);
		mAlertDialog.setTitle("提示");
		mAlertDialog.setMessage("是否已获得绑定的目标设备？");
		mAlertDialog.setPositiveButton("是", null);
		mAlertDialog.setNegativeButton("否", NoListener);
		mAlertDialog.show();
	}

	private void ConnectRemoteBluetooth() throws IOException {
		// The standard Serial Port Profile UUID.
		UUID muuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			mBluetoothSocket = mRemoveBlueDevice.createRfcommSocketToServiceRecord(muuid);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Discovery is cancelled before connecting, since an ongoing scan slows the connection.
		mBluetoothAdapter.cancelDiscovery();
		try {
			mBluetoothSocket.connect();
		} catch (IOException e) {
			e.printStackTrace();
			// The screen closes after the job either way, so the failure is told here.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(BlueTooth.this, "当前设备不存在或关闭", Toast.LENGTH_SHORT).show();
				}
			});
			// Rethrown so the click thread's catch ends the job before GetData runs.
			throw e;
		}

	}
	
	/**
	 * Sends three zero bytes and waits 100 ms before the real job is written.
	 */
	public void WakeUpPritner() {
		byte[] b = new byte[3];
		WirteBytes(b, b.length);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the socket's stream on each call and writes len bytes from the start of buffer; a
	 * write error closes the socket. The finally block dismisses the progress dialog and pops this
	 * screen from ActivityManager after every call, success or not.
	 */
	private void WirteBytes(byte[] buffer, int len) {
		try {
			mOutputStream = mBluetoothSocket.getOutputStream();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			// A failed connect never gets here: it ends the job in the click thread.
			mOutputStream.write(buffer, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				mBluetoothSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}finally {
			if (progressDialog != null && progressDialog.isShowing()) { 
	        	progressDialog.dismiss();
	        }
			ActivityManager.getInstance().popActivity(this);
		}
	}

	
	private TextView centerTitle = null;
	/**
	 * 加入页眉的功能按钮
	 */
	private void addTitleTools(LinearLayout mLayout) {
		
		// Does nothing when HeaderToolsUtil gives no header view; otherwise adds it, blanks the
		// title and wires the return and re-search buttons.
		View view = HeaderToolsUtil.getHeaderView(this);
		
		if (view != null) {
			mLayout.addView(view);
			// 标题赋值然后显示
			centerTitle = (TextView) view.findViewById(R.id.tview_title);
			centerTitle.setText("");
			
			Button back =(Button) view.findViewById(R.id.btn_return);
			back.setText(getString(R.string.btn_ret));
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View artg0) {
					//返回到前一个页面
					ActivityManager.getInstance().popActivity(BlueTooth.this);
				}
			});
			
			Button btnFresh = (Button) findViewById(R.id.btn_function);
			btnFresh.setText("再次搜索");
			btnFresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重新搜索设备
					progressDialog = MSCUtil.getProgressDialog(BlueTooth.this,null, dialogBody);
					progressDialog.show();
					try {
						// startDiscovery returns at once, so the dialog closes right away; found
						// devices arrive later through mBluetoothReceiver.
						mBluetoothAdapter.startDiscovery();

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 根据theme选择资源
	 */
	private static int getResouseForTheme(String type, int r1, int r2) {
		// Returns r2 only when type is "white" in any letter case; null or any other value gives
		// r1.
		int result;
		if (!"white".equalsIgnoreCase(type)) {
			result = r1;
		} else {
			result = r2;
		}
		return result;
	}

}
