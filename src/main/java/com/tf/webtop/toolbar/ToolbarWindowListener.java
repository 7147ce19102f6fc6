package com.tf.webtop.toolbar;

import com.tf.common.api.ApiListener;
import com.tf.common.manager.ListenerRegistry;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.ProfileManager;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

/**
 * Minimal window listener for releasing the ApiListener if the window gets
 * closed.
 */
public class ToolbarWindowListener
    extends WindowAdapter
{
    /**
     * Hint in case we get multiple notifications.
     */
    boolean firstActivation = true;

    /**
     * Hint in case we get multiple notifications.
     */
    boolean closeHandled = true;
    /**
     * reference to my ApiListener implementation.
     */
    protected ApiListener listener;

    /**
     * Creates an instance of this class.
     *
     * @param listener the ApiListener to release when the window is closed.
     */
    public ToolbarWindowListener(ApiListener listener)
    {
        this.listener = listener;
    }

    public void windowClosing(WindowEvent event)
    {
        // avoid dispose
    }

    public void windowOpened(WindowEvent event)
    {
        ManagerLocator manager = ManagerLocator.getInstance();
        if (firstActivation)
        {
            firstActivation = false;
            manager.onWindowReady();
        }
    }

    public void windowActivated(WindowEvent event)
    {
        ManagerLocator manager = ManagerLocator.getInstance();
        if (firstActivation)
        {
            firstActivation = false;
            manager.onWindowReady();
        }
    }

    public void windowIconified(WindowEvent event)
    {
    }

    public void windowClosed(WindowEvent event)
    {
        if (closeHandled)
        {
            try
            {
                ListenerRegistry.getInstance().setRegistered(listener, false);

                // we remove our listener from the window
                Window window = (Window)event.getSource();

                if (listener instanceof PropertyChangeListener)
                    ProfileManager.getInstance().removePropertyChangeListener((PropertyChangeListener) listener);
                window.removeWindowListener(this);
            }
            finally
            {
                // only the first close notification is handled.
                closeHandled = false;
            }
        }
    }
}
