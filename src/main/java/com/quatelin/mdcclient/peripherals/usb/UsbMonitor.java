/*
 * Lists the attached USB devices that report the video class, either on the whole device or on any
 * interface, and opens a chosen one for the QR scanner through a single shared instance.
 * requestPermissionAndOpen opens the device at once when permission is already held. Otherwise it
 * registers the permission receiver and asks UsbManager, and the receiver opens the device when
 * the grant broadcast arrives. Opening hands the connection to QRScanViewHandler, or logs an error
 * when openDevice returns null.
 */
package com.quatelin.mdcclient.peripherals.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.peripherals.qrcodereader.QRScanViewHandler;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.ArrayList;

/**
 * Finds the USB video class (UVC) cameras attached to the device and opens one for the QR
 * scanner, asking the user's permission first when needed.
 */
public class UsbMonitor
{
	private static final String ACTION_USB_PERMISSION = "com.quatelin.mdcclient.USB_PERMISSION";

	private static UsbMonitor s_Instance;

	private final Context		m_Context;
	private final UsbManager	m_UsbManager;
	/**
	 * Stops the receiver from being registered twice; it is set after the first registration and
	 * never cleared.
	 */
	private boolean				m_ReceiverRegistered;

	private final BroadcastReceiver m_PermissionReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (!ACTION_USB_PERMISSION.equals(intent.getAction()))
			{
				return;
			}
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			// A missing device extra or a missing grant extra counts as refused, because the grant
			// defaults to false.
			if (device != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
			{
				open(device);
			}
			else
			{
				RMLogger.getInstance().w(UsbMonitor.this, "USB camera permission refused" + (device == null ? "" : " for " + device.getDeviceName()));
			}
		}
	};

	private UsbMonitor()
	{
		// Registrations on the application context are not tied to the current activity's
		// lifecycle; LWUITActivity.currentActivity must be set before the first getInstance.
		m_Context = LWUITActivity.currentActivity.getApplicationContext();
		m_UsbManager = (UsbManager) m_Context.getSystemService(Context.USB_SERVICE);
	}

	public static synchronized UsbMonitor getInstance()
	{
		if (s_Instance == null)
		{
			s_Instance = new UsbMonitor();
		}
		return s_Instance;
	}

	/**
	 * @return the attached devices that have a video interface (class 14); empty when none
	 */
	public ArrayList<UsbDevice> getUVCDevices()
	{
		ArrayList<UsbDevice> cameras = new ArrayList<UsbDevice>();
		// A null manager (no USB service) yields the empty list.
		if (m_UsbManager == null || m_UsbManager.getDeviceList() == null)
		{
			return cameras;
		}
		for (UsbDevice device : m_UsbManager.getDeviceList().values())
		{
			boolean video = device.getDeviceClass() == UsbConstants.USB_CLASS_VIDEO;
			// The loop stops at the first video interface; for example, device class 0 with
			// interface 1 of class 14 ends with video true at i=1.
			for (int i = 0; !video && i < device.getInterfaceCount(); i++)
			{
				video = device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_VIDEO;
			}
			if (video)
			{
				cameras.add(device);
			}
		}
		return cameras;
	}

	/**
	 * Opens the camera and shows it in the scanner; without permission the user is asked first and
	 * the camera opens once granted.
	 */
	public synchronized void requestPermissionAndOpen(UsbDevice device)
	{
		if (m_UsbManager.hasPermission(device))
		{
			open(device);
			return;
		}
		if (!m_ReceiverRegistered)
		{
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			if (Build.VERSION.SDK_INT >= 33)
			{
				// From API 33 the receiver is registered as not exported, so only broadcasts from
				// this app reach it.
				m_Context.registerReceiver(m_PermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			}
			else
			{
				m_Context.registerReceiver(m_PermissionReceiver, filter);
			}
			m_ReceiverRegistered = true;
		}
		Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(m_Context.getPackageName());
		// FLAG_MUTABLE lets the system add the device and grant extras the receiver reads; with
		// request code 0, every request reuses one PendingIntent.
		PendingIntent pending = PendingIntent.getBroadcast(m_Context, 0, intent, PendingIntent.FLAG_MUTABLE);
		m_UsbManager.requestPermission(device, pending);
	}

	private void open(UsbDevice device)
	{
		UsbDeviceConnection connection = m_UsbManager.openDevice(device);
		if (connection == null)
		{
			RMLogger.getInstance().e(this, "USB camera " + device.getDeviceName() + " could not be opened");
			return;
		}
		QRScanViewHandler.getInstance().addExternalCameraSurface(device, connection);
	}
}
