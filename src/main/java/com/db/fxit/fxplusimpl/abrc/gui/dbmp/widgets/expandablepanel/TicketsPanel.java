/*
 * Shows tickets in a one-column table whose first row is an expandable header, and sizes the panel
 * to match whether it is collapsed or expanded. The constructor links a header renderer, which the
 * model listens to, with a model that reports "isOpened" and "TICKETS_CHANGED" back to this panel;
 * each such event recomputes the preferred size and repacks the enclosing frame. Header titles are
 * fetched from a skinning service looked up by name on first use, so the service name must be set
 * before any title is requested.
 */
package com.db.fxit.fxplusimpl.abrc.gui.dbmp.widgets.expandablepanel;

import com.db.abrc.localisation.SkinningService;
import com.db.abrc.widgets.Skinnable;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.implementation.AutobahnInternalFrame;
import com.db.tradingplus.common.system.Registry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;

/**
 * This panel provide a display and handling (Expand/Collapse) for Tickets.
 * It connects panel and model. It also applies skinning for some part.
 */
public class TicketsPanel extends JPanel implements PropertyChangeListener, Skinnable {

    private String skinningServiceName;
    private SkinningService skinningService;
    /**
     * Localisation keys for the header titles shown while collapsed and while expanded; both are
     * resolved once, when the model is built.
     */
    private String keyClosed= "marketplace.affirmation.tickets.show";
    private String keyOpened= "marketplace.affirmation.tickets.hide";

    JTable table;
    private TicketsModel model;
    private ExpandableHeaderCellRenderer renderer;
    private JScrollPane scrollPane;

       public TicketsPanel() {
           this(false);
       }

       /**
        * The service name is set first because getTitle, called to build the model, looks the
        * service up by that name.
        */
       public TicketsPanel(boolean isOpened) {
       setSkinningService("/fxcash/SkinningService");
         model = new TicketsModel (getTitle(keyClosed), getTitle(keyOpened), true, isOpened);
           setLayout(new BorderLayout());
           renderer = new ExpandableHeaderCellRenderer(isOpened);
           renderer.addPropertyChangeListener(model);
           // Row 0 is the header, so after every model change its height is set again to the
           // renderer's header height; rows after it keep the table's default row height.
           table = new JTable(model) {
               public void tableChanged(TableModelEvent e) {
                   super.tableChanged(e);

                   if (getModel().getRowCount() > 0){
                       setRowHeight(0, TicketsPanel.this.renderer.getHeaderPreferredSize().height);
                   } // end if
               } //end tableChanged
           }; // end table
           // The panel listens to its own model so that expanding, collapsing or new tickets while
           // expanded all resize it.
           model.addPropertyChangeListener("isOpened", this);
           model.addPropertyChangeListener ("TICKETS_CHANGED", this);
           // The column header is removed because the first table row, drawn by the renderer,
           // serves as the header.
           table.setTableHeader(null);
           table.setDefaultRenderer(String.class,renderer);
           // The same renderer object draws and edits String cells, so the header cell is handled
           // by one component.
           table.setDefaultEditor(String.class,renderer);
           table.setRowHeight(0, renderer.getHeaderPreferredSize().height);
           table.setRowSelectionAllowed(false);
           scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
           scrollPane.setBorder(
                new CompoundBorder(new LineBorder(new Color(0,0,0)),
                    new EmptyBorder(new Insets(0,0,0,0)) )
            ); // end CompoundBorder
           add(scrollPane, BorderLayout.CENTER);
           // to fix the size of the panel:
           pack (isOpened);
       } // Constructor TicketsPanel

       public TicketsModel getModel() {
           return model;
       } // end getModel

       public void propertyChange(PropertyChangeEvent e) {
           if ("isOpened".equals(e.getPropertyName())) {
               // The new value is compared by identity with Boolean.TRUE, so any other value sizes
               // the panel as collapsed.
               pack(e.getNewValue() == Boolean.TRUE);
           } // end if isOpened property
           else if ("TICKETS_CHANGED".equals(e.getPropertyName())) {
               // A change in tickets only affects the size while expanded; when collapsed only the
               // header shows.
               if (model.isOpened())
                   pack(true);
           } // end else if properties changes
       } // end propertyChange

