/*
 * Avalon component base that stores the registry name of its window manager during configure, then
 * in start publishes itself as the static instance and looks up the skinning service and desktop
 * manager from the Registry. Subclasses supply the GUI user. A static block sets two fxapi system
 * properties when the class initialises, before any instance exists.
 */
package com.db.fxit.fxplusimpl.abrc;

import com.db.abrc.localisation.SkinningService;
import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.fxplus.entity.GuiUser;
import com.db.tradingplus.common.logging.Log;
import com.db.tradingplus.common.logging.LogFactory;
import com.db.tradingplus.common.system.Registry;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;

public abstract class FXCashApplication implements Configurable, Startable {
	static {
		// Set in the static initialiser so they are in place as soon as the class loads, ahead of
		// configure and start.
		System.setProperty("fxapi.do.not.init.internal.logging", "true");
        System.setProperty("fxapi.disable.autoupdate", "true");
	}
	
	private static final String FXCASH_SKINNINGSERVICE_NAME = "/fxcash/SkinningService";
	private final Log log = LogFactory.getLog(FXCashApplication.class);
    /**
     * Stays null until start runs; after that getInstance returns whichever instance started last.
     */
    private static FXCashApplication instance;
	private String windowManager;
	
	private SkinningService skinningService;
	
	public static FXCashApplication getInstance(){
		return instance;
	}

	@Override
	public void configure(Configuration configuration)
			throws ConfigurationException {
		log.info("Configuring fxcash component entry point");
		// configure must run before start and getWindowManager, otherwise windowManager is null
		// when looked up.
		windowManager = configuration.getChild("windowmanager").getValue();
	}

	public DesktopManager getWindowManager() {
		// Looks the desktop manager up again on every call instead of keeping the one found in
		// start.
		return (DesktopManager) Registry.getInstance().lookup(windowManager);
	}

	@Override
	public void start() throws Exception {
		instance = this;
		 
        skinningService = (SkinningService) Registry.getInstance().lookup(FXCASH_SKINNINGSERVICE_NAME);
        DesktopManager desktopManager = (DesktopManager) Registry.getInstance().lookup(windowManager);
        // start assumes the lookup yields an object; a null result would make this toString call
        // throw NullPointerException and fail startup.
        log.info("Window manager: "+ desktopManager.toString());
	}

	@Override
	public void stop() throws Exception {
		
	}
	
	/**
	 * Returns null until start has run.
	 */
	public SkinningService getSkinningService() {
		return skinningService;
	}
	
	public String getSkinningServiceName() {
		return FXCASH_SKINNINGSERVICE_NAME;
	}

	public abstract GuiUser getGuiUser();
}
