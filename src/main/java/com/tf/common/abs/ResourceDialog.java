package com.tf.common.abs;

import com.tf.common.util.ResourceBundleWrapper;

import java.awt.Component;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.MissingResourceException;

import javax.swing.JDialog;

/**
 * A dialog whose content is built from a .ui layout resource (see
 * UiLayout for the format); the texts come from a resource bundle and the
 * components are found again by their names.
 */
public class ResourceDialog extends JDialog {

    private ClassLoader resourceLoader;

    /** the named components of the layout */
    private final Hashtable components = new Hashtable();

    public ResourceDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    public ResourceDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }

    /**
     * Sets the class loader the layout is read with; by default the loader
     * of the dialog's class.
     */
    public void setResourceLoader(ClassLoader loader) {
        resourceLoader = loader;
    }

    /**
     * Builds the content pane from a layout resource.
     *
     * @param path    resource path of the .ui file
     * @param strings the texts the layout names
     */
    public void loadUi(String path, ResourceBundleWrapper strings) {
        ClassLoader loader = (resourceLoader != null) ? resourceLoader : getClass().getClassLoader();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            throw new MissingResourceException("dialog layout not found: " + path,
                    getClass().getName(), path);
        }
        try {
            new UiLayout(strings, components).build(in, path, getContentPane());
        } catch (IOException e) {
            throw new MissingResourceException("cannot read dialog layout " + path + ": " + e,
                    getClass().getName(), path);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * @return the component of the layout with this name, or null
     */
    public Component findComponent(String name) {
        if (name == null) {
            return null;
        }
        return (Component) components.get(name);
    }

    /**
     * A dialog shown without having been sized takes its preferred size.
     */
    public void addNotify() {
        super.addNotify();
        if (getWidth() == 0 || getHeight() == 0) {
            pack();
        }
    }
}
