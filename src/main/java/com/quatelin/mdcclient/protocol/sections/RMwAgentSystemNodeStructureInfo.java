package com.quatelin.mdcclient.protocol.sections;

import com.quatelin.mdcclient.protocol.messages.MessageFormatter;

/**
 * Structure section of a system node message (code 0x900) about the agent node:
 * {@code structureType FSP ...}. Structure type 1 is a state structure:
 * {@code 1 FSP stateType FSP state}, stateType 1 = logon state (state 1 logged out,
 * 2 logging in, 3 logged in).
 */
public class RMwAgentSystemNodeStructureInfo extends BaseInfo
{
	public static final int STRUCTURE_TYPE_STATE = 1;

	private final String m_Section;
	private int m_StructureType = -1;
	private Object m_Structure;

	/** A state change of the agent node. */
	public static class StateStructure
	{
		public static final int STATE_TYPE_LOGON = 1;

		private final int m_StateType;
		private final int m_State;

		public StateStructure(int stateType, int state)
		{
			m_StateType = stateType;
			m_State = state;
		}

		public boolean isLogonStateType()
		{
			return m_StateType == STATE_TYPE_LOGON;
		}

		public int getStateType()
		{
			return m_StateType;
		}

		public int getState()
		{
			return m_State;
		}
	}

	public RMwAgentSystemNodeStructureInfo(String section)
	{
		m_Section = str(section);
		String[] f = split(m_Section, MessageFormatter.FSP_InfoSecFieldSep);
		try
		{
			m_StructureType = Integer.parseInt(field(f, 0).trim());
			if (m_StructureType == STRUCTURE_TYPE_STATE)
			{
				m_Structure = new StateStructure(Integer.parseInt(field(f, 1).trim()), Integer.parseInt(field(f, 2).trim()));
			}
		}
		catch (NumberFormatException e)
		{
			m_Structure = null;
		}
	}

	public int getStructureType()
	{
		return m_StructureType;
	}

	/**
	 * @return a {@link StateStructure} for structure type 1, else null.
	 */
	public Object getStructure()
	{
		return m_Structure;
	}

	@Override
	public String formatProtocolSection()
	{
		return m_Section;
	}
}
