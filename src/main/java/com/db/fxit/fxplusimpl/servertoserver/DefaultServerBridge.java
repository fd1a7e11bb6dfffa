/*
 * Connects this server to its parent server through a call-wrapper Manager and keeps that link
 * alive. configure must run first, because start reads the Context and the Worker sleeps for
 * heartbeatInterval. start builds the Manager from the UserAuthenticator's channels, looks up the
 * parent's remote client and command receiver, starts the heartbeat Worker and copies the parent's
 * product permissions onto the local system client. The volatile running flag ties start, stop,
 * the requester lookups and the Worker loop together. The parent's Client and GuiUser are cached
 * under this object's monitor, and stop sends a logout to the parent before shutting the Manager
 * down.
 */
package com.db.fxit.fxplusimpl.servertoserver;

import com.db.fxit.fxplusimpl.permissioning.DefaultProductPermission;
import com.db.fxplus.context.Context;
import com.db.fxplus.entity.Client;
import com.db.fxplus.entity.EntityException;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.guiserver.RemoteClient;
import com.db.fxplus.pricing.ratereceiver.RemoteStandardRateRequester;
import com.db.fxplus.servertoserver.ServerBridge;
import com.db.fxplus.trading.tradereceiver.RemoteTradeRequester;
import com.db.tradingplus.common.command.CommandWrapper;
import com.db.tradingplus.common.command.RemoteCommandReceiver;
import com.db.tradingplus.common.command.ServerCommandException;
import com.db.tradingplus.common.command.heartbeat.TinyHeartbeatCommand;
import com.db.tradingplus.common.command.logout.LogoutCommand;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.enum_.ProductType;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.services.commandexecutor.CommandExecutor;
import com.db.tradingplus.common.services.userauthenticator.UserAuthenticator;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.common.util.uid.GUIDFactory;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

/** 
 * Default implementation of ServerBridge
 */
public class DefaultServerBridge implements ServerBridge , Configurable, Startable {

	 /**
	  * Shared by every instance and increased on each start, so successive worker threads get
	  * distinct names such as Worker0 and Worker1.
	  */
	 private static int threadId = 0;
	 
     private Context context;
     private long heartbeatInterval; // in milliseconds
     private String userId;
     private Manager serverManager;
     private RemoteClient parentClient;
     /**
      * Serialises sendHeartbeat, so two heartbeat sends never overlap.
      */
     private Object heartbeatProcessLock = new Object();
     private RemoteCommandReceiver parentCommandReceiver;
     /**
      * Volatile so the Worker thread sees the write made by stop and leaves its loop at the next
      * check.
      */
     volatile boolean running;
     private GuiUser cachedGuiUser;
     private Client cachedClient;

     /**
      * 90 seconds, passed to DefaultManager as its request timeout.
      */
     private static final long REQUEST_TIMEOUT_IN_MILLIS = 90 * 1000;
     private static final String PARENT_SERVER_ID = "dbag";
     private static final Log log = LogFactory.getLog(DefaultServerBridge.class);

     /**
      * @see Configurable#configure
      */
     public void configure(Configuration config) throws ConfigurationException {
          Registry registry = Registry.getInstance();
          context = (Context) registry.lookup("Context");
          heartbeatInterval = config.getChild("heartbeatintervalInMillis").getValueAsLong();
     }

     /**
      * @see Startable#start()
      */
     public void start() throws Exception {
          // A repeated start returns here without creating a second Manager or Worker thread.
          if(running) {
               // already started
               return;
          }
          
          // start proceeds only when context.isWLC() is true; otherwise it fails before any remote
          // setup is done.
          if (!context.isWLC()) {
               throw new RuntimeException("This server is not a WLC server, this should never be reached. CHECK CODE");
          }
          
          ThreadPool threadPool = (ThreadPool) Registry.getInstance().lookup("DefaultThreadPool");
          GUIDFactory uid = context.getGUIDFactory();
          UserAuthenticator userAuthenticator = (UserAuthenticator) Registry.getInstance().lookup("UserAuthenticator");
          userId = userAuthenticator.getUserId();
          serverManager = new DefaultManager(uid, threadPool, userAuthenticator.getChannelFactory(), userAuthenticator.getUserSynchChannel(), REQUEST_TIMEOUT_IN_MILLIS);
          // These parent references are fetched once and reused by getClient, getUserProfile,
          // resyncWLCProfile and stop.
          parentClient = (RemoteClient) serverManager.lookup(new RemoteReference("REMOTE_CLIENT"), RemoteClient.class, false);
          parentCommandReceiver = (RemoteCommandReceiver) serverManager.lookup(new RemoteReference("REMOTE_COMMAND_RECEIVER"), RemoteCommandReceiver.class);
          // running must be true before the thread starts; otherwise the Worker's while loop would
          // end at once.
          running = true;
          new Thread(new Worker(), "DefaultServerBridge.Worker" + (threadId++)).start();

          // Primes the profile cache and aligns permissions before start returns; an exception
          // here leaves running true and the Worker already started.
          cachedGuiUser = parentClient.getUserProfile();
          resyncWLCProfile("DefaultServerBridge");
         
     }

     /**
      * @see Startable#stop()
      */
     public void stop() {
          if(!running) {
               // already stopped
               return;
          }
          // The logout goes through parentCommandReceiver, which depends on serverManager, so it
          // is sent before the shutdown; only ServerCommandException is logged and swallowed here.
          try {
               // send logout message
               LogoutCommand logout = new LogoutCommand("Logout on shutdown server bridge", "userRequested.forcedLogout");
               // The command is addressed to PARENT_SERVER_ID and carries this bridge's userId.
               CommandWrapper wrapper = new CommandWrapper(logout, ProductType.TPLUS, "clientId", userId, PARENT_SERVER_ID, true);
               parentCommandReceiver.execute(wrapper);
          } catch(ServerCommandException e) {
               log.warn("problem sending logout command", e);
          }
          if(serverManager != null) {
               serverManager.shutdown();
          }
          // Cleared last; the Worker sees it after its current sleep and exits.
          running = false;
     }
     
