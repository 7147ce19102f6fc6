package com.tf.webtop.plaf.ie;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.SystemEnv;

import java.io.File;

/**
 * @description IE Win32 관련 library
 * @class Win32
 */
public class Win32 {

	/** Predefined registry keys */
	public static final long HKEY_CLASSES_ROOT = 0x80000000L;
	public static final long HKEY_CURRENT_USER = 0x80000001L;
	public static final long HKEY_LOCAL_MACHINE = 0x80000002L;
	public static final long HKEY_USERS = 0x80000003L;
	public static final long HKEY_CURRENT_CONFIG = 0x80000005L;
	/**
	 * HKEY_PERFORMANCE_DATA (0x80000004) is listed out of numeric order, after HKEY_CURRENT_CONFIG
	 * (0x80000005).
	 */
	public static final long HKEY_PERFORMANCE_DATA = 0x80000004L;
	public static final long HKEY_DYN_DATA = 0x80000006L;
	
	/** status check for the DLL is loaded or not */
	static boolean dllLoaded = false;
	
	/** Resource */
	static final String RES_VIEW_DLL_PATH = "com/tf/webtop/ResView.dll";
	
	/**
	 * Static initialization
	 */
	static{
		try {
			//call LoadLibrary() System Call
			if(System.getProperty("os.name").indexOf("Windows") == 0 && !isLoaded()){ //$NON-NLS-1$ //$NON-NLS-2$
				String pkgDir = SystemEnv.getCurrent().getPackageDirectory();
				// A separator is added only when the package directory lacks one, e.g. "C:\pkg"
				// gives "C:\pkg\ResView.dll".
				String dllFileName = new StringBuffer(pkgDir).append(pkgDir.endsWith(File.separator)?"":File.separator).append("ResView.dll").toString(); //$NON-NLS-1$ //$NON-NLS-2$
				System.load(dllFileName);
				// This is reached only if System.load returned, so the flag is true only after a
				// successful load.
				dllLoaded = true;
				
				if (DebugLog.enabled) DebugLog.log(5, "Win32", new StringBuffer("<static>:dll loaded:") //$NON-NLS-1$
						.append(dllFileName).toString());
			}
		} catch (UnsatisfiedLinkError ue) {
			// On failure dllLoaded stays false, so setRegValue returns false and getRegValue
			// returns null instead of calling the natives.
			if (DebugLog.enabled) DebugLog.log("Win32", new StringBuffer("<init>:load lib fail:").append(ue.toString()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
	
	/**
	 * 문서의 웹 브라우저를 실행한다.
	 * @param path
	 */
	public static native void showBrowserDocuemet(String path);

	/**
	 * check the DLL is loaded or not
	 *
	 * @return status of DLL loaded
	 */
	public static boolean isLoaded() {
		// Calling a native is the probe: a LinkageError means it is not bound. Only a true result
		// is cached, so later calls probe again.
		if(!dllLoaded) {
			try {
				getGDIResource();
				dllLoaded = true;
			}catch(LinkageError le) {
			}
		}
		return dllLoaded;
	}

	/**
	 * GDI Resource count
	 *
	 * @return GDI Resource count
	 */
	public static native int getGDIResource();

	/**
	 * User Resource count
	 *
	 * @return User Resource count
	 */
	public static native int getUserResource() ;

	/**
	 * SystemResourece count
	 *
	 * @return System Resource count
	 */
	public static native int getSystemResource();

	/**
	 * 레지스트리에 키값을 넣음 
	 * @param userKey
	 * @param keyName
	 * @param valueName
	 * @param value
	 */
	static native boolean setRegValue0(long userKey, String keyName, String valueName, String value) ;
	
	/**
	 * 레지스트리에 키값을 읽어옴
	 * @param userKey
	 * @param keyName
	 * @param valueName
	 * @return
	 */
	static native String getRegValue0(long userKey,	String keyName,	String valueName);
	
	/**
	 * 레지스트리에 키값을 넣음 
	 * @param userKey
	 * @param keyName
	 * @param valueName
	 * @param value
	 */
	public static boolean setRegValue(long userKey, String keyName, String valueName, String value) {
		if(dllLoaded) {
			if (DebugLog.enabled) DebugLog.log("Win32", new StringBuffer("setRegValue:") //$NON-NLS-1$
					.append(Integer.toHexString((int) userKey)).append(":") //$NON-NLS-1$
					.append(keyName).append(":") //$NON-NLS-1$
					.append(valueName).append(":") //$NON-NLS-1$
					.append(value).toString());
			return setRegValue0(userKey, keyName, valueName, value);
		}
		return false;
		
	}
	
	/**
	 * 레지스트리에 키값을 읽어옴
	 * @param userKey
	 * @param keyName
	 * @param valueName
	 */	
	public static String getRegValue(long userKey, String keyName, String valueName) {
		if(dllLoaded) {
			if (DebugLog.enabled) DebugLog.log("Webtop", new StringBuffer("Win32:getRegValue:") //$NON-NLS-1$
					.append(userKey).append(":") //$NON-NLS-1$
					.append(keyName).append(":") //$NON-NLS-1$
					.append(valueName).toString());
			// null comes back both here and when the library is missing, so callers cannot tell
			// the two apart.
			String value = getRegValue0(userKey, keyName, valueName);
			if (DebugLog.enabled) DebugLog.log("Webtop", "Win32:getRegvalue0 is returned."); //$NON-NLS-1$ //$NON-NLS-2$
			if (DebugLog.enabled) {
				if (value==null)
					DebugLog.log("Webtop", "Win32:getRegValue:value=null"); //$NON-NLS-1$ //$NON-NLS-2$
				else
					DebugLog.log("Webtop", new StringBuffer("Win32:getRegValue:value=").append(value).toString()); //$NON-NLS-1$
			}
			return value;
		}
		return null;
		
	}
	
	/**
	 * 파일 확장자를 등록한다.
	 * @param extentionName - 확장자
	 * @param typeName
	 * @return  리턴값
	 */
	static native int setFileTypeInfo0(String extentionName, String typeName);
	
	/**
	 * 파일 확장자를 등록한다.
	 * @param extentionName - 확장자
	 * @param typeName
	 * @return  리턴값
	 */	
	public static int setFileTypeInfo(String extentionName, String typeName) {
		// There is no dllLoaded check here, so this throws UnsatisfiedLinkError if the library is
		// not loaded.
		return setFileTypeInfo0(extentionName,typeName);
	}
	
	/**
	 * 파일 확장자 정보를 가져온다.
	 * @param extentionName - 확장자
	 * @return  리턴값
	 */	
	static native int getFileTypeInfo0(String extentionName);
	
	/**
	 * 파일 확장자 정보를 가져온다.
	 * @param extentionName - 확장자
	 * @return  리턴값
	 */	
	public static int getFileTypeInfo(String extentionName) {
		// There is no dllLoaded check here, so this throws UnsatisfiedLinkError if the library is
		// not loaded.
		return getFileTypeInfo0(extentionName);
	}
	
	
	/** @param windowTitle
	 * 최상의 윈도우 모드 
	 */
	static native void makeTopModeFrame0(String windowTitle);

	/**
	 * 최상의 윈도우 모드 
	 */
	public static void makeWindowAlwaysOnTop(String title){
		// A null title does nothing. A LinkageError is swallowed and logged only when debugging is
		// enabled.
		if (title != null){
			try{
				makeTopModeFrame0(title);
			}catch (LinkageError e){
				if (DebugLog.enabled){
					DebugLog.log("Win32", "makeWindowAlwaysOnTop : " + e);
					e.printStackTrace();
				}
			}
		}
	}
	
	/** @param windowTitle
	 * 최상의 윈도우 모드 
	 */
	static native void makeTopModeDialog0(String windowTitle);
	
	/**
	 * Makes the dialog which has the title to be always on the top.
	 * @param title the dialog title
	 */
	public static void makeDialogAlwaysOnTop(String title){
		// A null title does nothing. A LinkageError is swallowed and logged only when debugging is
		// enabled.
		if (title != null){
			try{
				makeTopModeDialog0(title);
			}catch (LinkageError e){
				if (DebugLog.enabled){
					DebugLog.log("Win32", "makeDialogAlwaysOnTop : " + e);
					e.printStackTrace();
				}
			}
		}
	}
}
