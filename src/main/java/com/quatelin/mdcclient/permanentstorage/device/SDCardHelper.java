package com.quatelin.mdcclient.permanentstorage.device;

import com.quatelin.mdcclient.anchor.MainAnchorPoint;
import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.RMSerialize;
import com.quatelin.mdcclient.lib.utils.RSAEncryptionUtil;
import com.quatelin.mdcclient.lib.utils.StringHelpers;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.AbstractMessage;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.BadPaddingException;

/**
 * Stores one entry per m_Type in an RMSerialize file, encrypted with the config public key on
 * write and decrypted with the private key on read. Only write and append are synchronized, and
 * they lock per instance.
 */
public abstract class SDCardHelper {
    protected int m_Type;
    protected String m_FilePath;
    protected String m_FileName;
    protected char m_Delimeter;
    protected int m_NumElements;

    protected MainAnchorPoint m_AnchorPt;
    protected String m_Charset;


    public SDCardHelper(MainAnchorPoint anchorPt, String filePath, String fileName,
                        int _type, char delimeter, int numElements){
        m_AnchorPt = anchorPt;
        m_FilePath = filePath;
        m_FileName = fileName;
        m_Type = _type;
        m_Delimeter = delimeter;
        m_NumElements = numElements;
        m_Charset = MainAnchorPoint.getCharset();
    }
	/*
     * Public functions
	 */

    /**
     * This function writes the message to a configuration file specified in the
     * constructor, using the type of message specified in the constructor.
     *
     * @param message - String w/ information to be written to config file.
     * @return True if the information was successfully written to the file, else False.
     */
    public synchronized boolean write(String message) {

        // Flag 0x100 turns on verbose logging, which includes the plain message text.
        if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "writing message: " + message,
                    0x100L);


        RMSerialize rmser = RMSerialize.getInstance().setFile(m_FilePath, m_FileName);
        byte[] curr = rmser.readEntry(m_Type);
        byte[] arr = RSAEncryptionUtil.getInstance().encryptBlocksWithPadding(message.getBytes(java.nio.charset.Charset.forName(m_Charset)), m_AnchorPt.getConfigData().getPublicKey());

