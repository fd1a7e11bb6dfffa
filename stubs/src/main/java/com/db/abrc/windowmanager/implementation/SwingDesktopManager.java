/*
 * Stand-in for the desktop host's window manager: one JFrame holding a desktop pane, each panel
 * shown in an AutobahnInternalFrame; a "PoppedOut" window floats above the others. The frame has
 * a Windows menu (panels built by a PanelBuildingService), a Layout menu when a layout service is
 * configured (save/restore the windows opened from the menu, each PersistenceHandler panel under
 * its own layout id) and a status line. On the bus it shows ExceptionSignals, prints PrintSignals
 * and, as connectivity meter, keeps the last ProductConnectionChangedSignal of each product to
 * answer RequestServerStateSignals. Closing the frame asks the ApplicationCloseListeners, then
 * exits the program.
 *   <title>frame title</title>
 *   <layoutservice>registry name of a LayoutService</layoutservice>   optional
 *   <menu service="registry name of a PanelBuildingService" panel="panel name">menu text</menu>   any number
 */
package com.db.abrc.windowmanager.implementation;

import com.db.abrc.bus.ReflectionBus;
import com.db.abrc.layout.LayoutService;
import com.db.abrc.layout.MultiValueMap;
import com.db.abrc.layout.ScreenProperties;
import com.db.abrc.menu.PanelBuildingService;
import com.db.abrc.signals.PrintSignal;
import com.db.abrc.signals.RequestServerStateSignal;
import com.db.abrc.system.connectivitymeter.ProductConnectionChangedSignal;
import com.db.abrc.usermessage.ExceptionSignal;
import com.db.abrc.windowmanager.client.ApplicationCloseListener;
import com.db.abrc.windowmanager.client.AutobahnFrame;
import com.db.abrc.windowmanager.client.DesktopManager;
import com.db.abrc.windowmanager.client.PanelListener;
import com.db.abrc.windowmanager.client.PersistenceHandler;
import com.db.tradingplus.common.system.Registry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.avalon.framework.activity.Startable;
import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

public class SwingDesktopManager implements DesktopManager, Configurable, Startable {

    private static final Logger log = Logger.getLogger(SwingDesktopManager.class);
    private static final String DESKTOP_LAYOUT = "desktop";
    // client property naming the menu item a panel was opened from
    private static final String MENU_ITEM = "DesktopMenuItem";

    private String title;
    private String layoutServiceName;
    // {text, service, panel}
    private final List menuItems = new ArrayList();
    private final List frames = new ArrayList();
    private final List closeListeners = new ArrayList();
    // RestoreLocation key -> Point
    private final Map locations = new HashMap();
    // product type -> Boolean
    private final Map connections = new HashMap();

    private JFrame frame;
    private JDesktopPane desktop;
    private JLabel status;

    public void configure(Configuration configuration) throws ConfigurationException {
        title = configuration.getChild("title").getValue("Desktop");
        layoutServiceName = configuration.getChild("layoutservice").getValue(null);
        Configuration[] items = configuration.getChildren("menu");
        for (int i = 0; i < items.length; i++) {
            menuItems.add(new String[] {items[i].getValue(), items[i].getAttribute("service"), items[i].getAttribute("panel")});
        }
    }

    public void start() throws Exception {
        onSwing(new Runnable() {
            public void run() {
                createFrame();
            }
        });
        ReflectionBus.plug(this);
    }

    public void stop() throws Exception {
        ReflectionBus.unplug(this);
        onSwing(new Runnable() {
            public void run() {
                AutobahnFrame[] open = getActiveWindows();
                for (int i = 0; i < open.length; i++) {
                    try {
                        ((AutobahnInternalFrame) open[i]).close();
                    } catch (RuntimeException e) {
                        log.error("Closing a window failed", e);
                    }
                }
                if (frame != null) {
                    frame.dispose();
                    frame = null;
                }
            }
        });
    }

    public void addPanel(final JPanel panel) {
        onSwing(new Runnable() {
            public void run() {
                final AutobahnInternalFrame window = new AutobahnInternalFrame(panel);
                window.addInternalFrameListener(new InternalFrameAdapter() {
                    public void internalFrameClosed(InternalFrameEvent e) {
                        synchronized (frames) {
                            frames.remove(window);
                        }
                        Object key = panel.getClientProperty("RestoreLocation");
                        if (key != null) {
                            locations.put(key, window.getLocation());
                        }
                    }
                });
                synchronized (frames) {
                    frames.add(window);
                }
                desktop.add(window, Boolean.TRUE.equals(panel.getClientProperty("PoppedOut")) ? JLayeredPane.PALETTE_LAYER : JLayeredPane.DEFAULT_LAYER);
                if (panel instanceof PanelListener) {
                    ((PanelListener) panel).panelOpened();
                }
                window.pack();
                place(window, panel);
                window.setVisible(true);
                select(window);
            }
        });
    }

    public void disposePanel(final JPanel panel) {
        onSwing(new Runnable() {
            public void run() {
                AutobahnInternalFrame window = frameOf(panel);
                if (window != null) {
                    window.close();
                }
            }
        });
    }

