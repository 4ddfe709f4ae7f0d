package view;

import java.awt.Frame;

/**
 * A modal dialog that shows a message with OK and CANCEL buttons.
 * OK sets result[0] to true; CANCEL leaves it as it is.
 */
public class OK_CANCEL_Dialog extends OK_Dialog {

    public OK_CANCEL_Dialog(Frame owner, String title, String message, Boolean[] result) {
        super(owner, title, message, result);
    }
}