     /**
      * @see ServerBridge#getParentServerId()
      */
     public String getParentServerId() {
         return PARENT_SERVER_ID; 
     }

     /**
      * @see ServerBridge#getClient()
      */
     public synchronized Client getClient() {
     	
     	//'Best Practice' use of synchronized performance is not critical
     	//Client is now cached
		if(cachedClient == null) {
			// Fetched from the parent once and kept for the life of this object, so later changes
			// on the parent are not seen here.
			cachedClient = parentClient.getClient();
		}
		
		return cachedClient;
     }
     

	/**
	 * Compares the parent client's product permissions with those of the local system client using
	 * DefaultProductPermission.equals. Only when they differ are all local permissions replaced
	 * with the remote set, tagged with reason; start passes "DefaultServerBridge".
	 */
	public void resyncWLCProfile(String reason) throws CallWrapperException, EntityException {

		Client remoteParentClient = this.parentClient.getClient();
		Client localSystemClient = (Client) this.context.getClientEntityManager().lookup(this.context.getSystemClientId());
		
		if(!DefaultProductPermission.equals(remoteParentClient.getProductPermissions(), localSystemClient.getProductPermissions())) {
			log.info("Synchronising product permissions for client " + localSystemClient.getClientId() + " with remote parent client " + remoteParentClient.getClientId());
			this.context.getClientEntityManager().replaceAllProductPermissions(localSystemClient.getClientId(), remoteParentClient.getProductPermissions(), reason);
		} else {
			log.info("No need to synchronise product permissions for client " + localSystemClient.getClientId() + " with remote parent client " + remoteParentClient.getClientId());
		}
	}
     
     

     /**
      * @see ServerBridge#lookupRateRequester()
      */
     public RemoteStandardRateRequester lookupRateRequester() throws Exception {
         RemoteStandardRateRequester result = null;
          // Each call does a fresh remote lookup with no caching, and the lookup is allowed only
          // while running.
          if(running) {
               result = (RemoteStandardRateRequester) serverManager.lookup(new RemoteReference("RateRequester"), RemoteStandardRateRequester.class, false);
          } else {
               throw new Exception("Attempt to get RemoteStandardRateRequester before ServerBridge started");
          }
          return result;
     }

     /**
      * @see ServerBridge#lookupTradeRequester()
      */
     public RemoteTradeRequester lookupTradeRequester() throws Exception {
         RemoteTradeRequester result = null;
          if(running) {
               result = (RemoteTradeRequester) serverManager.lookup(new RemoteReference("TradeRequester"), RemoteTradeRequester.class, false);
          } else {
               throw new Exception("Attempt to get RemoteTradeRequester before ServerBridge started");
          }
          return result;
     }
     
     


     /**
      * @see ServerBridge#getUserProfile(boolean)
      */
     public synchronized GuiUser getUserProfile(boolean useCache) {
    	 GuiUser profile = null;
    	 // With useCache false the cache is cleared and refilled through getUserProfile(), which
    	 // re-enters the same monitor. With true the cached value is returned as is, even if it is
    	 // null.
    	 if(!useCache)
    	 {
    		 cachedGuiUser = null;
    		 getUserProfile(); 
    	 }
    	 return cachedGuiUser;	 
     }

	  /**
	   * @see ServerBridge#getUserProfile()
	   */
	  public synchronized GuiUser getUserProfile() throws CallWrapperException {
		//'Best Practice' use of synchronized performance is not critical
	  	//User profile is now cached
			if(cachedGuiUser == null) {
				// Remote call made only on a cache miss; the result is reused by both
				// getUserProfile variants.
				cachedGuiUser = parentClient.getUserProfile();
			}
			
			return cachedGuiUser;
	  }

     /**
      * sends a heartbeat command to the upper level server
      */
     private void sendHeartbeat() {
          // running is checked inside the lock, so no heartbeat starts after stop has cleared it.
          // Failures go to AlertService instead of being thrown, so the Worker loop keeps going.
          synchronized(heartbeatProcessLock) {
               try {
                    if(running) {
                         CommandExecutor commandExecutor = (CommandExecutor) Registry.getInstance().lookup("CommandExecutor");
                         // One-way send, so no reply from the parent is awaited.
                         commandExecutor.executeOneWay(ProductType.TPLUS, new TinyHeartbeatCommand());
                         if (log.isDebugEnabled()) {
                            log.debug("Sending heartbeat");
                         }
                    }
               } catch (Exception e) {
                    AlertService.getInstance().reportError(AuditEventType.SYSTEM_ERROR, "Failed to send heartbeat to upper level", null, userId, context.getId(), e);
               }
          }
     }


      /**
      * Worker thread to do the scheduled sending of heartbeats
      */
     private class Worker implements Runnable {
          public void run() {
               try {
                    // Sleeps before each send, so the first heartbeat goes out one interval after
                    // start; with a 30000 ms interval, that is 30 s later.
                    while(running) {
                         Thread.sleep(heartbeatInterval);
                         sendHeartbeat();
                    }
               } catch (InterruptedException e) {
                    log.info("Heartbeater thread is interrupted");
               } catch (Throwable e) {
                    log.error("Unexpected error occured in heartbeater", e);
               }
          }
     }


}
