/*
 * Measures elapsed milliseconds for debug output, only while DebugLog.enabled is set: start()
 * records the origin, then each reportLap prints the time since the previous lap and since start.
 */
package com.tf.webtop.util;

import com.tf.common.debug.DebugLog;

public class DebugTimer{

	private static long startTime = 0;
	private static long nowTime = 0;
	private static long lapStart = 0;

	public static void start(){
        if(DebugLog.enabled){
			startTime = System.currentTimeMillis();
			lapStart = startTime;
		}
	}

	public static void reportLap(String msg){
        if(DebugLog.enabled){
			nowTime = System.currentTimeMillis();
			System.out.println("\b\b\b\b\b "+msg+" : "+(nowTime-lapStart)+" overrall = "+(nowTime-startTime));
			lapStart=nowTime;//reset to this moment.
		}
	}
}
