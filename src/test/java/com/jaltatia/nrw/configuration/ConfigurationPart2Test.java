/*
 * Runs one wizard walk in a fresh webapp copy. walkToDirectConnect signs in, posts the
 * initialization pages with a 3-region workbook and the part-1 pages with plain values, and
 * returns the direct-connection page. The test then checks direct links, their parameters, an
 * intervening route, the summary, the commit output and the final status panel. Each post starts
 * from the page the previous one reached, so the steps only work in this order.
 */
package com.jaltatia.nrw.configuration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.jaltatia.nrw.Webapp;
import com.jaltatia.nrw.Workbooks;

/**
 * Configuration pages, part 2: direct connections, connection parameters,
 * intervening regions, summary and commit, in one walk of the wizard.
 */
public class ConfigurationPart2Test
{
    /** Sign-in, initialization with an EPW workbook (IGAR, 3 regions) and the part-1 pages; returns the DirectConnect page. */
    private static String walkToDirectConnect(Webapp app) throws Exception
    {
        app.signIn();
        app.next();
        app.next("choice", "no");
        // The workbook goes up under field name file; the following upload posts the default
        // choice with an empty file.
        app.follow(app.upload("pageType=primary&navigation=continue&selection=yes&filePath=epw.xls", "file", "epw.xls", Workbooks.epw("5.2-1", 3)));
        app.follow(app.upload("pageType=primary&navigation=continue&selection=default&filePath=none", "file", "none.xls", new byte[0]));
        app.next("totalRgn", "3", "totalLoc", "2", "vmm", "1");
        app.next("ip", "192.168.10.5", "port", "5005", "period", "5");
        app.next("config", "yes", "enable", "yes");
        app.next("name1", "Loc1", "sign1", "+", "hr1", "05", "min1", "00", "rule1", "0", "dispParam1", "1",
            "name2", "Loc2", "sign2", "+", "hr2", "05", "min2", "00", "rule2", "0", "dispParam2", "1");
        // All 21 cabinet fields, rgn1 to rgn21, at region 1.
        app.next(Webapp.rows("rgn", 1, 21, 1, "1"));
        String[] tn = new String[20];
        for (int i = 0; i < 10; i++) {
            tn[2 * i] = "rgn01A0" + i;
            tn[2 * i + 1] = "1";
        }
        app.next(tn);
        String[] mg = new String[40];
        for (int i = 1; i <= 10; i++) {
            mg[4 * i - 4] = "mgName" + i;
            mg[4 * i - 3] = "MG_" + i;
            mg[4 * i - 2] = "netRgn" + i;
            mg[4 * i - 1] = i == 2 ? "2" : "1";
        }
        app.next(mg);
        app.next("numOfRow", "1", "fromIp0", "10.0.0.1", "toIp0", "10.0.0.50", "netRgn0", "2");
        // moveNext yes on the region list moves on to the direct connections.
        return app.next("moveNext", "yes");
    }

