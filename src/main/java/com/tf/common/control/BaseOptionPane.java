package com.tf.common.control;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The option pane of the framework: a JOptionPane that also knows the
 * Yes / No / Cancel / Yes-to-all option type.
 */
public class BaseOptionPane extends JOptionPane {

    /**
     * Option type offering the Yes, No, Cancel and Yes-to-all buttons; the
     * caller passes the four button labels as the options.
     */
    public static final int OPTION_MESSAGE = 3;

    public BaseOptionPane(Object message, int messageType, int optionType,
            Icon icon, Object[] options, Object initialValue) {
        // JOptionPane knows only its own option types: the buttons of
        // OPTION_MESSAGE come with the options, Yes/No/Cancel is the nearest type.
        super(message, messageType,
                optionType == OPTION_MESSAGE ? YES_NO_CANCEL_OPTION : optionType,
                icon, options, initialValue);
    }
}
