package com.quatelin.mdcclient.protocol.messages;

import com.quatelin.mdcclient.lib.objects.ManifestUnitOfWorkDO;
import com.quatelin.mdcclient.protocol.sections.HeaderInfo;
import com.quatelin.mdcclient.ui.components.containers.prompts.answer.SignatureAnswer;

/**
 * A captured signature, code 0x0D (binary, FLAGS 0x02). INFO:
 * <pre>
 * [0] pertainsTo FSP promptPosition FSP muwKind FSP muwID FSP byteCount
 * [1] the signature image (PNG) bytes, to the end of the frame
 * </pre>
 * pertainsTo: what the prompts belonged to (3..7 MUW stop states, 1/2 pre/post inspection);
 * promptPosition: 1-based position of the signature prompt; muwKind/muwID empty without a MUW.
 * The bytes are read when the message is built, before the answer's files are cleaned up.
 */
public class RMPBinarySignatureMessage extends RMPBinaryMessage
{
	private final String m_Metadata;
	private final byte[] m_Image;

	public RMPBinarySignatureMessage(HeaderInfo header, SignatureAnswer signature)
	{
		super(header);
		byte[] image = signature.getSignatureBytes();
		m_Image = (image == null) ? new byte[0] : image;
		ManifestUnitOfWorkDO muw = signature.getMUW();
		char f = MessageFormatter.FSP_InfoSecFieldSep;
		m_Metadata = Integer.toString(signature.getPertainsTo()) + f + signature.getPosition() + f
			+ ((muw == null) ? "" : Integer.toString(muw.getMUWKindInt())) + f + ((muw == null) ? "" : Integer.toString(muw.getId())) + f
			+ m_Image.length;
		init();
	}

	@Override
	protected void init()
	{
	}

	@Override
	protected String getMetadataSection()
	{
		return m_Metadata;
	}

	@Override
	protected byte[] getBinaryPayload()
	{
		return m_Image;
	}
}
