/*
 * Shows one price rung of a liquidity stack for one side and leaves the actual labels to
 * subclasses through the abstract getters and setters. setStackElement writes a model element into
 * those labels: it blanks and disables the rung for ZERO, and otherwise rewrites only when a shown
 * value changes. processEvent catches left presses, and when double-click trading is on, a first
 * press starts a three-second grey blink and a press during the blink sends SUBMIT_ORDER_COMMAND
 * to the registered ActionListeners. The enabled state combines a normal flag with a
 * force-disabled override, and both feed the child JLabels and the cursor.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.liquidity;

import com.db.abrc.widgets.AbrcFormat;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public abstract class AbstractRatePanel extends JPanel {
    /**
     * Values stored by setSide; AskRatePanel sets ASK_SIDE in its constructor.
     */
    public final static int BID_SIDE = 0;
    public final static int ASK_SIDE = 1;

    public final static Color BLINK_COLOR = new Color(204, 204, 204);


    public final static String SUBMIT_ORDER_COMMAND = "SUBMIT_ORDER";
    public final static String CANCEL_RUNG_COMMAND = "CANCEL_RUNG_COMMAND";


    /**
     * Untyped list of ActionListener; add does no duplicate check, so a listener added twice is
     * called twice, in insertion order.
     */
    private List listenerList = new ArrayList();
    private int side;
    /**
     * Requested state only; isEnabled reports enabled && !forceDisabled, e.g. enabled=true with
     * forceDisabled=true gives false until the override is cleared.
     */
    private boolean enabled = true;
    private boolean forceDisabled;
    /**
     * Gates leftMouseButtonPressed completely; when false, qualifying presses are still consumed
     * by processEvent but start no blink and submit nothing.
     */
    private boolean doubleclickTradeable = false;
    /**
     * Read by subclass mouse handlers to suppress hover and cancel clicks on the user amount;
     * starts true and is copied from every element passed to setStackElement.
     */
    protected boolean userAmountStale = true;


    // Resets the background once a single-click blink has expired
    private Timer blinkTimer = new Timer(3000, new ActionListener() {
        public void actionPerformed(ActionEvent a) {
            setBackground(Color.WHITE);
        }
    });

    public AbstractRatePanel() {
        // Needed so processEvent receives mouse events even when no MouseListener is registered on
        // the panel.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        // One-shot, so the background returns to white once, 3000 ms after startBlink.
        blinkTimer.setRepeats(false);
    }


    public int getSide() {
        return side;
    }// getSide


    public void setSide(int side) {
        this.side = side;
    }


    public abstract void setBase(String base);

    public abstract String getBase();

    public abstract void setPips(String pips);

    public abstract String getPips();

    public abstract void setUserAmount(String clientAmount);

    public abstract String getUserAmount();

    public abstract void setAmount(String amount);

    public abstract String getAmount();

    public abstract void setCumulativeAmount(String cumulativeAmount);

    public abstract String getCumulativeAmount();

    public abstract void setHalfPip(String halfPip);

    public abstract String getHalfPip();

    public void setStackElement(LiquidityModel.StackElement element) {
        // element must be non-null; ZERO is matched with equals.
        if (element.equals(LiquidityModel.StackElement.ZERO)) {
            setBase("");
            // ".." is the placeholder that AskRatePanel.setPips centres instead of right-aligning.
            setPips("..");
            setAmount("");
            setCumulativeAmount("");
            setUserAmount("");
            setHalfPip("");

            setEnabled(false);
            if (inBlink()) {
                stopBlink();
            }
        } else {

            String base = element.getRateComponents().getBasePrice();
            String pips = element.getRateComponents().getPips();
            String amount = AbrcFormat.toMillionUnitsWoSuffix(element.getAmount());
            String cumulative = AbrcFormat.toMillionUnitsWoSuffix(element.getCumulativeAmount());
            String userAmount = "";

            // A user amount of 0 stays as an empty string so the label shows nothing rather than a
            // zero.
            if (element.getUserAmount() != 0) {
                userAmount = AbrcFormat.toMillionUnitsWoSuffix(element.getUserAmount());
            }

            String halfPip = element.getRateComponents().getAdditionalDecimals();


            // Compares with the text the subclass getters return; only when at least one of the
            // six differs are the labels rewritten and a running blink cancelled, so an identical
            // refresh leaves a first click's blink armed.
            if (!base.equals(getBase()) ||
                !pips.equals(getPips()) ||
                !amount.equals(getAmount()) ||
                !cumulative.equals(getCumulativeAmount()) ||
                !userAmount.equals(getUserAmount()) ||
                !halfPip.equals(getHalfPip())
            ) {

                setBase(base);
                setPips(pips);
                setAmount(amount);
                setCumulativeAmount(cumulative);
                setUserAmount(userAmount);
                setHalfPip(halfPip);


                if (inBlink()) {
                    stopBlink();
                }
            }

            // getParent() must be non-null here; if the parent is disabled the rung's current
            // enabled state is left as it was.
            if (getParent().isEnabled()) {
                setEnabled(true);
            }

        }


        // Set on both the ZERO and the normal branch.
        this.userAmountStale = element.isUserAmountStale();
    }


    /**
     * Takes only MOUSE_PRESSED while isEnabled(), with button 1 down, a click count of 1 or 2 and
     * not yet consumed; such a press is consumed and super.processEvent is skipped, so this
     * panel's own mouse listeners never see it, while triple presses and other events go to super.
     */
    protected void processEvent(AWTEvent e) {
        if (e instanceof MouseEvent && e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()) {
            MouseEvent mouseEvent = (MouseEvent) e;
            if (((mouseEvent.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0) && (mouseEvent.getClickCount() == 1 || mouseEvent.getClickCount() == 2) && !mouseEvent.isConsumed()) {
                leftMouseButtonPressed(mouseEvent);
                mouseEvent.consume();
                return;
            }

        }


        super.processEvent(e);
    }


    // First click starts a blink, a further click while blinking submits the order
    private void leftMouseButtonPressed(MouseEvent a) {
        // Trace: no blink, count 1 starts the blink; a second press (count 2) during the blink, or
        // any count-2 press without a blink, goes to the else branch and submits.
        if (!inBlink() && a.getClickCount() == 1 && doubleclickTradeable) {
            startBlink(AbstractRatePanel.BLINK_COLOR);
        } else if (doubleclickTradeable) {
            stopBlink();
            fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SUBMIT_ORDER_COMMAND));
        }
    }

    public void startBlink(Color color) {
        // The background stays until stopBlink or the timer fires.
        setBackground(color);
        blinkTimer.start();
    }

    public void stopBlink() {
        blinkTimer.stop();
        setBackground(Color.WHITE);
    }

    public boolean inBlink() {
        return blinkTimer.isRunning();
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(listener);
    }// addActionListener

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(listener);
    }// removeActionListener

    /**
     * Each listener gets a fresh event whose source is this panel, keeping only the command and
     * modifiers of the passed event.
     */
    protected void fireActionPerformed(ActionEvent a) {


        Iterator it = listenerList.iterator();
        while (it.hasNext()) {
            ActionListener listener = (ActionListener) it.next();
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, a.getActionCommand(), a.getModifiers()));
        }

    }// fireActionPerformed


    public boolean isEnabled() {
        return enabled && !forceDisabled;
    }// isEnabled

    public void setEnabled(boolean enabled) {
        // Stores the requested flag but applies the combined value to JLabel children (other child
        // types are untouched) and to super; the hand cursor appears only when effectively enabled
        // and double-click tradeable.
        this.enabled = enabled;
        Component rateComponents[] = this.getComponents();

        for (int i = 0; i < rateComponents.length; i++) {
            if (rateComponents[i] instanceof JLabel)
            {
                rateComponents[i].setEnabled(enabled && !forceDisabled);
            }
        }

        super.setEnabled(enabled && !forceDisabled);


        if(isEnabled() && doubleclickTradeable){

            this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        }else{
            this.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }



    }

    public void setForceDisabled(boolean forceDisabled) {
        this.forceDisabled = forceDisabled;
        // Re-applies the stored request so the override takes effect on labels, super and cursor
        // at once.
        setEnabled(enabled);
    }


    public boolean getForceDisabled() {
        return forceDisabled;
    }

    public void setDoubleclickTradeable(boolean doubleclickTradeable) {
        this.doubleclickTradeable = doubleclickTradeable;

        // Same cursor rule as setEnabled, without changing the enabled flags.
        if(isEnabled() && this.doubleclickTradeable){

            this.setCursor( Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        }else{
            this.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }


    }

    /**
     * Rungs never take keyboard focus; setFocusable ignores its argument.
     */
    public boolean isFocusable() {
        return false;
    }


    public void setFocusable(boolean focusable) {
        super.setFocusable(false);
    }


    public abstract void showLiquidity(int liquidityMode);


}// AbstractRatePanel