    /** Checks each page of part 2 along one walk, from the direct connections to finish.Done. */
    @Test
    public void directConnectionsRoutesSummaryAndCommitEndOnDone() throws Exception
    {
        Webapp app = new Webapp(Webapp.copy("configpart2"));
        app.start();
        try {
            String page = walkToDirectConnect(app);
            // No direct links yet, and region 1 is the selected source.
            assertTrue(page, page.contains("name=\"directRgns\" value=\"\""));
            assertTrue(page, page.contains("<option value=\"1\" selected>"));

            // a direct-connection form without directRgns -> 32000
            page = app.next("moveNext", "yes");
            assertTrue(page, page.contains("Required input is missing or invalid."));
            page = app.back();
            assertTrue(page, page.contains("name=\"directRgns\""));

            // 1-2 and 2-3 direct; parameters of source 1: codec 3 towards 2
            page = app.next("source", "1", "moveNext", "no", "directRgns", "1-2-w:2-3-w", "srcRegion", "1", "dstRegion", "2w");
            // Links are posted as a-b-w joined by colons. Region 1's parameter page has fields
            // only for region 2, its one direct partner under 1-2 and 2-3.
            assertTrue(page, page.contains("name=\"codec2\"") && page.contains("name=\"igar2\""));
            assertFalse(page, page.contains("name=\"codec3\""));
            // Codec set 3, a limit of 10 calls and IGAR y for 1-2, which the summary later shows
            // as Codec Set: 3, Direct WAN: y and 10:Calls.
            page = app.next("codec2", "3", "wanLimit2", "Calls", "wanBw2", "10", "dynamicCac2", "", "agl2", "all", "igar2", "y");
            assertTrue(page, page.contains("name=\"directRgns\" value=\"1-2-w:2-3-w\""));
            // Reopening the same parameter page shows the stored values selected.
            page = app.next("source", "1", "moveNext", "no", "directRgns", "1-2-w:2-3-w", "srcRegion", "1", "dstRegion", "2w");
            assertTrue(page, page.contains("<option value=\"3\" selected>3</option>"));
            assertTrue(page, page.contains("<option value=\"Calls\" selected>") && page.contains("value=\"10\""));
            page = app.back();

            // one intervening region: the route 1|2|3, kept with codec 4
            page = app.next("source", "1", "moveNext", "yes", "directRgns", "1-2-w:2-3-w");
            // With 1-2 and 2-3 direct, the only route from 1 to 3 runs through 2.
            assertTrue(page, page.contains("routes[0] = '1|2|3'; igar[0] = true;"));
            // itvData carries route$codec$y; keeping 1|2|3 with codec 4 puts region 3 in the
            // summary with codec set 4 and Direct WAN n.
            page = app.next("itvData", "1|2|3$4$y", "remove", "");
            assertTrue(page, page.contains("There are no routes with this number of intervening regions."));
            page = app.next("itvData", "", "remove", "");
            assertTrue(page, page.contains("Dst Rgn: 2  Codec Set: 3  Direct WAN: y  WAN-BW-limits: 10:Calls"));
            assertTrue(page, page.contains("Dst Rgn: 3  Codec Set: 4  Direct WAN: n"));
            // The summary also carries earlier data: NR3 and LDN extension 3002 from the workbook,
            // Loc2, gateway MG_2 in region 2, and the end of the IP range.
            assertTrue(page, page.contains("Name: NR3") && page.contains("Incoming LDN Extension: 3002")
                && page.contains("Name: Loc2") && page.contains("change media-gateway 2\"\n  Name: MG_2  Network Region: 2")
                && page.contains("To IP Address: 10.0.0.50  Network Region: 2"));

            // back to the route: removing it goes straight to the Summary, which no longer lists it
            app.back();
            // The second back reaches the route page, with codec 4 still selected.
            page = app.back();
            assertTrue(page, page.contains("routes[0] = '1|2|3'") && page.contains("<option value=\"4\" selected>4</option>"));
            // Posting the route in remove drops it and returns the summary directly.
            page = app.next("itvData", "", "remove", "1|2|3");
            assertTrue(page, page.contains("Dst Rgn: 2  Codec Set: 3  Direct WAN: y"));
            assertFalse(page, page.contains("Dst Rgn: 3  Codec Set: 4"));

            // commit: each write and "translations saved", then finish.Done complete
            page = app.post("pageType", "primary", "navigation", "continue");
            // contains finds each text anywhere on the page; their order is not checked.
            for (String write : new String[] {"Writing system features", "Writing cabinets", "Writing RTCP", "Writing locations",
                "Writing IP interfaces", "Writing media gateways", "Writing IP network map", "Writing codec sets",
                "Writing network regions", "Translations saved."}) {
                assertTrue(page, page.contains(write));
            }
            // The commit page's redirects end on a page linking to logOff with finished=yes.
            assertTrue(app.follow(page).contains("logOff&finished=yes"));
            // The left panel then marks both Finish and Done with class status2.
            String panel = app.get("pageType=leftPanel");
            assertTrue(panel, panel.contains("<span class=\"status2\">Finish</span>") && panel.contains("<span class=\"status2\">Done</span>"));
        } finally {
            app.stop();
        }
    }
}
