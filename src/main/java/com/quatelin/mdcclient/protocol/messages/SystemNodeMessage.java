package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.protocol.sections.BaseInfo;
import com.quatelin.mdcclient.protocol.sections.RMwAgentSystemNodeStructureInfo;

/**
 * State of a system node, code 0x900. INFO: {@code [0] nodeType} (decimal; 2048 = the agent node)
 * {@code [1]} the node's structure (for the agent node RMwAgentSystemNodeStructureInfo:
 * {@code 1 FSP stateType FSP state}).
 */
public class SystemNodeMessage extends AbstractMessage
{
	public static final int NODE_TYPE_AGENT = 2048;

	private final SystemNodeInfo m_NodeInfo;
	private Object m_StructureInfo;

	/** The node section. */
	public static class SystemNodeInfo
	{
		private final int m_NodeType;

		SystemNodeInfo(int nodeType)
		{
			m_NodeType = nodeType;
		}

		public int getNodeType()
		{
			return m_NodeType;
		}
	}

	public SystemNodeMessage(String frame, MainAnchorPoint anchor)
	{
		String[] sections = parseInbound(frame);
		int type;
		try
		{
			type = Integer.parseInt(BaseInfo.field(BaseInfo.split(sections[0], MessageFormatter.FSP_InfoSecFieldSep), 0).trim());
		}
		catch (NumberFormatException e)
		{
			type = -1;
		}
		m_NodeInfo = new SystemNodeInfo(type);
		if (type == NODE_TYPE_AGENT && sections.length > 1)
		{
			m_StructureInfo = new RMwAgentSystemNodeStructureInfo(sections[1]);
		}
		init();
	}

	@Override
	protected void init()
	{
	}

	public SystemNodeInfo getSystemNodeInfo()
	{
		return m_NodeInfo;
	}

	/**
	 * @return the structure section (RMwAgentSystemNodeStructureInfo for the agent node), or null.
	 */
	public Object getNodeStructureInfo()
	{
		return m_StructureInfo;
	}

	@Override
	public String formatMessage()
	{
		return m_OriginalFormattedMsg;
	}
}
