/*
 * Opens the back camera when the surface is created, turns on continuous focus and restarts the
 * preview on every surface change, and hands preview frames to the scanner overlay's decoder on
 * one worker thread. The m_Busy flag is shared by the camera callback and that worker: it is
 * claimed before a frame is submitted and cleared when decoding ends, so at most one frame is in
 * flight and the rest are dropped. The camera is released when the surface is destroyed or the
 * view detached; detaching also shuts the worker down.
 */
package com.quatelin.mdcclient.peripherals.qrcodereader;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.peripherals.qrcodereader.client.android.ScannerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Preview of the device's own (back) camera for the QR scanner. Preview frames (NV21, luminance
 * first) go to the ScannerViewHandler of the scanner overlay, one frame at a time on a worker
 * thread; frames arriving while one is decoded are skipped.
 */
@SuppressWarnings("deprecation")
public class InternalCameraSurface extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	private Camera					m_Camera;
	private final ExecutorService	m_Decoder = Executors.newSingleThreadExecutor();
	private final AtomicBoolean		m_Busy = new AtomicBoolean(false);

	public InternalCameraSurface(Activity activity)
	{
		super(activity);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			// Camera.open() with no argument opens the first back-facing camera and returns null
			// when there is none, hence the check below.
			m_Camera = Camera.open();
			if (m_Camera == null)
			{
				RMLogger.getInstance().e(this, "No back camera to scan with");
				return;
			}
			m_Camera.setPreviewDisplay(holder);
			m_Camera.setPreviewCallback(this);
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "Camera could not be opened: " + UsefulTools.getExceptionStackTrace(e));
			// Releasing here leaves m_Camera null, so a later surfaceChanged skips the preview
			// setup.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		if (m_Camera == null || holder.getSurface() == null)
		{
			return;
		}
		try
		{
			// The preview is stopped before the parameters and display change, since
			// surfaceChanged can arrive again while a preview runs.
			m_Camera.stopPreview();
			Camera.Parameters parameters = m_Camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			{
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				m_Camera.setParameters(parameters);
			}
			m_Camera.setPreviewDisplay(holder);
			m_Camera.setPreviewCallback(this);
			m_Camera.startPreview();
		}
		catch (Exception e)
		{
			RMLogger.getInstance().e(this, "Camera preview could not start: " + UsefulTools.getExceptionStackTrace(e));
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		releaseCamera();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		releaseCamera();
		m_Decoder.shutdown();
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera)
	{
		ScannerView scanner = QRScanViewHandler.getInstance().getScannerView();
		// compareAndSet claims the single decode slot; when a frame is still being decoded this
		// one is dropped.
		if (data == null || scanner == null || !m_Busy.compareAndSet(false, true))
		{
			return;
		}
		// The preview size is read here so the worker decodes with the size this frame was taken
		// at.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		final ScannerView target = scanner;
		try
		{
			m_Decoder.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// NV21 begins with width*height luminance bytes, e.g. 640x480 needs at
						// least 307200, so shorter buffers are skipped.
						if (data.length >= size.width * size.height)
						{
							target.getScannerViewHandler().decode(data, size.width, size.height);
						}
					}
					catch (RuntimeException e)
					{
						RMLogger.getInstance().e(InternalCameraSurface.this, "Frame decode failed: " + e);
					}
					finally
					{
						// The slot is freed even after a failed decode, otherwise no later frame
						// would be taken.
						m_Busy.set(false);
					}
				}
			});
		}
		catch (RuntimeException e)
		{
			// After m_Decoder.shutdown() execute throws, so the slot claimed above is freed here.
			m_Busy.set(false);
		}
	}

	/**
	 * Synchronized because surfaceDestroyed and onDetachedFromWindow both call it; the null check
	 * makes the second call do nothing.
	 */
	private synchronized void releaseCamera()
	{
		if (m_Camera != null)
		{
			m_Camera.setPreviewCallback(null);
			m_Camera.stopPreview();
			m_Camera.release();
			m_Camera = null;
		}
	}
}
