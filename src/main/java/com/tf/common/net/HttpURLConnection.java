package com.tf.common.net;

import java.io.IOException;
import java.net.URLConnection;

/**
 * An http connection of the framework: wraps a java.net.HttpURLConnection.
 * The launcher unwraps it through getOriginalConnection.
 */
public class HttpURLConnection extends URLConnection {

    private final java.net.HttpURLConnection original;

    public HttpURLConnection(java.net.HttpURLConnection original) {
        super(original.getURL());
        this.original = original;
    }

    /** Returns the wrapped connection; it is connected only once this one is. */
    public java.net.HttpURLConnection getOriginalConnection() {
        return original;
    }

    /** Connects the wrapped connection with the settings made on this one. */
    public void connect() throws IOException {
        if (!connected) {
            original.setDoInput(doInput);
            original.setDoOutput(doOutput);
            original.setUseCaches(useCaches);
            original.connect();
            connected = true;
        }
    }
}
