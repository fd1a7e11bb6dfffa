/*
 * Exposes the StpCredit operations to remote callers over a call-wrapper Manager. configure reads
 * the realm, reference name, pool sizes and timeouts; start builds a private thread pool and a
 * Manager on that realm and binds this object under remoteReference. Both operations resolve the
 * client through getClientId, delegate to the Context's client entity manager and turn every
 * failure into a CallWrapperException. Turning trading off also raises a CREDIT_BREACH alert.
 */
package com.db.fxit.fxplusimpl.stp;

import com.db.fxplus.context.Context;
import com.db.fxplus.entity.manager.ClientEntityRepository;
import com.db.fxplus.stp.StpCredit;
import com.db.fxplus.stp.StpCreditException;
import com.db.tradingplus.common.comms.CommsException;
import com.db.tradingplus.common.comms.callwrapper.CallWrapperException;
import com.db.tradingplus.common.comms.callwrapper.DefaultManager;
import com.db.tradingplus.common.comms.callwrapper.Manager;
import com.db.tradingplus.common.comms.callwrapper.RemoteReference;
import com.db.tradingplus.common.comms.nirvana.DefaultChannelFactory;
import com.db.tradingplus.common.comms.realm.ChannelNameFactory;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;
import com.db.tradingplus.common.threadpool.DefaultThreadPool;
import com.db.tradingplus.common.threadpool.ThreadPool;
import com.db.tradingplus.common.util.uid.DefaultGUIDFactory;
import com.db.tradingplus.server.domain.Alert;
import com.db.tradingplus.server.domain.AuditEventType;
import com.db.tradingplus.server.services.alert.AlertService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public class DefaultStpCreditService implements StpCredit , Configurable, Startable {
	
	private static final String ID = "STP_CREDIT_SERVICE";
	/**
	 * Paired by index with the values array built in updateClientTradingEnabled.
	 */
	private static String[] alertNames = new String[] { "Time","Client","Reason" };
	
    /**
     * SimpleDateFormat keeps mutable state, so each use is synchronized on this shared instance.
     */
    private static DateFormat timeDF = new SimpleDateFormat("HH:mm",Locale.UK);

    private static final String reasonMsg = "Trading Permission revoked by Stp Credit Service";
    private static final String msg = " Credit Breach ";
    
	private static final Log log = LogFactory.getLog(DefaultStpCreditService.class);
	private Context context;	

	private ThreadPool threadPool;
	private Manager manager;
	
   private String realm;
   private String remoteReference;
   private long inactiveTTL;
   private int maxCount;
   private int maxQueueSize;
   private long noResourceTimeOut;
    
   private long managerTimeOut;
	
	public DefaultStpCreditService() {}

	public void configure(Configuration config) throws ConfigurationException {
		context = (Context) Registry.getInstance().lookup("Context");
		
		realm = config.getChild("realm").getValue();
		remoteReference = config.getChild("remoteReference").getValue();
		inactiveTTL = config.getChild("inactiveTtl").getValueAsLong();
		maxCount = config.getChild("maxCount").getValueAsInteger();
		maxQueueSize = config.getChild("maxQueueSize").getValueAsInteger();
		noResourceTimeOut = config.getChild("noResourceTimeout").getValueAsLong();
		managerTimeOut = config.getChild("timeout").getValueAsLong();
	}

	public void start() throws CommsException {
		
		// Configured times are scaled by 1000 here and in the Manager timeout, so a configured 30
		// becomes 30000.
		threadPool = new DefaultThreadPool("StpCreditServiceThreadPool", inactiveTTL * 1000, maxCount, maxQueueSize, noResourceTimeOut * 1000);
		
		// the channel factory explicitly declares the channel realm
		DefaultChannelFactory channelFactory = new DefaultChannelFactory(realm);	
		// The management channel name is derived from the Context's id.
		manager = new DefaultManager(new DefaultGUIDFactory("stp", "credit"), threadPool,channelFactory, ChannelNameFactory.createManagementChannel(context.getId()), managerTimeOut * 1000);
		// After binding, remote calls on remoteReference reach this object.
		manager.bind(new RemoteReference(remoteReference), this);

	}

	public void stop() {
		// The null checks let stop run safely even when start never ran or failed partway; the
		// Manager is shut down before the pool it uses.
		if(manager!=null && manager.isRunning()) manager.shutdown();

		if(threadPool!=null) threadPool.shutdown();
	}

	/**
	 * Looks up the real client id, writes the flag with ID as the source, and on disable raises an
	 * alert. StpCreditException is wrapped, CallWrapperException is rethrown unchanged, and
	 * anything else becomes a new CallWrapperException carrying only a message.
	 */
	public void updateClientTradingEnabled(String clientIdentifier,boolean enabled, boolean isClientShortCode) throws CallWrapperException {
		
		log.info("Setting trading enabled status for " + clientIdentifier + " (isClientShortCode: " + isClientShortCode + "): " + enabled);
		
		try 
		{  			
			String clientId = getClientId(clientIdentifier, isClientShortCode);
			
			this.context.getClientEntityManager().updateClientTradingEnabled(clientId,enabled, ID);
			
			// Only disabling produces an alert; enabling just updates the flag.
			if(enabled == false) {
			
				// Generate breach alert
			
				String time;
				synchronized (timeDF) {
					time = timeDF.format(new Date());
				}
				// For a short code such as ABC that maps to id 123, the Client entry reads "ABC [
				// 123 ] "; for a plain id, it is just the id.
				String[] values = new String[] { time,isClientShortCode ? clientIdentifier + " [ " + clientId + " ] " : clientId,msg};
						
				Alert alert = new Alert(AuditEventType.CREDIT_BREACH,Alert.buildMessageFromKeyValues(reasonMsg,alertNames,values),clientId,null,context.getId());
				
				AlertService.getInstance().reportError(alert);
			}
			
			log.debug("Client : " + clientId + " TRADING_ENABLED flag value is set to : " + enabled);
			
		} catch(StpCreditException e) {
			
			log.error("Exception while upating the client TradeEnabled state : " + e);
			
			throw new CallWrapperException(e);
		   
		} catch(CallWrapperException e) {
			
			log.error("Exception while upating the client TradeEnabled state : " + e);
			
			throw e;
		   
	   } catch(Exception e) {
	          
			log.error("Exception while upating the client TradeEnabled state : " + e);
			
	          throw new CallWrapperException("Unable to " + enabled + " client : " + clientIdentifier + " trade state");
	      }   
		
	}
	
	public boolean getClientTradingEnabled(String clientIdentifier,boolean isClientShortCode) throws CallWrapperException {
	
		 // Returned only when the lookup succeeds; every failure path throws instead.
		 boolean enabled = false;
		
		 try 
		 {
			 
			 String clientId = getClientId(clientIdentifier, isClientShortCode);
			 
		   	 enabled = context.getClientEntityManager().getClientTradingEnabled(clientId);
				
	     } catch(StpCreditException e) {
	        		
	    	 log.error("Exception while retrieving the client TradeEnabled state : " + e);
	    	 
	     		throw new CallWrapperException(e);
	        
	     } catch(CallWrapperException e) {

	    	 log.error("Exception while  retrieving the client TradeEnabled state : " + e);
	    	 
	    	 throw e;
	        
	     } catch (Exception e) {
	         
	    	 log.error("Exception while  retrieving the client TradeEnabled state : " + e);
	    	 
	          throw new CallWrapperException("Unable to retrieve the client Trading Enabled state");

	     }
	        
	     return enabled;
	}
	
	/**
	 * Maps a short name to an id via the repository when isClientShortCode is set; otherwise it
	 * takes the identifier as the id.
	 */
	private String getClientId(String clientIdentifier, boolean isClientShortCode) throws Exception {
		
		ClientEntityRepository clientEntityManager = context.getClientEntityManager();
		
		String clientId = isClientShortCode ? clientEntityManager.getClientWithShortName(clientIdentifier) : clientIdentifier;
		
		// A null mapping and an unknown id both raise StpCreditException("Invalid Client"), which
		// the callers wrap in CallWrapperException.
		if (clientId == null || !clientEntityManager.clientExists(clientId))
         throw new StpCreditException("Invalid Client");
		
		return clientId;
		
	}
	
}