        if(curr != null && arr == curr) {
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this,
                        "write was called for type " + m_Type + " but the information is the same.",
                        0x100L);
            //no need to perform write on same data.
            return true;
        }else if(arr != curr) {
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this,
                        "write was called for type " + m_Type + " and the current information needs to be replaced.",
                        0x100L);
            // The old entry for this type is removed before appending, so write keeps one entry
            // per type.
            rmser.removeEntry(m_Type);
        }


        if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "writing type " + m_Type + " to config file.",
                    0x100L);

        // If appending fails, the previous entry has already been removed.
        return rmser.appendEntry(m_Type, arr);
    }

    /**
     * Adds an encrypted entry without removing existing entries of the same type.
     */
    public synchronized boolean append(String message) {

        RMSerialize rmser = RMSerialize.getInstance().setFile(m_FilePath, m_FileName);
        byte[] arr = RSAEncryptionUtil.getInstance().encryptBlocksWithPadding(message.getBytes(java.nio.charset.Charset.forName(m_Charset)), m_AnchorPt.getConfigData().getPublicKey());

        return rmser.appendEntry(m_Type, arr);
    }
    /**
     * This function writes a byte array to the file. This function has been
     * added to facilitate the storage of binary objects such as serializable
     * classes into persistent memory.
     *
     * @param message - bytes to be written to the config file.
     * @return true if it successfully wrote to the file.
     */

    public synchronized boolean write(byte[] message) {
        RMSerialize rmser = RMSerialize.getInstance().setFile(m_FilePath, m_FileName);
        byte[] curr = rmser.readEntry(m_Type);
        byte[] arr = RSAEncryptionUtil.getInstance().encryptBlocksWithPadding(message, m_AnchorPt.getConfigData().getPublicKey());
        if(curr != null && arr == curr) {
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this,
                        "write was called for type " + m_Type + " but the information is the same.",
                        0x100L);
            //no need to perform write on same data.
            return true;
        }else if(arr != curr){
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this,
                        "write was called for type " + m_Type + " and the current information needs to be replaced.",
                        0x100L);
            rmser.removeEntry(m_Type);
        }
        if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "writing type " + m_Type + " to config file.",
                    0x100L);
        return rmser.appendEntry(m_Type, arr);
    }




    /**
     * Returns the data from the specified file. If the NumElements is specified in
     * the SDCardHelper class instance, then the value `null` will be returned if
     * the NumElements doesn't match the number of elements returned from the split
     * function.
     *
     * @return the data if it is available, otherwise null.
     */
    public String[] read() {
        //1) read the file, if empty return null
        byte[] tmp = RMSerialize.getInstance().setFile(m_FilePath, m_FileName).readEntry(m_Type);
        // A missing or empty entry yields null.
        if(tmp == null || tmp.length == 0){
            if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                RMLogger.getInstance().log(this, "read for type " + m_Type + " returned null or empty.",
                        0x100L);
            return null;
        }

        //block of code to remove the trailing byte
        byte[] msg = new byte[tmp.length-1];
        // Drops the last stored byte before decrypting, for example 257 stored bytes leave 256 to
        // decrypt. A 1-byte entry becomes empty and returns null below.
        System.arraycopy(tmp, 0, msg, 0, msg.length);

        //2) apply the type-specific translations...
        if(msg.length == 0){
            if((RMLogger.getInstance().getLogFlags() & 4L) != 0)
                RMLogger.getInstance().log(this, "Message type 0x"+ Long.toHexString(m_Type) +
                                " returned null or empty for " + m_FilePath,
                        4L);
            return null;
        }

        String message = null;
        try {
            //block of code to decrypt data
            byte[] fileContent = RSAEncryptionUtil.getInstance().decryptDataWithPadding(msg, m_AnchorPt.getConfigData().getPrivateKey());
            if(fileContent == null) {
                if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                    RMLogger.getInstance().log(this,
                            "read for type " + m_Type + " data is null",
                            0x100L);
                return null;
            }
            else {
                if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
                    RMLogger.getInstance().log(this,
                            "read for type " + m_Type + " data not null",
                            0x100L);
            }
            // Decoded with the charset captured in the constructor.
            message = new String(fileContent, m_Charset);
        }catch(UnsupportedEncodingException uee) {
            if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
                RMLogger.getInstance().log(this, "Failed to create new string from byte array", 8L);
            uee.printStackTrace();
            return null;
        }catch(BadPaddingException bpe) {
            if((RMLogger.getInstance().getLogFlags() & 4L) != 0)
                RMLogger.getInstance().log(this, "caught bad padding exception, removing bad padding", 4L);
            bpe.printStackTrace();
            // An entry that fails padding is deleted, so later reads return null instead of
            // failing again.
            delete();
            return null;
        }catch(Exception e) {
            if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
                RMLogger.getInstance().log(this, "Unexpected exception caught\n" + UsefulTools.getExceptionStackTrace(e), 8L);
            return null;
        }

        if((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
            RMLogger.getInstance().log(this, "read for type " + m_Type + " m_NumElements=" + m_NumElements + ";m_Delimeter='" + m_Delimeter + "'",
                    0x100L);

        //3) split the result if applicable
        if(m_NumElements == 0){
            // m_NumElements of 0 means split with no count check.
            return StringHelpers.split(message, m_Delimeter, false);
        }else if(m_Delimeter == '\0' || m_NumElements < 0){
            // A '\0' delimiter or a negative count returns the whole message as one element.
            return new String[] { message };
        }else{
            String[] data = StringHelpers.split(message, m_Delimeter, false);
            if(data.length == m_NumElements || m_NumElements <= 0){	//the second condition is used to split an unknown number of elements.
                return data;
            } else {	//4) the result of the split was invalid
                // On a count mismatch the split is logged, then null is returned. Type 2 is the
                // exception and returns its split when it is non-empty.
                if((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                    RMLogger.getInstance().log(this, "Read returned unexpected message: " + Arrays.toString(msg), 8L);
                    RMLogger.getInstance().log(this, "Expected " + m_NumElements + " number of items but received " + data.length, 8L);
                }
                for(int j = 0, max = Math.max(data.length, m_NumElements); j < max; j++){
                    if(j < data.length){
                        if((RMLogger.getInstance().getLogFlags() & 8L) != 0){
                            RMLogger.getInstance().log(this, "settingsData["+j+"]:" + data[j], 8L);
                        } else if((RMLogger.getInstance().getLogFlags() & 8L) != 0) {
                            RMLogger.getInstance().log(this, "settingsData["+j+"]: " + null, 8L);
                        }
                    }
                }

                // Only return the data if it exists.
                if(m_Type == 2 && data.length > 0)
                    return data;

                return null;
            }
        }
    }

    /**
     * Reads from multiple types.
     *
     * @param types - list of types to read.
     * @return String array with data read from the file
     */
    public String[] readTypes(final int[] types){
        // Changes m_Type as a side effect, leaving the last type in the array. Each slot gets only
        // the first element read for that type, or null. An empty array returns an empty result
        // and leaves m_Type unchanged.
        String[] ret = new String[types.length];
        for(int i = 0; i < types.length; i++){
            setType(types[i]);
            String[] temp = read();
            if(temp != null){
                ret[i] = temp[0];
            }
        }
        return ret;
    }

    /**
     * This function simply removes a line in the file by the m_Type specified in the class header.
     *
     * @return True if the removal was successful.
     */
    public boolean delete(){
        if((RMLogger.getInstance().getLogFlags() & 8L) != 0)
            RMLogger.getInstance().log(this, "deleting type " + m_Type, 8L);
        // Removes every entry for the current m_Type.
        return RMSerialize.getInstance().setFile(m_FilePath, m_FileName).removeEntry(m_Type);
    }

    /**
     * Stores a queue of messages. Only helpers that keep messages (StoreForwardHelper) do; the
     * others store nothing and return false.
     */
    public boolean store(BlockingQueue<AbstractMessage> msgs){
        return false;
    }

    /** Same as retrieve(false). */
    public BlockingQueue<AbstractMessage> retrieve(){
        return retrieve(false);
    }

    /** Messages stored by store(); an empty queue for helpers that keep none. */
    public BlockingQueue<AbstractMessage> retrieve(boolean bReadOnly){
        return new LinkedBlockingQueue<AbstractMessage>();
    }

    /**
     * Affects every later read, write and delete on this instance.
     */
    public void setType(int type){
        m_Type = type;
    }

    public int getType() {
        return m_Type;
    }
}
