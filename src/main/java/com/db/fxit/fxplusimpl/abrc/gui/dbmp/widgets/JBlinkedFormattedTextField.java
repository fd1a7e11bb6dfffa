/*
 * Formatted text field that fires its action event after every insertion or removal in its
 * document. blink briefly swaps the background for a given color. setEnabled requests focus again
 * on re-enable if the field held focus when it was disabled.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class JBlinkedFormattedTextField extends JFormattedTextField {

    private boolean inBlink = false;
    private boolean needRestoreFocus = false;

    public JBlinkedFormattedTextField(javax.swing.JFormattedTextField.AbstractFormatter formatter) {
        super(formatter);
        getDocument().addDocumentListener(new DocumentListener() {

            // Inserts are routed through removeUpdate, so both kinds of edit fire the same
            // deferred action event; attribute-only changes fire nothing.
            public void insertUpdate(DocumentEvent e) {
                removeUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                // invokeLater defers the action until the document change and its notifications
                // have finished on the event thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireActionPerformed();
                    }
                });
            }

            public void changedUpdate(DocumentEvent e) {
            }

        });
    }

    public void blink(final Color blinkColor) {
        // inBlink blocks overlapping blinks, so oldColor is never captured while the blink color
        // is showing; disabled fields don't blink.
        if(isEnabled() && !inBlink) {
            inBlink = true;
            final Color oldColor = getBackground();
            setBackground(blinkColor);
            // The one-shot 500 ms Swing timer restores the saved background on the event thread
            // and clears inBlink.
            Timer timer = new Timer(500, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setBackground(oldColor);
                    inBlink = false;
                }
            });
            timer.setRepeats(false);
            timer.start();
        }
    }

    public void setEnabled(boolean enabled) {
        if(enabled) {
            if(needRestoreFocus) {
                requestFocusInWindow();
                needRestoreFocus = false;
            }
        } else {
            needRestoreFocus = hasFocus();
        }
        super.setEnabled(enabled);
    }

}
