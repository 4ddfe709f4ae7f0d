/*
 * Shows a message in a modal dialog that builds and displays itself in its constructor, so the
 * constructor returns only after the dialog is disposed. With a one-element Boolean array, OK
 * writes true into it, while CANCEL and the window's close box leave it unchanged, so the caller
 * must fill it beforehand and read it once the constructor returns.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A modal dialog that shows a message until its OK button is clicked.
 * It shows itself when it is created.
 */
public class OK_Dialog extends JDialog {
    private JTextArea jMessageTextArea;
    private JButton jOkButton;
    /**
     * Stays null when no result array is given.
     */
    private JButton jCancelButton;

    public OK_Dialog(Frame owner, String title, String message) {
        // With a null result there is no CANCEL button and OK only disposes.
        this(owner, title, message, null);
    }

    /**
     * With a result array, a CANCEL button is added too,
     * and OK sets result[0] to true.
     */
    OK_Dialog(Frame owner, String title, String message, final Boolean[] result) {
        // true makes the dialog modal, which is why setVisible(true) at the end blocks.
        super(owner, title, true);
        jMessageTextArea = new JTextArea(message);
        jMessageTextArea.setEditable(false);
        jMessageTextArea.setOpaque(false);
        jMessageTextArea.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JPanel jButtonPanel = new JPanel();
        jOkButton = new JButton("OK");
        jOkButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (result != null) {
                    // Only index 0 is written, so the array needs at least one element.
                    result[0] = true;
                }
                dispose();
            }
        });
        jButtonPanel.add(jOkButton);
        if (result != null) {
            jCancelButton = new JButton("CANCEL");
            jCancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    dispose();
                }
            });
            jButtonPanel.add(jCancelButton);
        }
        getContentPane().add(jMessageTextArea, BorderLayout.CENTER);
        getContentPane().add(jButtonPanel, BorderLayout.SOUTH);
        // Closing the window disposes it without touching the result, so it counts as CANCEL.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        setVisible(true);
    }
}