    public void activate(final JPanel panel) {
        onSwing(new Runnable() {
            public void run() {
                AutobahnInternalFrame window = frameOf(panel);
                if (window != null) {
                    select(window);
                }
            }
        });
    }

    public AutobahnFrame[] getActiveWindows() {
        synchronized (frames) {
            return (AutobahnFrame[]) frames.toArray(new AutobahnFrame[frames.size()]);
        }
    }

    public boolean tryPopOut(JPanel panel) {
        return moveTo(panel, JLayeredPane.PALETTE_LAYER);
    }

    public boolean tryPopIn(JPanel panel) {
        return moveTo(panel, JLayeredPane.DEFAULT_LAYER);
    }

    public void addApplicationCloseListener(ApplicationCloseListener listener) {
        synchronized (closeListeners) {
            closeListeners.add(listener);
        }
    }

    public void removeApplicationCloseListener(ApplicationCloseListener listener) {
        synchronized (closeListeners) {
            closeListeners.remove(listener);
        }
    }

    public void channel(ExceptionSignal signal) {
        log.error(signal.getMessage(), signal.getException());
        setStatus(signal.getMessage());
        if (frame != null) {
            StringBuffer text = new StringBuffer(String.valueOf(signal.getMessage()));
            if (signal.getException() != null) {
                text.append('\n').append(signal.getException());
            }
            JDialog dialog = new JOptionPane(text.toString(), JOptionPane.ERROR_MESSAGE).createDialog(frame, "Error");
            dialog.setModal(false);
            dialog.setVisible(true);
        }
    }

