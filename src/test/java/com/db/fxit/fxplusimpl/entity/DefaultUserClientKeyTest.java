package com.db.fxit.fxplusimpl.entity;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class DefaultUserClientKeyTest {

    /** The tool's own run: each key read back from its text gives the ids it was made of. */
    @Test
    public void mainRoundTripsKeysWithDotsAndAnEmptyUser() {
        StringWriter out = new StringWriter();
        Logger.getLogger(DefaultUserClientKey.class).addAppender(
                new WriterAppender(new PatternLayout("%m|"), out));
        DefaultUserClientKey.main(new String[0]);
        assertEquals("alex\\.morgan.acme|alex.morgan|acme|"
                + "alex\\.\\.morgan.acme|alex..morgan|acme|"
                + "alex.\\.morgan\\.acme|alex|.morgan.acme|"
                + ".\\.morgan\\.acme||.morgan.acme|", out.toString());
    }
}
