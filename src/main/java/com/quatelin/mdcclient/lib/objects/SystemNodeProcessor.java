/*
 * Routes incoming system node messages. process checks the node type; for agent nodes it casts the
 * structure info, and when that info carries a logon-state structure it stores the state in the
 * one shared RMwAgentStateProcessor, which then calls each registered listener. Callers reach that
 * state holder through getInstance().getAgentProcessor() to query logon state or register
 * listeners. Exceptions thrown while setting the state are logged, not rethrown.
 */
package com.quatelin.mdcclient.lib.objects;

import com.quatelin.mdcclient.debug.RMLogger;
import com.quatelin.mdcclient.lib.utils.UsefulTools;
import com.quatelin.mdcclient.protocol.messages.SystemNodeMessage;
import com.quatelin.mdcclient.protocol.sections.RMwAgentSystemNodeStructureInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemNodeProcessor
{

  /**
   * Created on the first getInstance call and reused afterwards.
   */
  private static SystemNodeProcessor m_Instance = null;
  /**
   * Lives as long as the singleton, so listeners registered on it stay in place across messages.
   */
  RMwAgentStateProcessor m_AgentStateProcessor = new RMwAgentStateProcessor();

  private SystemNodeProcessor()
  {

  }

  public static SystemNodeProcessor getInstance()
  {
     if (m_Instance == null)
        m_Instance = new SystemNodeProcessor();
     return m_Instance;
  }
  
  public RMwAgentStateProcessor getAgentProcessor() {
     return m_AgentStateProcessor;
  }

  public void process(SystemNodeMessage message)
  {
     if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
        RMLogger.getInstance().log(this, "processing system node message...", 256L);
     // node type 2048: RMwAgent
     if (message.getSystemNodeInfo().getNodeType() == 2048)
     {
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
           RMLogger.getInstance().log(this, "processing RMwAgent system node message...", 256L);
        // The cast relies on node type 2048 carrying agent structure info; a mismatched payload
        // throws ClassCastException out of process, since nothing here catches it.
        processRMwAgentNodeMessage((RMwAgentSystemNodeStructureInfo)message.getNodeStructureInfo());
     }
  }
  
  private void processRMwAgentNodeMessage(RMwAgentSystemNodeStructureInfo agentPayloadInfo) {
     if (agentPayloadInfo == null) {
        if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
           RMLogger.getInstance().log(this, "agent payload was null!  ignoring message...", 8L);
        return;
     }
     // structure type 1: state structure
     if (agentPayloadInfo.getStructureType() == 1) {
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
           RMLogger.getInstance().log(this, "RMwAgent system node message contains state change information...", 256L);
        
        RMwAgentSystemNodeStructureInfo.StateStructure agentState = (RMwAgentSystemNodeStructureInfo.StateStructure)agentPayloadInfo.getStructure();
        if (agentState == null) {
           if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
              RMLogger.getInstance().log(this, "agent state payload was null!  ignoring...", 8L);
           return;
        }
     
        if ((RMLogger.getInstance().getLogFlags() & 0x100L) != 0)
           RMLogger.getInstance().log(this, "RMwAgent system node message is logon state change type...", 256L);
        // Only logon-state structures change the processor; other state structures are dropped
        // after the log line above.
        if (agentState.isLogonStateType()) {
           try {
              // getInstance() returns this same singleton, so the shared processor is updated. A
              // listener that throws stops the loop in setState, so later listeners are not
              // notified, and the exception is logged here.
              getInstance().m_AgentStateProcessor.setState(agentState.getState());
           }
           catch (Exception e) {
              if ((RMLogger.getInstance().getLogFlags() & 8L) != 0)
                 RMLogger.getInstance().log(this, e.getMessage() + "\n" + UsefulTools.getExceptionStackTrace(e), 8L);
           }
        }
     }
  }
  
     /**
      * onStateChanged receives no arguments; a listener must call the processor's isLogonState
      * methods to learn the new state.
      */
     public interface RMwAgentStateListener {
       void onStateChanged();
     }
  
     // logon states: 1 = logged out, 2 = logging in, 3 = logged in
     public class RMwAgentStateProcessor {
       /**
        * Starts as logged out until the first state message arrives; any value other than 1, 2 or
        * 3 makes all three getters return false.
        */
       private int m_LogonState = 1;
       private List<RMwAgentStateListener> m_Listeners = new ArrayList<RMwAgentStateListener>();
       
       public void setState(int state) {
          // Listeners run while this lock is held, so their calls to the synchronized getters
          // re-enter it and see the new value. Registering or deregistering from inside a callback
          // changes the list during iteration and can throw ConcurrentModificationException.
          synchronized(this) {
             m_LogonState = state;
             for (RMwAgentStateListener listener : m_Listeners)
                listener.onStateChanged();
          }
       }
       
       public synchronized boolean isLogonStateLoggedIn() {
         return m_LogonState == 3;
       }

       public synchronized boolean isLogonStateLoggingIn() {
         return m_LogonState == 2;
       }

       public synchronized boolean isLogonStateLoggedOut() {
         return m_LogonState == 1;
       }

       public synchronized void registerStateListener(RMwAgentStateListener listener) {
          // Duplicates are not filtered, so a listener added twice is notified twice per change,
          // and remove deletes only one of the entries.
          m_Listeners.add(listener);
       }
       
       public synchronized void deregisterStateListener(RMwAgentStateListener listener) {
          m_Listeners.remove(listener);
       }
     }
  
}