    public void channel(PrintSignal signal) {
        final JComponent component = signal.getComponent();
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(Graphics graphics, PageFormat format, int page) {
                if (page > 0) {
                    return NO_SUCH_PAGE;
                }
                Graphics2D g = (Graphics2D) graphics;
                g.translate(format.getImageableX(), format.getImageableY());
                double scale = Math.min(1, Math.min(format.getImageableWidth() / component.getWidth(), format.getImageableHeight() / component.getHeight()));
                g.scale(scale, scale);
                component.printAll(g);
                return PAGE_EXISTS;
            }
        });
        try {
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            log.error("Printing failed", e);
            setStatus("Printing failed: " + e.getMessage());
        }
    }

    public void channel(ProductConnectionChangedSignal signal) {
        synchronized (connections) {
            connections.put(signal.getProductType(), Boolean.valueOf(signal.isConnected()));
        }
        setStatus(signal.getProductType() + (signal.isConnected() ? " connected" : " disconnected"));
    }

    public void channel(RequestServerStateSignal signal) {
        Boolean connected;
        synchronized (connections) {
            connected = (Boolean) connections.get(signal.getProductType());
        }
        if (connected != null) {
            ReflectionBus.broadcast(new ProductConnectionChangedSignal(signal.getProductType(), connected.booleanValue()));
        }
    }

    private void createFrame() {
        frame = new JFrame(title);
        desktop = new JDesktopPane();
        status = new JLabel(" ");
        frame.getContentPane().add(desktop, BorderLayout.CENTER);
        frame.getContentPane().add(status, BorderLayout.SOUTH);
        JMenuBar bar = new JMenuBar();
        JMenu windows = new JMenu("Windows");
        for (int i = 0; i < menuItems.size(); i++) {
            final String[] item = (String[]) menuItems.get(i);
            windows.add(new JMenuItem(item[0])).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        addPanel(buildPanel(item));
                    } catch (RuntimeException ex) {
                        ReflectionBus.broadcast(new ExceptionSignal("Can't open " + item[0], ex));
                    }
                }
            });
        }
        bar.add(windows);
        if (layoutServiceName != null) {
            JMenu layout = new JMenu("Layout");
            layout.add(new JMenuItem("Save layout")).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveLayout();
                }
            });
            layout.add(new JMenuItem("Restore layout")).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    restoreLayout();
                }
            });
            bar.add(layout);
        }
        frame.setJMenuBar(bar);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeApplication();
            }
        });
        frame.setSize(1024, 768);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private JPanel buildPanel(String[] item) {
        PanelBuildingService service = (PanelBuildingService) Registry.getInstance().lookup(item[1]);
        if (service == null) {
            throw new IllegalStateException("No PanelBuildingService " + item[1]);
        }
        JPanel panel = service.createPanel(item[2]);
        panel.putClientProperty(MENU_ITEM, item[0]);
        return panel;
    }

    private void saveLayout() {
        ScreenProperties screen = new ScreenProperties(DESKTOP_LAYOUT, title);
        MultiValueMap map = screen.getProperties();
        AutobahnFrame[] open = getActiveWindows();
        for (int i = 0; i < open.length; i++) {
            AutobahnInternalFrame window = (AutobahnInternalFrame) open[i];
            String item = (String) window.getPanel().getClientProperty(MENU_ITEM);
            if (item != null) {
                String id = DESKTOP_LAYOUT + "." + i;
                if (window.getPanel() instanceof PersistenceHandler) {
                    ((PersistenceHandler) window.getPanel()).save(id);
                }
                map.add("WINDOW", item);
                map.add("ID", id);
                map.add("BOUNDS", window.getX() + "," + window.getY() + "," + window.getWidth() + "," + window.getHeight());
            }
        }
        layouts().saveScreen(DESKTOP_LAYOUT, screen);
        setStatus("Layout saved");
    }

    private void restoreLayout() {
        ScreenProperties screen = layouts().getScreenProperties(DESKTOP_LAYOUT);
        if (screen == null) {
            setStatus("No layout saved");
            return;
        }
        String[] windows = screen.getProperties().get("WINDOW");
        String[] ids = screen.getProperties().get("ID");
        String[] bounds = screen.getProperties().get("BOUNDS");
        for (int i = 0; i < windows.length; i++) {
            for (int j = 0; j < menuItems.size(); j++) {
                String[] item = (String[]) menuItems.get(j);
                if (item[0].equals(windows[i])) {
                    try {
                        JPanel panel = buildPanel(item);
                        if (panel instanceof PersistenceHandler) {
                            ((PersistenceHandler) panel).restore(ids[i]);
                        }
                        addPanel(panel);
                        StringTokenizer tokens = new StringTokenizer(bounds[i], ",");
                        frameOf(panel).setBounds(Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()),
                                Integer.parseInt(tokens.nextToken()), Integer.parseInt(tokens.nextToken()));
                    } catch (RuntimeException e) {
                        ReflectionBus.broadcast(new ExceptionSignal("Can't restore " + windows[i] + " of layout " + screen, e));
                    }
                    break;
                }
            }
        }
    }

    private LayoutService layouts() {
        return (LayoutService) Registry.getInstance().lookup(layoutServiceName);
    }

    /**
     * Asks every close listener; a question the user dismisses keeps the application open.
     * Exits from another thread, so that the shutdown, which stops this component, can use the
     * event thread.
     */
    private void closeApplication() {
        ApplicationCloseListener[] listeners;
        synchronized (closeListeners) {
            listeners = (ApplicationCloseListener[]) closeListeners.toArray(new ApplicationCloseListener[closeListeners.size()]);
        }
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i].isOption()) {
                String[] options = listeners[i].getOptions();
                int choice = JOptionPane.showOptionDialog(frame, listeners[i].getMessage(), listeners[i].getTitle(),
                        JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
                if (choice < 0) {
                    return;
                }
                listeners[i].processOption(choice);
            } else {
                JOptionPane.showMessageDialog(frame, listeners[i].getMessage(), listeners[i].getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        log.info("Desktop closed by the user");
        new Thread(new Runnable() {
            public void run() {
                System.exit(0);
            }
        }, "DesktopExit").start();
    }

    private void place(AutobahnInternalFrame window, JPanel panel) {
        Point location = (Point) locations.get(panel.getClientProperty("RestoreLocation"));
        if (location == null) {
            Object near = panel.getClientProperty("PLACE_NEAR_PARENT");
            if (near instanceof Component && ((Component) near).isShowing()) {
                Component parent = (Component) near;
                location = SwingUtilities.convertPoint(parent, parent.getWidth() / 2, parent.getHeight() / 2, desktop);
                location.translate(-window.getWidth() / 2, -window.getHeight() / 2);
            } else {
                // cascade
                int step = 24 * (frames.size() % 10);
                location = new Point(step, step);
            }
        }
        int x = Math.max(0, Math.min(location.x, desktop.getWidth() - window.getWidth()));
        int y = Math.max(0, Math.min(location.y, desktop.getHeight() - window.getHeight()));
        window.setLocation(x, y);
    }

    private void select(AutobahnInternalFrame window) {
        try {
            if (window.isIcon()) {
                window.setIcon(false);
            }
            window.moveToFront();
            window.setSelected(true);
        } catch (PropertyVetoException e) {
            log.debug("Window not selected: " + e.getMessage());
        }
    }

    private boolean moveTo(final JPanel panel, final Integer layer) {
        final boolean[] moved = new boolean[1];
        onSwing(new Runnable() {
            public void run() {
                AutobahnInternalFrame window = frameOf(panel);
                if (window != null && desktop.getLayer(window) != layer.intValue()) {
                    desktop.setLayer(window, layer.intValue());
                    window.moveToFront();
                    moved[0] = true;
                }
            }
        });
        return moved[0];
    }

    private AutobahnInternalFrame frameOf(JPanel panel) {
        synchronized (frames) {
            for (int i = 0; i < frames.size(); i++) {
                if (((AutobahnInternalFrame) frames.get(i)).getPanel() == panel) {
                    return (AutobahnInternalFrame) frames.get(i);
                }
            }
        }
        return null;
    }

    private void setStatus(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (status != null) {
                    status.setText(text);
                }
            }
        });
    }

    private static void onSwing(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(String.valueOf(cause));
        }
    }
}
