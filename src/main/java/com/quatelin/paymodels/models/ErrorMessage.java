package com.quatelin.paymodels.models;

/**
 * An error reported to the peer. Only its data type travels (see Message.errorMessage), so the data
 * type names the error.
 */
public class ErrorMessage implements P2pModel
{
	private final String m_dataType;

	public ErrorMessage(String dataType)
	{
		m_dataType = dataType;
	}

	@Override
	public String getDataType()
	{
		return m_dataType;
	}
}
