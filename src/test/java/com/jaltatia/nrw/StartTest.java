/*
 * Starts a fresh copy of the webapp and sends one GET with an empty query. It then checks what
 * that first request left under log/: a summary containing the install-log start text, a non-empty
 * main log and a session file. The server stops in finally, even when an assertion fails.
 */
package com.jaltatia.nrw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest
{
    @Test
    public void firstRequestBuildsTheSessionManager() throws Exception
    {
        Webapp app = new Webapp(Webapp.copy("start"));
        app.start();
        try {
            app.get("");
            String summary = new String(Files.readAllBytes(app.file("log/nrwSummary.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(summary, summary.contains("INSTALL LOG STARTED"));
            assertTrue(app.file("log/nrw.log").length() > 0);
            assertEquals(true, app.file("log/session.dat").isFile());
        } finally {
            app.stop();
        }
    }
}
