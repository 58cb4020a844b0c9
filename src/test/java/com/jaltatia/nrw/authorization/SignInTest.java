package com.jaltatia.nrw.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.jaltatia.nrw.Webapp;

/**
 * The wizard's frame and sign-in, walked once: frame, sign-in error and Back, sign-in,
 * Checklist, help, left panel statuses, log off, then restarts of the webapp on the same
 * folder to Resume (restart, then resume).
 */
public class SignInTest
{
    private static final Pattern HELP = Pattern.compile("nrw\\?(pageType=help&anchor=[^']*)'");

    /** Asserts that each text occurs in the page. */
    private static void has(String page, String... texts)
    {
        for (String t : texts) {
            assertTrue(t + " in:\n" + page, page.contains(t));
        }
    }

    /** Opens the help popup as the footer's Help link does. */
    private static String help(Webapp app) throws Exception
    {
        Matcher m = HELP.matcher(app.get("pageType=footer"));
        assertTrue(m.find());
        return app.get(m.group(1));
    }

    @Test
    public void signInResumeAndLogOff() throws Exception
    {
        File dir = Webapp.copy("signin");
        Webapp app = new Webapp(dir);
        app.start();
        try {
            // A fresh visit: the frame and its side frames.
            has(app.get(""), "name=\"header\"", "name=\"leftPanel\"", "name=\"content\" src=\"nrw?pageType=primary\"",
                "name=\"footer\"", "function init()", "function updateFooter()");
            has(app.get("pageType=header"), "init", "nrw?pageType=logoffConfirm");
            has(app.get("pageType=leftPanel"), ">Authorization<", ">Log in<", ">Initialization<", ">Checklist<",
                ">Usage options<", ">Locations<", ">Configuration<", ">Cabinets<", ">Intervening regions<", ">Summary<",
                ">Finish<", ">Done<");

            // Sign-in form posted without pwd: error 31000 (without the data of the error before), Back to the sign-in page.
            has(app.follow(app.get("pageType=primary")), "name=\"pwd\"", ">init<");
            has(app.get("pageType=footer"), "value=\"Continue &gt;\" onclick", "value=\"&lt; Back\" disabled");
            has(app.get("pageType=bogus"), "The request could not be processed.", "<pre>Page view: null Page type: bogus");
            String error = app.next();
            has(error, "Required input is missing.");
            assertFalse(error, error.contains("bogus"));
            has(app.back(), "name=\"pwd\"");

            // Sign in, Overview, Checklist; Help opens the help of the current package.
            has(app.next("pwd", "secret"), "Overview");
            has(app.next(), "Before you start");
            has(help(app), "<a name=\"Checklist\">", "location.hash='Checklist'", "<a name=\"Location\">");
            has(app.get("pageType=help&anchor=About"), "NRW - Network Region Wizard", "configures the network regions");

            // Continue on Checklist: Log in and Checklist complete, UsageOptions current.
            app.next();
            has(app.get("pageType=leftPanel"), "class=\"status2\">Log in<", "class=\"status2\">Checklist<",
                "class=\"status1\">Usage options<", "class=\"status1\">Initialization<");

            // Log off: confirm page (no page help), then the log off page that sends the window to nrwStop.
            has(app.get("pageType=logoffConfirm"), "href=\"nrw?pageType=logOff\"", "href=\"nrw?pageType=primary\"");
            has(help(app), "There is no help for this page.");
            has(app.get("pageType=logOff"), "You are being logged off.", "/cgi-bin/nrw/nrwStop");
            // The Done page's log off marks the run complete; the saved session shows the user logged out.
            app.get("pageType=logOff&finished=yes");
            assertEquals("unknown", app.session().getProperty("sessionId"));
            assertEquals("yes", app.session().getProperty("finish.complete"));

            // Restart on the same folder: a new visit lands on Resume; "restart" goes to Checklist.
            app.stop();
            app = new Webapp(dir);
            app.start();
            has(app.signIn(), "name=\"choice\" value=\"resume\" checked", "<b>Initialization - Usage options</b>",
                "The previous run of the wizard was completed.");
            has(app.next("choice", "restart"), "Before you start");

            // Past the Checklist again, restart: "resume" returns to the saved page.
            app.next();
            app.stop();
            app = new Webapp(dir);
            app.start();
            has(app.signIn(), "<b>Initialization - Usage options</b>");
            app.next("choice", "resume");
            has(app.get("pageType=footer"), "anchor=initialization.UsageOptions");
            has(app.get("pageType=leftPanel"), "class=\"status2\">Log in<");
        } finally {
            app.stop();
        }
    }
}
