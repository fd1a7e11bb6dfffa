/*
 * A SwingThreadSignal that carries no data; its type alone is the message.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.signals;

import com.db.abrc.bus.SwingThreadSignal;

public class UpdateStaticSignal extends SwingThreadSignal
{
}
