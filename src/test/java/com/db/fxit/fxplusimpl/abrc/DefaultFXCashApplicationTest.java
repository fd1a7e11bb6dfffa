package com.db.fxit.fxplusimpl.abrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

import com.db.abfx.cash.Main;
import com.db.fxplus.entity.GuiUser;
import com.db.fxplus.permissioning.OperationsList;
import com.db.tradingplus.common.system.Registry;

public class DefaultFXCashApplicationTest {

    @Test
    public void showsTheDesktopForTheSignedInUserWithItsTexts() throws Exception {
        Main main = new Main();
        main.start(Main.load("client.xml"));
        try {
            FXCashApplication application = FXCashApplication.getInstance();
            GuiUser user = application.getGuiUser();
            assertEquals("user1", user.getUserId());
            assertEquals("CLIENT1", user.getClient().getClientId());
            assertFalse(user.isInternal());
            assertTrue(user.getClient().isAllowed(OperationsList.MARKETPLACE_CAN_USE_LW));
            assertFalse(user.getClient().isAllowed(OperationsList.MARKETPLACE_CAN_VIEW_ALL_ORDRS));
            assertSame(Registry.getInstance().lookup("/fxcash/DesktopManager"), application.getWindowManager());
            assertEquals("Marketplace Liquidity", application.getSkinningService().getLocalisedString("marketplacelw.window.title"));
            assertEquals("The marketplace rejected order U1-00001: no liquidity", application.getSkinningService()
                    .getLocalisedString("marketplace.order.rejected2", new String[] {"U1-00001", "no liquidity"}));
            assertTrue(desktop().isShowing());
        } finally {
            main.stop();
        }
        assertFalse(desktop().isDisplayable());
    }

    private static Frame desktop() {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++) {
            if ("FX Cash".equals(frames[i].getTitle())) {
                return frames[i];
            }
        }
        throw new AssertionError("no desktop window");
    }
}
