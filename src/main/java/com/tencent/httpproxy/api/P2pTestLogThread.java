/*
 * Thread that gets a P2pTest from FacadeFactory and writes its age, name and test number to
 * AppLogger, or writes a single line when none is available.
 */
package com.tencent.httpproxy.api;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.httpproxy.P2pTest;
import com.tencent.qqlive.mediaplayer.utils.AppLogger;

final class P2pTestLogThread extends Thread
{
	@Override
	public void run() 
	{
    	P2pTest t = FacadeFactory.getP2pTest();
    	// FacadeFactory.getP2pTest can return null here, and that case is logged rather than
    	// dereferenced.
    	if (t != null)
    	{
    		AppLogger.log(null, 434, 30, "", "p2pTest p2pTest.getAge()"+t.getAge());
    		AppLogger.log(null, 434, 30, "", "p2pTest p2pTest.getName();"+t.getName());
    		AppLogger.log(null, 434, 30, "", "p2pTest p2pTest.getTestNumber();"+t.getTestNumber());
    		AppLogger.log(null, 434, 30, "", "p2pTest p2pTest.getAge()"+t.getAge());
    	}
    	else
    	{
    		AppLogger.log(null, 434, 10, "", "p2pTest is null");
    	}
	}
}
