/*
 * Stand-in for the desktop host's autocompleting document for editable combo boxes: typed text is
 * completed with the first item of the combo's list that starts with it (ignoring case); the
 * completed part is selected, so typing on replaces it.
 */
package com.db.abrc.widgets;

import java.awt.Color;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class AutocompletingDocument extends PlainDocument {

    private final JComboBox combo;
    private final JTextComponent editor;

    private AutocompletingDocument(JComboBox combo, JTextComponent editor) {
        this.combo = combo;
        this.editor = editor;
    }

    /**
     * Installs the document in the editor of the combo and gives the editor the background.
     */
    public static AutocompletingDocument createFor(JComboBox combo, Color background) {
        JTextComponent editor = (JTextComponent) combo.getEditor().getEditorComponent();
        AutocompletingDocument document = new AutocompletingDocument(combo, editor);
        editor.setDocument(document);
        editor.setBackground(background);
        return document;
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        super.insertString(offset, text, attributes);
        if (text == null || text.length() == 0) {
            return;
        }
        String typed = getText(0, getLength());
        String match = lookup(typed);
        if (match != null && !match.equals(typed)) {
            super.remove(0, getLength());
            super.insertString(0, match, attributes);
            editor.setCaretPosition(match.length());
            editor.moveCaretPosition(Math.min(match.length(), offset + text.length()));
        }
    }

    private String lookup(String prefix) {
        ComboBoxModel model = combo.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Object item = model.getElementAt(i);
            if (item != null && item.toString().regionMatches(true, 0, prefix, 0, prefix.length())) {
                return item.toString();
            }
        }
        return null;
    }
}
