package com.quatelin.paymodels.models;

/**
 * A model that travels between devices inside a Message. Its data type labels the payload so the
 * receiver knows which model to read.
 */
public interface P2pModel
{
	String getDataType();
}
