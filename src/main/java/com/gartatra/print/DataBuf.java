/*
 * Sends a print job to a Bluetooth printer over an RFCOMM socket. onCreate reads the title and
 * content from the launching intent's bundle and the printer address from the "param01" extra,
 * starts a background connect, wires the send button and registers a "print" receiver. Each press
 * of the send button runs GetData, which writes a wake-up sequence and then fills mEscComment with
 * printer commands and GBK-converted text; the filled buffer is then written to the socket. The
 * socket and the text view are shared by all these steps, and onDestroy closes the socket and
 * unregisters the receiver.
 */
package com.gartatra.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvevex.mobilecore.utils.FileUtil;
import com.gartatra.view.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;

/**
 蓝牙打印程序，
 */

public class DataBuf extends Activity {
	/**
	 * One command builder reused by every send; the send listener reads its buf and index fields
	 * directly.
	 */
	private EscComment mEscComment = new EscComment(10240);

	BluetoothAdapter mBluetoothAdapter;
	TextView mTextView;

	/**
	 * The printer named by the "param01" address; it stays null when that address is invalid.
	 */
	BluetoothDevice mRemoveBlueDevice;
	/**
	 * Created in ConnectRemoteBluetooth and connected on a background thread; WirteBytes and
	 * onDestroy act on it only when it is not null.
	 */
	BluetoothSocket mBluetoothSocket;
	OutputStream mOutputStream;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dynamic_databuf);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		Intent intent01 = getIntent();

		Bundle bundle = intent01.getBundleExtra("capinfo.intent.extra.URL");

		// print and printTitle are read once here and reused by every later GetData call.
		print  = bundle.getString("print");
		printTitle = bundle.getString("printTitle");

		String BluetoothAddress = intent01.getStringExtra("param01");

		mTextView = (TextView) findViewById(R.id.text);

		// An invalid address leaves mRemoveBlueDevice and the socket null, so nothing is connected.
		if (BluetoothAdapter.checkBluetoothAddress(BluetoothAddress)) {
			mRemoveBlueDevice = mBluetoothAdapter
					.getRemoteDevice(BluetoothAddress);
			String DeviceName = mRemoveBlueDevice.getName();
			mTextView.setText("当前连接设备：" + DeviceName + ":" + BluetoothAddress
					+ "\r\n");
			ConnectRemoteBluetooth();
		} else {
			mTextView.setText("地址无效\r\n");
		}

		String LocalAddress = mBluetoothAdapter.getAddress();
		setTitle("  本地地址： " + LocalAddress + "\r\n");

		ScanButtonClicked();
		// Listens while the screen lives; unregistered at destroy.
		IntentFilter filter = new IntentFilter("print");
		registerReceiver(printReceiver,filter);
	}

	private void ConnectRemoteBluetooth() {
		// The standard Serial Port Profile service UUID, used to open an RFCOMM channel to the
		// printer.
		UUID muuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		try {
			mBluetoothSocket = mRemoveBlueDevice.createRfcommSocketToServiceRecord(muuid);
		} catch (IOException e) {
			mTextView.append("创建套接字失败\r\n");
			e.printStackTrace();
			// With no socket (Bluetooth off) there is nothing to connect.
			return;
		}
		// Discovery is stopped before connecting because an ongoing scan slows Bluetooth
		// connections.
		mBluetoothAdapter.cancelDiscovery();
		// Runs on its own thread, so the screen stays usable until the connection succeeds or
		// fails; a failure is told on the UI thread.
		new Thread() {
			public void run() {
				try {
					mBluetoothSocket.connect();
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							mTextView.append("套接字连接失败\r\n");
							mTextView.append("当前设备不存在或关闭");
						}
					});
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Writes the first length bytes of data; with no socket (an invalid address, Bluetooth off)
	 * nothing is sent. On a write failure the socket is closed, so later writes from this
	 * activity also fail.
	 */
	private void WirteBytes(byte[] data,int length) { 
		if (mBluetoothSocket == null) {
			return;
		}
		try {
			// The stream is fetched again on each write rather than kept from an earlier call.
			mOutputStream = mBluetoothSocket.getOutputStream();
		} catch (IOException e1) { 
			mTextView.append("获取输出流失败\r\n");
			e1.printStackTrace();
			return;
		}
		
		try {
			mOutputStream.write(data, 0,length);
		} catch (IOException e) {
			e.printStackTrace();
			try {
				mBluetoothSocket.close();
				mTextView.append("字节写出失败\r\n");
			} catch (IOException e1) {
				mTextView.append("套接字关闭失败\r\n");
				e1.printStackTrace();
			}
		}
	}

	/**
	 * GetData fills the builder, index is passed as the byte count, and index is set back to 0 so
	 * the next press does not resend these bytes.
	 */
	private View.OnClickListener SentButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { 
			GetData();
			WirteBytes(mEscComment.buf, mEscComment.index);
			mEscComment.index = 0;
		} 
	};

	private void ScanButtonClicked() {
		Button ScanButton = (Button) findViewById(R.id.Send_Button);
		ScanButton.setOnClickListener(SentButtonListener);
	}

	/**
	 * Writes three zero bytes ahead of each job, then blocks the calling thread for 100 ms; from
	 * the send button that thread is the UI thread.
	 */
	public void WakeUpPritner() {
		byte[] b = new byte[3];
		WirteBytes(b, 3);
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) { 
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			if (mBluetoothSocket != null)
				mBluetoothSocket.close();
		} catch (IOException e) { 
			e.printStackTrace();
            Toast.makeText(this,"连接关闭失败",500).show();
		}
		unregisterReceiver(printReceiver);
	}

	private BroadcastReceiver printReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with action "print" passes the name "print" to FileUtil.delFile; the
			// intent's extras are not read.
			FileUtil.delFile("print");
		}
	};

	/**
	 * 打印数据
	 */
	private String printTitle ;//打印抬头
	private String print ; // 打印内容；

	/**
	 * Builds one job: the title in the zoomed, aligned style, then each content line after an
	 * Enter and a zero left margin.
	 */
	private void GetData() {

		WakeUpPritner();

		// Lines are separated by the literal text "/r/n" with forward slashes, not by CR LF;
		// content without that text becomes one line.
		String[] printf = print.split("/r/n");

        mEscComment.AddInit();
        mEscComment.AddZoom((byte)0x11);//这个是倍宽,倍高
        mEscComment.AddAlignMode((byte)1);
        Log.e("","DataBuf"+ printTitle);
        mEscComment.UTF8ToGBK(printTitle);

		mEscComment.AddNewLine();
		mEscComment.AddInit();
		for(int i = 0 ;i<printf.length;i++) {
            mEscComment.Enter();
            mEscComment.AddLeftMargin(0);
			// Empty lines still get their Enter, so blank lines keep their spacing: "a/r/n/r/nb"
			// splits into "a", "" and "b", giving three Enters and two texts.
			if (StringUtils.isNotEmpty(printf[i])) {
				mEscComment.UTF8ToGBK(printf[i]);
			}
		}

		mEscComment.AddMainMark();
	}


	private int sizeof(int[] i) {
		return 0;

	}
}