       public void setSkinningService(String ssName) {
           this.skinningServiceName = ssName;
       } // end  setSkinningService

       public void populate(Ticket[] tickets) {
           model.populate(tickets);
       } //end populate

       /**
        * The width is always the header width plus the scroll pane's left and right border insets.
        * When expanded, at most 15 rows below the header are counted: with a header 24 high, a
        * 1-pixel line border and rows 16 high, 20 rows give 24 + 2 + 15 * 16 = 266 and 3 rows give
        * 24 + 2 + 2 * 16 = 58. When collapsed, the height is the header plus the borders only.
        */
       protected void pack(boolean isOpened) {
           if (isOpened) {
               setPreferredSize( new Dimension(
                   renderer.getHeaderPreferredSize().width
                       +scrollPane.getBorder().getBorderInsets(scrollPane).left
                       +scrollPane.getBorder().getBorderInsets(scrollPane).right,
                       renderer.getHeaderPreferredSize().height
                        +scrollPane.getBorder().getBorderInsets(scrollPane).top
                        +scrollPane.getBorder().getBorderInsets(scrollPane).bottom
                        +Math.min(15, model.getRowCount()-1) * table.getRowHeight()
               )   // end Dimension
           ); // end setPreferredSize
           } //end if
           else {
               setPreferredSize( new Dimension(
                   renderer.getHeaderPreferredSize().width
                       +scrollPane.getBorder().getBorderInsets(scrollPane).left
                       +scrollPane.getBorder().getBorderInsets(scrollPane).right,
                       renderer.getHeaderPreferredSize().height
                        +scrollPane.getBorder().getBorderInsets(scrollPane).top
                        +scrollPane.getBorder().getBorderInsets(scrollPane).bottom
               ) // end Dimension
           ); // end setPreferredSize
           } // end else
           // The lookup returns null until the panel is placed inside a frame, and then only the
           // panel's own preferred size changes.
           AutobahnFrame myFrame = (AutobahnFrame)SwingUtilities.getAncestorOfClass(AutobahnFrame.class,this);
           if(myFrame!=null)
           {
               if (myFrame instanceof AutobahnInternalFrame)
               {
                   // An internal frame has its preferred height raised by 4 before it is packed;
                   // other frames are just packed.
                   Dimension prefSize= ((AutobahnInternalFrame)myFrame).getPreferredSize();
                   prefSize.height+= 4;
                   ((AutobahnInternalFrame)myFrame).setPreferredSize(prefSize);
                   ((AutobahnInternalFrame)myFrame).pack();
               } //end if internal frame
               else
               {
                   myFrame.pack();
               }
           }
       }// end function pack


       //	implemented method of Skinnable
       public String getTitle(String key) {

           // The service is looked up once and cached; if the lookup throws, "-" is returned and
           // nothing is cached, so the lookup is tried again on the next call.
           try {

               if (skinningService == null ) {
                   skinningService = (SkinningService) Registry.getInstance().lookup(skinningServiceName);
               } // end if

           } // end try
           catch (Exception e) {
               //TODO make sure exeptions thrown by lookup are handled correctly.
               return "-";
           } // end catch Exception

           if (key == null) {
               return "-";
           } //end if
           else {
               return skinningService.getLocalisedString(key);
           } //end else
       } //end getTitle



    /**
     * Ticket-change listeners are registered on the model, which fires that event, so outside
     * callers hear it through the panel; other property names stay on the panel itself.
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (propertyName.equals("TICKETS_CHANGED")) {
           model.addPropertyChangeListener("TICKETS_CHANGED", listener);
         } // end if ticket property
        else {
            super.addPropertyChangeListener(propertyName, listener);
        } // end else
    } // end addPropertyChangeListener

    /**
     * Removal is routed the same way as registration, so a listener added for "TICKETS_CHANGED" is
     * removed from the model.
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        if (propertyName.equals("TICKETS_CHANGED")) {
           model.removePropertyChangeListener("TICKETS_CHANGED", listener);
         } // end if ticket property
        else {
            super.removePropertyChangeListener(propertyName, listener);
        } // end else
    } // end removePropertyChangeListener

} // end class TicketsPanel
