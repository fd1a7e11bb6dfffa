package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets;

import java.awt.Color;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Accepts only a value that rounds to a positive multiple of 100000. For example, 300000 passes
 * and 250000 or 0 fails.
 */
public class SimpleVerifier extends InputVerifier {

  /**
   * Um dieses Objekt zum Pruefen einzustellen, benutzen Sie die Methode
   * JComponent.setInputVerifier(), wobei dieses Objekt uebergeben
   * werden muss. Sie koennen setInputVerifier() in der Konstruktion
   * einer neuen JComponent aufrufen:
   *
   * <pre>
   *    <code>JClass.setInputVerifier(new SimpleVerifier());</code>
   * </pre>
   *
   */
  public SimpleVerifier() {
  }

  public boolean verify(JComponent component) {
    boolean returnValue = true;
    // The component must be a JFormattedTextField. This cast is outside the try.
    JFormattedTextField tf = (JFormattedTextField) component;
    try {
      // A parse error, a non-Double value or a missing formatter all land in the catch and give
      // false.
      final double re = ( (Double) tf.getFormatter().stringToValue(tf.getText())).doubleValue();
      final long ca = Math.round(re);
      // reject values above Long.MAX_VALUE, below 100000 or not a multiple of 100000
      if ( (re > Long.MAX_VALUE) || (ca < 100000) || (ca % 100000 != 0)) {
        throw new IllegalArgumentException();
      }
    }
    catch (Exception e) {
      returnValue = false;
      // Only a JBlinkedFormattedTextField gets visual feedback on rejection.
      if (component instanceof JBlinkedFormattedTextField) {
        ( (JBlinkedFormattedTextField) component).blink(Color.RED);
      }
    }
    return returnValue;
  }
}
