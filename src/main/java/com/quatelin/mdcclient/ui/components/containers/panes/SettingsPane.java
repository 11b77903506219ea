package com.quatelin.mdcclient.ui.components.containers.panes;

import com.quatelin.mdcclient.lib.objects.SettingData;
import com.quatelin.mdcclient.lib.resources.ButtonText;
import com.quatelin.mdcclient.ui.UIController;
import com.quatelin.mdcclient.ui.components.buttons.MediumFontCheckBox;
import com.quatelin.mdcclient.ui.components.buttons.MediumRadioButton;
import com.quatelin.mdcclient.ui.components.containers.CentralContainer;
import com.quatelin.mdcclient.ui.components.containers.DisplayContainer;
import com.quatelin.mdcclient.ui.components.containers.LeftContainer;
import com.quatelin.mdcclient.ui.components.containers.prompts.TransparentTextArea;
import com.quatelin.mdcclient.ui.components.labels.FontBits;
import com.quatelin.mdcclient.ui.components.labels.MediumLabel;
import com.sun.lwuit.ButtonGroup;
import com.sun.lwuit.Container;
import com.sun.lwuit.Font;
import com.sun.lwuit.layouts.BoxLayout;
import com.sun.lwuit.layouts.FlowLayout;

/**
 * A screen of settings, one row per SettingData: a check box for an on/off setting, three radio
 * buttons for a three-choice setting, and the description under it when descriptions are shown.
 * The rows are made on first use and then filled by load(); save() reads them back. Button 0 saves,
 * button 1 shows or hides the descriptions, button 4 cancels (the subclass acts on them).
 */
public abstract class SettingsPane extends LeftButtonPane
{
	/** The screen to show when this one is dismissed. */
	protected DisplayContainer m_NextScreen;
	/** Set by save() when the answers contradict each other and nothing was written. */
	protected boolean m_isGPSConflicted;
	protected boolean m_isDescriptionEnabled;

	private SettingContainer[] m_SettingContainers;

	public SettingsPane(boolean fullScreen)
	{
		super(fullScreen);
	}

	/** @return the rows of this screen, in display order */
	protected abstract SettingData[] getSettingData();

	/** Writes the answers of the rows. */
	protected abstract void save();

	/** Sets the rows' answers from the stored settings. */
	protected abstract void load();

	/**
	 * @return one row per setting, in the order of getSettingData(); made and loaded on first use
	 */
	public synchronized SettingContainer[] getSettingContainers()
	{
		if (m_SettingContainers == null)
		{
			SettingData[] data = getSettingData();
			m_SettingContainers = new SettingContainer[data.length];
			for (int i = 0; i < data.length; i++)
			{
				m_SettingContainers[i] = new SettingContainer(data[i]);
			}
			load();
		}
		return m_SettingContainers;
	}

	public DisplayContainer onDismiss()
	{
		DisplayContainer next = m_NextScreen;
		m_NextScreen = null;
		return next;
	}

	/** One setting: its answer widgets and its description. */
	public class SettingContainer extends Container
	{
		private final SettingData m_Data;
		private MediumFontCheckBox m_CheckBox;
		private ButtonGroup m_Choices;
		private Container m_ChoiceRow;
		private final TransparentTextArea m_Description;

		SettingContainer(SettingData data)
		{
			super(new BoxLayout(BoxLayout.Y_AXIS));
			m_Data = data;
			if (data.isThreeAnswers())
			{
				m_Choices = new ButtonGroup();
				m_ChoiceRow = new Container(new FlowLayout(LEFT));
				String[] texts = data.getChoices();
				for (int i = 0; i < 3; i++)
				{
					MediumRadioButton rb = new MediumRadioButton(texts != null && i < texts.length ? texts[i] : String.valueOf(i));
					m_Choices.add(rb);
					m_ChoiceRow.addComponent(rb);
				}
				m_Choices.setSelected(2);
			}
			else
			{
				m_CheckBox = new MediumFontCheckBox(data.getLabel(), Font.STYLE_BOLD);
			}
			m_Description = new TransparentTextArea(data.getDescription());
			Font small = FontBits.toFont(Font.STYLE_PLAIN, Font.SIZE_SMALL);
			m_Description.getUnselectedStyle().setFont(small);
			m_Description.getSelectedStyle().setFont(small);
		}

		public SettingData getSettingData()
		{
			return m_Data;
		}

		/** Lays the row out, with the description when descriptions are shown. */
		void build()
		{
			removeAll();
			if (m_Choices != null)
			{
				addComponent(new MediumLabel(m_Data.getLabel(), Font.STYLE_BOLD));
				addComponent(m_ChoiceRow);
			}
			else
			{
				addComponent(m_CheckBox);
			}
			if (m_isDescriptionEnabled)
			{
				addComponent(m_Description);
			}
		}

		/** @return whether an on/off setting is on (false for a three-choice row) */
		public boolean getSettingAnswerValue()
		{
			return m_CheckBox != null && m_CheckBox.isSelected();
		}

		public void setSettingAnswerValue(boolean value)
		{
			if (m_CheckBox != null)
			{
				m_CheckBox.setSelected(value);
			}
		}

		/** @return the chosen answer of a three-choice row: 0 first, 1 second, 2 neither */
		public int getSettingAnswerValueTri()
		{
			if (m_Choices == null || m_Choices.getSelectedIndex() < 0)
			{
				return 2;
			}
			return m_Choices.getSelectedIndex();
		}

		/** @param value "0", "1" or "2" (anything else chooses "neither") */
		public void setSettingAnswerValueTri(String value)
		{
			if (m_Choices != null)
			{
				int index = "0".equals(value) ? 0 : "1".equals(value) ? 1 : 2;
				m_Choices.setSelected(index);
			}
		}
	}

	/** The rows, scrolling; rebuilt from scratch on every build. */
	public class SettingsCentralContainer extends CentralContainer
	{
		public void build()
		{
			removeAll();
			setScrollableY(true);
			setPreferredW(UIController.ScreenSize.getCentralContainerWidth());
			for (SettingContainer row : getSettingContainers())
			{
				row.build();
				addComponent(row);
			}
			revalidate();
		}
	}

	/** Save, descriptions on/off and Cancel. */
	public class SettingsLeftContainer extends LeftContainer
	{
		public void build()
		{
			resetButtons();
			setButton0Text("Save");
			getButton0().setDefaultAttributes();
			setButton1Text("Descriptions");
			getButton1().setDefaultAttributes();
			setButton4Text(ButtonText.cancel());
			getButton4().setDefaultAttributes();
		}
	}
}
