package com.quatelin.mdcclient.peripherals.qrcodereader.client.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The scanner overlay drawn over the camera picture: a dimmed border around a square viewfinder
 * with a red scan line. It owns the ScannerViewHandler that decodes the camera frames.
 */
public class ScannerView extends View
{
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = Color.WHITE;
	private static final int LASER_COLOR = Color.RED;

	private final ScannerViewHandler	m_Handler;
	private final Paint					m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect					m_Frame = new Rect();

	public ScannerView(Activity activity)
	{
		super(activity);
		m_Handler = new ScannerViewHandler(activity);
	}

	/**
	 * @return the decoder for the camera frames shown under this overlay
	 */
	public ScannerViewHandler getScannerViewHandler()
	{
		return m_Handler;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 5 / 8;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		m_Frame.set(left, top, left + side, top + side);

		m_Paint.setStyle(Paint.Style.FILL);
		m_Paint.setColor(MASK_COLOR);
		canvas.drawRect(0, 0, width, m_Frame.top, m_Paint);
		canvas.drawRect(0, m_Frame.top, m_Frame.left, m_Frame.bottom, m_Paint);
		canvas.drawRect(m_Frame.right, m_Frame.top, width, m_Frame.bottom, m_Paint);
		canvas.drawRect(0, m_Frame.bottom, width, height, m_Paint);

		m_Paint.setStyle(Paint.Style.STROKE);
		m_Paint.setStrokeWidth(4f);
		m_Paint.setColor(FRAME_COLOR);
		canvas.drawRect(m_Frame, m_Paint);

		m_Paint.setColor(LASER_COLOR);
		m_Paint.setStrokeWidth(2f);
		int middle = m_Frame.centerY();
		canvas.drawLine(m_Frame.left + 4, middle, m_Frame.right - 4, middle, m_Paint);
	}
}
