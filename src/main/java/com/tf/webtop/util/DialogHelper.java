package com.tf.webtop.util;

import com.tf.common.control.BaseOptionPane;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.WindowManager;
import com.tf.webtop.PlatformProperties;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.UIManager;

/**
 * Dialog 를 새로 띨울 때 중복 되는 부분을 한 곳에서 처리
 */
public class DialogHelper extends BaseOptionPane {

    /**
     * JDialog Title 를 unique 하게 만들기 위한 카운터
     */
    private static int dialogCounter = 0;

    /**
     * Shows a question-message JDialog requesting input from the user.
     *
     * @param message the question object to display
     * @return the String the user has entered, or {@code null} if none
     * has been selected
     */
    public static String promptInput(Object message) {
        return promptInput(null, message);
    }

    /**
     * Shows a question-message JDialog requesting input from the user and
     * parented to {@code parentComponent}.
     *
     * @param parentComponent the parent {@code Component} for the {@code JDialog}
     * @param message         the question object to display
     * @return the String the user has entered, or {@code null} if none
     * has been selected
     */
    public static String promptInput(Component parentComponent, Object message) {
        return promptInput(parentComponent, message, "Input", QUESTION_MESSAGE);
    }

    /**
     * Shows an JDialog requesting input from the user parented to
     * {@code parentComponent} with the dialog having the title
     * {@code title} and message type {@code messageType}.
     *
     * @param parentComponent the parent {@code Component} for the
     *                        {@code JDialog}
     * @param message         the question object to display
     * @param title           the {@code String} to display in the JDialog title bar
     * @param messageType     the type of message to be displayed:
     *                        {@code INFORMATION_MESSAGE},
     *                        {@code WARNING_MESSAGE},
     *                        {@code QUESTION_MESSAGE},
     *                        or {@code ERROR_MESSAGE}
     * @return the String the user has entered, or {@code null} if none
     * had been selected
     */
    public static String promptInput(Component parentComponent,
            Object message, String title, int messageType) {
        return (String) promptInput(parentComponent, message, title, messageType, null, null, null);
    }

    /**
     * Shows an input dialog with optional selection values.
     *
     * @return the value the user has entered or selected, or {@code null}
     * if none was given
     */
    public static Object promptInput(Component parentComponent,
            Object message, String title, int messageType, Icon icon,
            Object[] selectionValues, Object initialSelectionValue) {
        if (parentComponent == null) {
            parentComponent = findParent();
        }

        DialogHelper pane = new DialogHelper(message, messageType,
                OK_CANCEL_OPTION, icon, null, null);
        pane.setWantsInput(true);
        pane.setSelectionValues(selectionValues);
        pane.setInitialSelectionValue(initialSelectionValue);

        JDialog dialog = pane.createDialog(parentComponent, title);
        pane.selectInitialValue();
        dialog.show();

        Object value = pane.getInputValue();

        if (value == UNINITIALIZED_VALUE) {
            return null;
        } else {
            return value;
        }
    }

    /**
     * message 를 보여주며 OK 버튼만 활성화 된 데이어로그를 띄움
     *
     * @param parentComponent
     * @param message
     */
    public static void showMessage(Component parentComponent,
            Object message) {
        showMessage(parentComponent, message, "Message",
                INFORMATION_MESSAGE);
    }

    /**
     * message 를 보여주며 OK 버튼만 활성화 된 데이어로그를 띄움
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param messageType
     */
    public static void showMessage(Component parentComponent,
            Object message, String title, int messageType) {
        showMessage(parentComponent, message, title, messageType, null);
    }

    /**
     * message 를 보여주며 OK 버튼만 활성화 된 데이어로그를 띄움
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param messageType
     * @param icon
     */
    public static void showMessage(Component parentComponent,
            Object message, String title, int messageType, Icon icon) {
        if (parentComponent == null) {
            parentComponent = findParent();
        }
        showOption(parentComponent, message, title, -1,
                messageType, icon, null, null);
    }

    /**
     * Shows a list of options for the user to select (Yes, No, Cancel).
     * The caption is "Select an Option"
     * The optionType is YES_NO_CANCEL_OPTION
     * The message type is QUESTION_MESSAGE
     *
     * @param parentComponent
     * @param message
     * @return the index of the selected option
     */
    public static int selectOption(Component parentComponent,
            Object message) {
        return selectOption(parentComponent, message,
                "Select an Option", YES_NO_CANCEL_OPTION);
    }

