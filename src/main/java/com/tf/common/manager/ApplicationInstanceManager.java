package com.tf.common.manager;

import com.tf.common.api.Api;
import com.tf.common.api.Editor;

import java.awt.Point;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The running application instances (the open editors) of the webtop.
 */
public class ApplicationInstanceManager {

    private static ApplicationInstanceManager instance = new ApplicationInstanceManager();

    /** Open editors in the order they were opened. */
    private final Vector editors = new Vector();

    /** Application id of each open editor. */
    private final Hashtable appIds = new Hashtable();

    /** Last location of a closed window, by application id. */
    private final Hashtable savedLocations = new Hashtable();

    public static ApplicationInstanceManager getInstance() {
        return instance;
    }

    /** Registers an opened editor; it is released when its window closes. */
    public synchronized void addInstance(String appId, Editor editor) {
        editors.addElement(editor);
        appIds.put(editor, appId);
        editor.getWindow().addWindowListener(new InstanceCloseListener(this, editor));
    }

    synchronized void removeInstance(Editor editor, Point location) {
        String appId = (String) appIds.remove(editor);
        editors.removeElement(editor);
        if (appId != null) {
            savedLocations.put(appId, location);
        }
    }

    public synchronized boolean hasNoOpenApplication() {
        return editors.isEmpty();
    }

    /** The open editors. */
    public synchronized Vector getEditors() {
        return (Vector) editors.clone();
    }

    public synchronized Vector getEditors(String appId) {
        Vector result = new Vector();
        for (int i = 0; i < editors.size(); i++) {
            if (appId.equals(appIds.get(editors.elementAt(i)))) {
                result.addElement(editors.elementAt(i));
            }
        }
        return result;
    }

    /** Closes the windows of the application. */
    public void exitApplication(String appId) {
        Vector appEditors = getEditors(appId);
        for (int i = 0; i < appEditors.size(); i++) {
            ((Editor) appEditors.elementAt(i)).getWindow().dispose();
        }
    }

    public synchronized Point getSavedLocation(String appId) {
        return (Point) savedLocations.get(appId);
    }

    public synchronized Api getApi() {
        return getApiByIndex(0);
    }

    /** The api of the index-th open editor that offers one. */
    public synchronized Api getApiByIndex(int index) {
        int count = 0;
        for (int i = 0; i < editors.size(); i++) {
            if (editors.elementAt(i) instanceof Api && count++ == index) {
                return (Api) editors.elementAt(i);
            }
        }
        return null;
    }

    /** The api of an open editor of the application. */
    public synchronized Api getApiByName(String appId) {
        Vector appEditors = getEditors(appId);
        for (int i = 0; i < appEditors.size(); i++) {
            if (appEditors.elementAt(i) instanceof Api) {
                return (Api) appEditors.elementAt(i);
            }
        }
        return null;
    }
}
