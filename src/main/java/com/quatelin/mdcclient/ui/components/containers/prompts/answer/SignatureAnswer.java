package com.quatelin.mdcclient.ui.components.containers.prompts.answer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.ui.components.buttons.MediumButton;
import com.sun.lwuit.Component;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.plaf.Border;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * A signature written with the finger on a pad, with a Clear button. The value is "1" once
 * something is written, "0" after Clear. When the signature is sent (RMPBinarySignatureMessage,
 * code 13) setMetadata renders it as a PNG, kept in memory and in a file under the RMMobile
 * folder; cleanUpFiles deletes the file.
 */
public class SignatureAnswer extends AbstractAnswer
{
	private static final String SIGNATURE_DIR = MainAnchorPoint.EXTERNAL_RMMOBILE + "/rmsignatures";

	private final SignaturePad m_Pad;
	private final MediumButton m_Clear = new MediumButton("Clear");
	private String m_Value = "";

	private int m_PertainsTo;
	private int m_Position;
	private ManifestUnitOfWorkDO m_MUW;
	private byte[] m_Image;
	private File m_File;

	public SignatureAnswer(int width)
	{
		super(new BoxLayout(BoxLayout.Y_AXIS));
		m_Pad = new SignaturePad(Math.max(width, 100), Math.max(width / 3, 60));
		addComponent(m_Pad);
		m_Clear.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setValue("0");
			}
		});
		addComponent(m_Clear);
	}

	/** "" or "0" clears the pad; any other value is kept with the strokes written. */
	public void setValue(String value)
	{
		m_Value = (value == null) ? "" : value;
		if (m_Value.length() == 0 || m_Value.equals("0"))
		{
			m_Pad.clear();
		}
	}

	public String getValue()
	{
		return m_Value;
	}

	/** @return true when there is no signature to send */
	public boolean isEmptyOrZero()
	{
		return m_Value.length() == 0 || m_Value.equals("0") || m_Value.equals(SKIPPED) || m_Pad.isEmpty();
	}

	/**
	 * Records what the signature belongs to and renders it for sending.
	 *
	 * @param pertainsTo the prompt pane's status code the answers were sent with
	 * @param position the 1-based position of the prompt in its pane
	 * @param muw the unit of work, or null for inspections and custom tabs
	 */
	public void setMetadata(int pertainsTo, int position, ManifestUnitOfWorkDO muw)
	{
		m_PertainsTo = pertainsTo;
		m_Position = position;
		m_MUW = muw;
		m_Image = m_Pad.renderPNG();
		try
		{
			File dir = new File(SIGNATURE_DIR);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			m_File = new File(dir, "sig_" + (muw != null ? muw.getId() : 0) + "_" + pertainsTo + "_" + position + "_"
					+ System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(m_File);
			try
			{
				out.write(m_Image);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			RMLogger.getInstance().w(this, "Signature file not written: " + UsefulTools.getExceptionStackTrace(e));
			m_File = null;
		}
	}

	public int getPertainsTo()
	{
		return m_PertainsTo;
	}

	public int getPosition()
	{
		return m_Position;
	}

	public ManifestUnitOfWorkDO getMUW()
	{
		return m_MUW;
	}

	/** @return the PNG of the signature (rendered by setMetadata, or now when it was not) */
	public byte[] getSignatureBytes()
	{
		if (m_Image == null)
		{
			m_Image = m_Pad.renderPNG();
		}
		return m_Image;
	}

	/** @return the file written by setMetadata, or null once cleaned up */
	public File getFile()
	{
		return m_File;
	}

	/** Deletes the signature file; the rendered bytes stay for a message already built. */
	public void cleanUpFiles()
	{
		if (m_File != null && m_File.exists() && !m_File.delete())
		{
			RMLogger.getInstance().w(this, "Signature file not deleted: " + m_File.getPath());
		}
		m_File = null;
	}

	/** The writing surface: keeps the strokes the finger draws, in pad coordinates. */
	private class SignaturePad extends Component
	{
		private final ArrayList<ArrayList<int[]>> m_Strokes = new ArrayList<ArrayList<int[]>>();
		private final int m_PadW, m_PadH;

		SignaturePad(int width, int height)
		{
			m_PadW = width;
			m_PadH = height;
			setPreferredW(width);
			setPreferredH(height);
			getUnselectedStyle().setBorder(Border.createLineBorder(1));
			getUnselectedStyle().setBgColor(0xFFFFFF);
			getUnselectedStyle().setBgTransparency(255);
		}

		public synchronized void pointerPressed(int x, int y)
		{
			m_Strokes.add(new ArrayList<int[]>());
			addPoint(x, y);
		}

		public synchronized void pointerDragged(int x, int y)
		{
			if (m_Strokes.isEmpty())
			{
				m_Strokes.add(new ArrayList<int[]>());
			}
			addPoint(x, y);
		}

		public synchronized void pointerReleased(int x, int y)
		{
			if (!m_Strokes.isEmpty())
			{
				addPoint(x, y);
			}
		}

		private void addPoint(int x, int y)
		{
			m_Strokes.get(m_Strokes.size() - 1).add(new int[] { x - getAbsoluteX(), y - getAbsoluteY() });
			m_Value = "1";
			m_Image = null;
			repaint();
		}

		synchronized void clear()
		{
			m_Strokes.clear();
			m_Image = null;
			repaint();
		}

		synchronized boolean isEmpty()
		{
			return m_Strokes.isEmpty();
		}

		/** Draws the kept strokes in black over the pad's background. */
		public synchronized void paint(Graphics g)
		{
			g.setColor(0x000000);
			for (ArrayList<int[]> stroke : m_Strokes)
			{
				int[] prev = null;
				for (int[] p : stroke)
				{
					int[] from = (prev == null) ? p : prev;
					g.drawLine(getX() + from[0], getY() + from[1], getX() + p[0], getY() + p[1]);
					prev = p;
				}
			}
		}

		/** Black strokes on white, the size of the pad. */
		synchronized byte[] renderPNG()
		{
			int w = getWidth() > 0 ? getWidth() : m_PadW;
			int h = getHeight() > 0 ? getHeight() : m_PadH;
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(3f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			for (ArrayList<int[]> stroke : m_Strokes)
			{
				int[] prev = null;
				for (int[] p : stroke)
				{
					if (prev == null)
					{
						canvas.drawPoint(p[0], p[1], paint);
					}
					else
					{
						canvas.drawLine(prev[0], prev[1], p[0], p[1], paint);
					}
					prev = p;
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			bitmap.recycle();
			return out.toByteArray();
		}
	}
}