    /**
     * Shows a list of options for the user to select.
     * The message type is QUESTION_MESSAGE
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param optionType
     */
    public static int selectOption(Component parentComponent,
            Object message, String title, int optionType) {
        return showOption(parentComponent, message, title,
                optionType, QUESTION_MESSAGE);
    }

    /**
     * Shows a list of options for the user to select.
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param optionType
     * @param messageType
     */
    public static int showOption(Component parentComponent,
            Object message, String title, int optionType,
            int messageType) {
        return showOption(parentComponent, message, title,
                optionType, messageType, null);
    }

    /**
     * Shows a list of options for the user to select.  For the
     * OPTION_MESSAGE option type the Yes, No, Cancel and Yes-to-all
     * buttons are offered.
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param optionType
     * @param messageType
     * @param icon
     */
    public static int showOption(Component parentComponent,
            Object message, String title, int optionType,
            int messageType, Icon icon) {
        if (parentComponent == null) {
            parentComponent = findParent();
        }

        if (optionType == OPTION_MESSAGE) {
            Object[] options = new Object[]{
                UIManager.get("OptionPane.yesButtonText"),
                UIManager.get("OptionPane.noButtonText"),
                UIManager.get("OptionPane.cancelButtonText"),
                UIManager.get("OptionPane.yesToAllButtonText")
            };

            return showOption(parentComponent, message, title,
                    optionType, messageType, icon, options, options[0]);
        } else {
            return showOption(parentComponent, message, title,
                    optionType, messageType, icon, null, null);
        }
    }

    /**
     * Shows the option dialog and returns the selected option.
     *
     * @param parentComponent
     * @param message
     * @param title
     * @param optionType
     * @param messageType
     * @param icon
     * @param options
     * @param initialValue
     * @return the index of the selected option, or CLOSED_OPTION
     */
    public static int showOption(Component parentComponent,
            Object message, String title, int optionType,
            int messageType, Icon icon, Object[] options, Object initialValue) {
        if (parentComponent == null) {
            parentComponent = findParent();
        }
        DialogHelper pane = new DialogHelper(message, messageType, optionType, icon, options, initialValue);
        pane.setInitialValue(initialValue);

        JDialog dialog = pane.createDialog(parentComponent, title);

        pane.selectInitialValue();
        dialog.show();

        Object selectedValue = pane.getValue();

        if (selectedValue == null) {
            return CLOSED_OPTION;
        }


        if (options == null) {
            if (selectedValue instanceof Integer) {
                return ((Integer) selectedValue).intValue();
            }
            return CLOSED_OPTION;
        } else {
            int counter;
            int maxCounter = options.length;

            for (counter = 0; counter < maxCounter; counter++) {
                if (options[counter].equals(selectedValue)) {
                    return counter;
                }
            }
            return CLOSED_OPTION;
        }
    }

    /**
     * 전달 받은 parent 가 널일경우 사용할 창을 찾음
     *
     * @return
     */
    private static Component findParent() {
        Window ret = WindowManager.getInstance().getActiveWindow();
        if (DebugLog.enabled) {
            DebugLog.log("WTOP", "detParnet: ret  = " + ret);
            if (ret != null) {
                DebugLog.log("WTOP", "detParnet: ret clazz = " + ret.getClass());
                if (ret.getClass() != null) {
                    DebugLog.log("WTOP", "detParnet: ret clazz name = " + ret.getClass().getName());
                }
            }
        }
        return ret;
    }

    private static void reportDialog(JDialog dialog) {
        Frame main = ManagerLocator.getInstance().getMainFrame();
        if (main == null || !main.isVisible()) {
            PlatformProperties.getInstance().onFileSaved(dialog.getTitle());
        }
    }

    /**
     * @param message
     * @param messageType
     * @param optionType
     * @param icon
     * @param options
     * @param initialValue
     */
    public DialogHelper(Object message, int messageType, int optionType,
            Icon icon, Object[] options, Object initialValue) {
        super(message, messageType, optionType, icon, options,
                initialValue);
    }

    public JDialog createDialog(Component parentComponent, String title) {
        if (parentComponent == null) {
            parentComponent = findParent();
        }
        JDialog dialog = super.createDialog(parentComponent, title + " " + dialogCounter++);
        dialog.setLocation(ManagerLocator.getInstance().getDialogLocation(getSize()));
        dialog.addWindowListener(new DialogOpenListener(this, dialog, title));
        return dialog;
    }

    static void reportDialogShown(JDialog dialog) {
        reportDialog(dialog);
    }

}
