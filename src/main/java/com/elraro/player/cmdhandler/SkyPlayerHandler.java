/*
 * Routes incoming player commands to handler functions. init() initializes four command modules
 * and registers them in a fixed order. onHandler() then looks up the command string in each
 * registered module's table, runs the first matching function on the request body and returns that
 * function's reply bytes. init() has to run before onHandler(), because until then the module list
 * is empty and every lookup returns null.
 */
package com.elraro.player.cmdhandler;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdControlModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdGetFunctionModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdOtherModule;
import com.elraro.player.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.player.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.player.framework.SkyPlayerCmdModual;

import java.util.ArrayList;

public class SkyPlayerHandler
{
	private static SkyPlayerHandler instance;
	/**
	 * Registration order is lookup order, so if two modules map the same command, the module added
	 * first in init() handles it.
	 */
	private ArrayList<SkyPlayerCmdModual> cmdModuals = new ArrayList<SkyPlayerCmdModual>();

	public static SkyPlayerHandler getInstance()
	{
		if(instance == null)
		{
			instance = new SkyPlayerHandler();
		}
		return instance;
	}
	
	public void init()
	{
		// Each module is initialized before it is registered, so onHandler only ever searches
		// modules whose tables init() has already filled.
		SkyPlayerCmdControlModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdControlModule.getInstance());

		SkyPlayerCmdGetFunctionModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdGetFunctionModule.getInstance());

		SkyPlayerCmdSetFunctionModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdSetFunctionModule.getInstance());

		SkyPlayerCmdOtherModule.getInstance().init();
		cmdModuals.add(SkyPlayerCmdOtherModule.getInstance());    
		
	}
	
	public synchronized void sendCommand()
	{
		
	}
	
	public synchronized void broadcast()
	{
		
	}
	
	public synchronized byte[] execCommand()
	{
		return null;
	}
	
	/**
	 * Returns null when no registered module maps the command, including before init(). Returns
	 * the matched function's result otherwise.
	 */
	public byte[] onHandler(String command,byte[] body)
	{
		SkyLogger.d("ZC", ">ZC<  onHandler  command = "+command);
		byte[] bs = null;
		for(SkyPlayerCmdModual modual : cmdModuals)
		{
			// The cast assumes every value in a module's table is a SkyPlayerCmdFunction.
			SkyPlayerCmdFunction function = (SkyPlayerCmdFunction) modual.getList().get(command);
			if(function != null)
			{
				bs = function.config(body);
				break;
			}
		}
		return bs;
	}
		
}
