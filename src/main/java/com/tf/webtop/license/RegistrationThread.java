/*
 * Runs one registration request as a ProgressTask: it marks the monitor started, opens the given
 * URL, parses the first response line as an integer result code and calls finish. The owning
 * CDKeyDialog can read the code through getResult, which stays -1 until a code is set.
 */
package com.tf.webtop.license;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import com.tf.common.debug.DebugLog;
import com.tf.common.dlg.ProgressTask;

class RegistrationThread extends ProgressTask {
    /**
     * Volatile so another thread reading getState sees the current value.
     */
    volatile int state;
    private String url;
    private int result;
    private final CDKeyDialog owner;
    
    public RegistrationThread(CDKeyDialog _owner, String _url) {
        owner = _owner;
        state = 0;
        url = null;
        result = -1;
        url = _url;
    }
    
    public int getResult() {
        return result;
    }
    
    public int getState() {
        return this.state;
    }
    
    public void run() {
        try {
            getMonitor().setStarted(true);
            URLConnection urlConn = null;
            urlConn = new URL(url).openConnection();
            
            // the server answers with a numeric result code on the first line
            result = Integer.parseInt(new BufferedReader(
            new InputStreamReader(urlConn.getInputStream())).readLine());
            Thread.yield();
            finish();
        } catch (IOException e) {
            if (DebugLog.DEBUG) {
                System.out.println("RegistorProcess...IOException occured...");
                e.printStackTrace();
            }
            // Any I/O failure, including a refused connection, is reported as result code 500.
            result = 500;
            Thread.yield();
            finish();
        } catch (Throwable t) {
            if (DebugLog.DEBUG) {
                System.out.println("RegistorProcess...Exception occured...");
                t.printStackTrace();
            }
            Thread.yield();
            finish();
        }
    }
}
