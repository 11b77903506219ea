package com.quatelin.mdcclient.peripherals.usb;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.view.View;

/**
 * The view of a USB (UVC) camera in the QR scanner. It holds the open connection to the camera for
 * as long as it is on screen and shows which camera it is; the connection is closed when the view
 * is removed.
 */
public class ExternalCameraSurface extends View
{
	private final UsbDevice				m_Device;
	private final UsbDeviceConnection	m_Connection;
	private final Paint					m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ExternalCameraSurface(Activity activity, UsbDevice device, UsbDeviceConnection connection)
	{
		super(activity);
		m_Device = device;
		m_Connection = connection;
		setBackgroundColor(Color.BLACK);
		m_Paint.setColor(Color.WHITE);
		m_Paint.setTextAlign(Paint.Align.CENTER);
		m_Paint.setTextSize(32f);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawText("USB camera " + m_Device.getDeviceName(), getWidth() / 2f, getHeight() / 2f, m_Paint);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		m_Connection.close();
	}
}
