/*
 * Rate spinner that draws its RateSpinnerModel value as styled characters in a read-only text pane
 * and edits it digit by digit. Each value change reaches changeListener, which formats the value
 * with the pattern from initFormat, spreads it into chars with parseRate, then refreshes and
 * restyles the pane. Keys and clicks move editorPosition over chars. Typed digits are written into
 * chars and parsed back by makeValue into setValue, which runs the same listener again.
 * getLogicalPlace picks each character's style: base digit, hidden leading zero, pip, half-pip or
 * separator space.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets;

import com.db.abrc.widgets.AbrcFormat;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.SpinnerModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

public class JRateSpinner extends JSpinner {
	
	private static final int PLACE_HALFPIP = 0;

	private static final int PLACE_HALFPIP_SPACE = 1;

	private static final int PLACE_PIP = 2;

	private static final int PLACE_PIP_SPACE = 3;

	private static final int PLACE_BASE = 4;

	private static final int PLACE_ZERO_BASE = 5;

	/**
	 * Display buffer of gap + decimals + 1 characters, or + 2 when tick size and decimals differ;
	 * the extra slots stay spaces and separate the pips and half-pips.
	 */
	private char chars[];

	private DecimalFormat formatter;

	private MutableAttributeSet spaceAttrs;

	private MutableAttributeSet baseAttrs;

	private MutableAttributeSet pipAttrs;

	private MutableAttributeSet halfPipAttrs;

	private MutableAttributeSet plainAttrs;

	private MutableAttributeSet selectedAttrs;

	private MutableAttributeSet blinkAttrs;

	private MutableAttributeSet disabledAttrs;

	private MutableAttributeSet zeroBaseAttrs;

	private AliasedTextPane pane;

	/**
	 * getBackground returns this field rather than the component's own color, and setEnabled and
	 * blink restore the pane from it.
	 */
	private Color background = Color.WHITE;

	/**
	 * Index into chars of the highlighted digit that the next typed key overwrites.
	 */
	private int editorPosition;

	private boolean needRestoreFocus = false;

	private boolean inBlink = false;

	private ChangeListener changeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			// Re-lays out chars from the new value. Because restyle applies plain colors, a
			// disabled spinner is grayed again afterwards.
			parseRate(formatter.format(getValue()));
			refresh();
			if (!isEnabled()) {
				setEnabled(false);
			}
		}
	};

	private MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (isEnabled() && pane.hasFocus()) {
				// A click is accepted only off the half-pip area, the pip space and '.', so the
				// cursor never lands on those separators.
				int charsPosition = convertPaneToCharsPosition(pane.viewToModel(e.getPoint()));
				int place = getLogicalPlace(charsPosition);
				if (charsPosition < chars.length && place != PLACE_HALFPIP && place != PLACE_HALFPIP_SPACE && place != PLACE_PIP_SPACE && chars[charsPosition] != '.') {
					editorPosition = charsPosition;
					restyle();
				}
			}
		}
	};

	private MouseWheelListener wheelListener = new MouseWheelListener() {
		public void mouseWheelMoved(MouseWheelEvent e) {
			if (!isEnabled()) {
				return;
			}
			pane.requestFocusInWindow();
			// Negative rotation steps up through getNextValue once per notch; positive rotation
			// steps down the same number of times.
			if (e.getWheelRotation() < 0) {
				for (int i = 0; i < Math.abs(e.getWheelRotation()); i++) {
					setValue(getModel().getNextValue());
				}
			} else {
				for (int i = 0; i < e.getWheelRotation(); i++) {
					setValue(getModel().getPreviousValue());
				}
			}
		}
	};

	private KeyListener keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (!isEnabled() || !pane.hasFocus()) {
				return;
			}

			if ((e.getKeyCode() >= KeyEvent.VK_0 && e.getKeyCode() <= KeyEvent.VK_9)
					|| (e.getKeyCode() >= KeyEvent.VK_NUMPAD0 && e.getKeyCode() <= KeyEvent.VK_NUMPAD9)) {
				// The digit is overwritten, the cursor advances to the next editable slot, and
				// chars is parsed back into the value. With '001.23 45', typing 7 at index 5 gives
				// 1.2745.
				if (editorPosition >= 0) {
					editPosition(e.getKeyChar());
					shiftPositionRight();
					setValue(makeValue());
				}
			} else if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				// Backspace moves left first and then zeroes that digit, so it clears the digit
				// before the cursor; Delete below zeroes the current digit and then moves right.
				if (editorPosition > 0) {
					shiftPositionLeft();
					editPosition('0');
					setValue(makeValue());
				}
			} else if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				editPosition('0');
				shiftPositionRight();
				setValue(makeValue());
			} else if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_KP_UP && e.getKeyChar() != '+') {
				if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_KP_DOWN || e.getKeyChar() == '-') {
					setValue(getModel().getPreviousValue());
				} else if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_KP_LEFT) {
					shiftPositionLeft();
				} else if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_KP_RIGHT) {
					shiftPositionRight();
				} else if (e.getKeyCode() == KeyEvent.VK_HOME) {
					setPositionToStart();
				} else if (e.getKeyCode() == KeyEvent.VK_END) {
					setPositionToEnd();
				}
			} else {
				setValue(getModel().getNextValue());
			}
		}
	};

	public JRateSpinner() {
		this(4, 4);
	}

	/**
	 * initComponents runs first because setModel ends in setValue, whose change listener writes to
	 * the pane and its attribute sets.
	 */
	public JRateSpinner(int gap, int decimals) {
		initComponents();
		setModel(new RateSpinnerModel(gap, decimals));
	}

	public void requestFocus() {
		pane.requestFocus();
	}

	public boolean requestFocusInWindow() {
		return pane.requestFocusInWindow();
	}

	public boolean hasFocus() {
		return pane.hasFocus();
	}

	public void setModel(SpinnerModel model) {
		setModel(model, true);
	}

	public void setModel(SpinnerModel model, boolean resetValue) {
		if (!(model instanceof RateSpinnerModel)) {
			throw new IllegalArgumentException("Unsupported model");
		}
		// The old value is read before the model is swapped, so it can be reapplied when
		// resetValue is false.
		Object previousValue = getValue();
		super.setModel(model);
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) model;
		// initFormat reads the gap through getModel(), so it has to follow super.setModel.
		initFormat(ratePinnerModel.getTickSize(), ratePinnerModel.getDecimals());
		chars = new char[ratePinnerModel.getGap() + ratePinnerModel.getDecimals()
				+ (ratePinnerModel.getTickSize() == ratePinnerModel.getDecimals() ? 1 : 2)];
		// These spaces persist because parseRate never writes the pip-space and half-pip-space
		// slots.
		Arrays.fill(chars, ' ');
		if (resetValue) {
			setValue(new Double(0.0D));
		} else {
			setValue(previousValue);
		}
	}

	public void setEnabled(boolean b) {
		if (b) {
			pane.getStyledDocument().setCharacterAttributes(0, chars.length, plainAttrs, false);
			pane.setBackground(background);
			// Hidden leading zeros are drawn in the background color, so their foreground follows
			// the current background, or gray while disabled.
			StyleConstants.setForeground(zeroBaseAttrs, background);
			restyle();
			if (needRestoreFocus) {
				pane.requestFocusInWindow();
				needRestoreFocus = false;
			}
		} else {
			needRestoreFocus = pane.hasFocus();
			pane.getStyledDocument().setCharacterAttributes(0, chars.length, disabledAttrs, false);
			pane.setBackground(LikeButtonPanel.GRAY);
			StyleConstants.setForeground(zeroBaseAttrs, LikeButtonPanel.GRAY);
		}
		super.setEnabled(b);
	}

	public void blink() {
		if (!isEnabled() || inBlink) {
			return;
		}
		inBlink = true;
		// The spinner flashes red for 500 ms. The one-shot timer then resets the pane to the
		// stored background, and restyle puts back the plain and selected colors.
		pane.getStyledDocument().setCharacterAttributes(0, chars.length, blinkAttrs, false);
		pane.setBackground(Color.RED);
		Timer timer = new Timer(500, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pane.setBackground(getBackground());
				restyle();
				inBlink = false;
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	/**
	 * The pattern is gap - 1 integer zeros, '.', then max(tickSize, decimals) fraction zeros. With
	 * gap 4 and 4 decimals it is 000.0000, so 1.2345 formats as 001.2345.
	 */
	private void initFormat(int tickSize, int decimals) {
		StringBuffer format = new StringBuffer();
		int gap = ((RateSpinnerModel) getModel()).getGap();
		for (int i = 0; i < gap - 1; i++) {
			format.append('0');
		}
		format.append('.');
		for (int i = 0; i < Math.max(tickSize, decimals); i++) {
			format.append('0');
		}
		formatter = new DecimalFormat(format.toString(), AbrcFormat.DECIMAL_FORMAT_SYMBOLS);
	}

	private void initComponents() {
		pane = new AliasedTextPane();
		addChangeListener(changeListener);

		plainAttrs = new SimpleAttributeSet();
		selectedAttrs = new SimpleAttributeSet();
		disabledAttrs = new SimpleAttributeSet();
		blinkAttrs = new SimpleAttributeSet();
		StyleConstants.setBackground(plainAttrs, background);
		StyleConstants.setBackground(selectedAttrs, calculateSelectedColor());
		StyleConstants.setBackground(disabledAttrs, LikeButtonPanel.GRAY);
		StyleConstants.setBackground(blinkAttrs, Color.RED);
		pane.setSelectionColor(new Color(0xcccccc));

		StyledDocument doc = pane.getStyledDocument();
		// Paragraph defaults are right-aligned Arial 15. The per-place sets below derive from this
		// copy: base digits 11 pt, pips bold, half-pips blue, spaces 10 pt.
		MutableAttributeSet aset = (MutableAttributeSet) doc.getStyle(StyleContext.DEFAULT_STYLE).copyAttributes();
		StyleConstants.setAlignment(aset, StyleConstants.ALIGN_RIGHT);
		StyleConstants.setFontFamily(aset, "Arial");
		StyleConstants.setFontSize(aset, 15);
		StyleConstants.setBold(aset, false);
		doc.setParagraphAttributes(0, 0, aset, true);

		baseAttrs = (MutableAttributeSet) aset.copyAttributes();
		StyleConstants.setFontSize(baseAttrs, 11);

		pipAttrs = (MutableAttributeSet) aset.copyAttributes();
		StyleConstants.setBold(pipAttrs, true);

		halfPipAttrs = (MutableAttributeSet) aset.copyAttributes();
		StyleConstants.setForeground(halfPipAttrs, Color.BLUE);

		spaceAttrs = (MutableAttributeSet) baseAttrs.copyAttributes();
		StyleConstants.setFontSize(spaceAttrs, 10);

		zeroBaseAttrs = (MutableAttributeSet) baseAttrs.copyAttributes();
		// Zero-base digits use the background as foreground, which makes hidden leading zeros
		// invisible.
		StyleConstants.setForeground(zeroBaseAttrs, StyleConstants.getBackground(plainAttrs));

		// The pane is read-only; all input arrives through keyListener and is written into chars.
		pane.setEditable(false);
		pane.setPreferredSize(new Dimension(66, 18));
		pane.addMouseListener(mouseListener);
		pane.addMouseWheelListener(wheelListener);
		pane.addKeyListener(keyListener);
		setEditor(pane);
	}

	public void setBackground(Color color) {
		// Calls made while disabled are dropped. pane is null until initComponents runs, so
		// earlier calls reach only the superclass.
		if (!isEnabled()) {
			return;
		}
		super.setBackground(color);
		if (pane != null) {
			this.background = color;
			StyleConstants.setBackground(plainAttrs, background);
			StyleConstants.setBackground(selectedAttrs, calculateSelectedColor());
			StyleConstants.setForeground(zeroBaseAttrs, background);
			pane.setBackground(background);
			restyle();
		}
	}

	public Color getBackground() {
		return background;
	}

	public void setForeground(Color color) {
		super.setForeground(color);
		if (pane != null) {
			// halfPipAttrs and zeroBaseAttrs are not touched, so half-pips stay blue and hidden
			// zeros keep the background color.
			StyleConstants.setForeground(spaceAttrs, color);
			StyleConstants.setForeground(pipAttrs, color);
			StyleConstants.setForeground(spaceAttrs, color);
			StyleConstants.setForeground(baseAttrs, color);
			pane.setForeground(color);
			if (isEnabled()) {
				restyle();
			}
		}
	}

	private Color calculateSelectedColor() {
		return background.equals(Color.WHITE) || background.equals(LikeButtonPanel.SILVER_PASTEL) ? LikeButtonPanel.GRAY : Color.WHITE;
	}

	/**
	 * Copies the formatted text into chars in up to three pieces: the part before the pips, then
	 * the two pip digits after one space slot, then the half-pip digits after a second slot. With
	 * gap 4, tick size 4 and 5 decimals, 001.23456 becomes '001.23 45 6'.
	 */
	private void parseRate(String value) {
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) getModel();
		value.getChars(0, ratePinnerModel.getGap() + ratePinnerModel.getTickSize() - 2, chars, 0);
		value.getChars(ratePinnerModel.getGap() + ratePinnerModel.getTickSize() - 2, ratePinnerModel.getGap() + ratePinnerModel.getTickSize(), chars,
				ratePinnerModel.getGap() + ratePinnerModel.getTickSize() - 2 + 1);
		if (ratePinnerModel.getTickSize() != ratePinnerModel.getDecimals()) {
			value.getChars(ratePinnerModel.getGap() + ratePinnerModel.getTickSize(), ratePinnerModel.getGap() + ratePinnerModel.getDecimals(), chars,
					ratePinnerModel.getGap() + ratePinnerModel.getTickSize() + 1 + 1);
		}
	}

	/**
	 * Removing the separator spaces turns '001.23 45' back into 001.2345 for Double.valueOf.
	 */
	private Double makeValue() {
		return Double.valueOf((new String(chars)).replaceAll(" ", ""));
	}

	private void restyle() {
		// Each character gets its place style by replacement, then a non-replacing overlay of the
		// selected or plain background, so only editorPosition is highlighted.
		for (int i = chars.length - 1; i >= 0; i--) {
			switch (getLogicalPlace(convertPaneToCharsPosition(i))) {
			case PLACE_HALFPIP:
				pane.getStyledDocument().setCharacterAttributes(i, 1, halfPipAttrs, true);
				break;
			case PLACE_HALFPIP_SPACE:
				pane.getStyledDocument().setCharacterAttributes(i, 1, spaceAttrs, true);
				break;
			case PLACE_PIP:
				pane.getStyledDocument().setCharacterAttributes(i, 1, pipAttrs, true);
				break;
			case PLACE_PIP_SPACE:
				pane.getStyledDocument().setCharacterAttributes(i, 1, spaceAttrs, true);
				break;
			case PLACE_BASE:
				pane.getStyledDocument().setCharacterAttributes(i, 1, baseAttrs, true);
				break;
			case PLACE_ZERO_BASE:
				pane.getStyledDocument().setCharacterAttributes(i, 1, zeroBaseAttrs, true);
				break;
			}
			if (i == editorPosition) {
				pane.getStyledDocument().setCharacterAttributes(i, 1, selectedAttrs, false);
			} else {
				pane.getStyledDocument().setCharacterAttributes(i, 1, plainAttrs, false);
			}
		}
	}

	private void refresh() {
		pane.setText(new String(chars));
		restyle();
	}

	private boolean isPositionEditable() {
		// The decimal separator and the pip space are never editable. Any other space is rejected
		// only left of index gap - 2.
		if (chars[editorPosition] == AbrcFormat.DECIMAL_FORMAT_SYMBOLS.getDecimalSeparator()) {
			return false;
		}
		if (getLogicalPlace(editorPosition) == PLACE_PIP_SPACE) {
			return false;
		}
		if (chars[editorPosition] == ' ' && editorPosition < ((RateSpinnerModel) getModel()).getGap() - 2) {
			return false;
		}
		return true;
	}

	private void editPosition(char number) {
		chars[editorPosition] = number;
	}

	/**
	 * Steps left to the nearest editable slot; if that runs past index 0, the cursor stays at 0
	 * and returns without restyling. From index 7 in '001.23 45' it skips the space at 6 and stops
	 * at 5.
	 */
	private void shiftPositionLeft() {
		for (;;) {
			editorPosition--;
			if (editorPosition < 0) {
				editorPosition++;
				return;
			}
			if (isPositionEditable()) {
				break;
			}
		}
		if (editorPosition < 0) {
			editorPosition = 0;
		}
		restyle();
	}

	/**
	 * Steps right to the next editable slot but never past gap + tickSize, the last pip digit. At
	 * that limit the cursor stays put, so half-pips are never reached and repeated typing
	 * overwrites the last pip.
	 */
	private void shiftPositionRight() {
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) getModel();
		for (;;) {
			editorPosition++;
			if (editorPosition > ratePinnerModel.getGap() + ratePinnerModel.getTickSize()) {
				editorPosition--;
				break;
			}
			if (isPositionEditable()) {
				break;
			}
		}
		restyle();
	}

	public void setPositionToStart() {
		editorPosition = 0;
		restyle();
	}

	public void setPositionToEnd() {
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) getModel();
		editorPosition = ratePinnerModel.getGap() + ratePinnerModel.getTickSize();
		restyle();
	}

	public void setPositionToPips() {
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) getModel();
		// gap + tickSize - 2 is the pip space, so + 1 selects the first pip digit.
		editorPosition = ratePinnerModel.getGap() + ratePinnerModel.getTickSize() - 2 + 1;
		restyle();
	}

	private void validateEditorPosition() {
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) getModel();
		if (editorPosition < 0) {
			editorPosition = 0;
		}
		if (editorPosition > ratePinnerModel.getGap() + ratePinnerModel.getTickSize()) {
			editorPosition = ratePinnerModel.getGap() + ratePinnerModel.getTickSize();
		}
		if (!isPositionEditable()) {
			shiftPositionRight();
		}
	}

	public int getEditorPosition() {
		return editorPosition;
	}

	public void setEditorPosition(int editorPosition) {
		this.editorPosition = editorPosition;
		validateEditorPosition();
	}

	/**
	 * Listeners are also added to the pane, so clicks on the text are reported to them too.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		pane.addMouseListener(l);
	}

	/**
	 * Counts from the right end of chars. When tick size and decimals differ, it finds the
	 * half-pip digits, their space, two pip digits and the pip space; otherwise just two pip
	 * digits and the pip space. Other indexes are base digits, or zero-base when they are leading
	 * zeros left of the cursor. In a 9-slot layout, 7 and 8 are pips and 6 is the pip space.
	 */
	private int getLogicalPlace(int charsPosition) {
		RateSpinnerModel ratePinnerModel = (RateSpinnerModel) getModel();
		if (ratePinnerModel.getTickSize() != ratePinnerModel.getDecimals()) {
			if (charsPosition >= chars.length - (ratePinnerModel.getDecimals() - ratePinnerModel.getTickSize())) {
				return PLACE_HALFPIP;
			} else
			if (charsPosition >= chars.length - (ratePinnerModel.getDecimals() - ratePinnerModel.getTickSize()) - 1) {
				return PLACE_HALFPIP_SPACE;
			} else
			if (charsPosition >= chars.length - (ratePinnerModel.getDecimals() - ratePinnerModel.getTickSize()) - 1 - 2) {
				return PLACE_PIP;
			} else
			if (charsPosition >= chars.length - (ratePinnerModel.getDecimals() - ratePinnerModel.getTickSize()) - 1 - 2 - 1) {
				return PLACE_PIP_SPACE;
			} else {
				if (charsPosition < editorPosition && isZeroLeftmost(charsPosition)) {
					return PLACE_ZERO_BASE;
				}
				return PLACE_BASE;
			}
		} else {
			if (charsPosition >= chars.length - 2) {
				return PLACE_PIP;
			} else if (charsPosition >= chars.length - 2 - 1) {
				return PLACE_PIP_SPACE;
			} else {
				if (charsPosition < editorPosition && isZeroLeftmost(charsPosition)) {
					return PLACE_ZERO_BASE;
				}
				return PLACE_BASE;
			}
		}
	}

	/**
	 * True only for a '0' below index gap - 2 whose left neighbours back to index 0 are all zeros.
	 * With gap 4 in '001.23 45', indexes 0 and 1 qualify.
	 */
	private boolean isZeroLeftmost(int charsPosition) {
		if (chars[charsPosition] == '0' && charsPosition < ((RateSpinnerModel) getModel()).getGap() - 2) {
			if (charsPosition == 0 || isZeroLeftmost(charsPosition - 1)) {
				return true;
			}
		}
		return false;
	}

	private int convertPaneToCharsPosition(int modelPosition) {
		return modelPosition;
	}

	/**
	 * Text pane that paints its text anti-aliased.
	 */
	public static class AliasedTextPane extends JTextPane {
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			super.paintComponent(g);
		}
	}
}
