/*
 * Drives one wizard session through the part-1 configuration pages, each helper starting on the
 * page that the previous one left. initialization ends on the cabinet page and keeps it in
 * m_cabinetPage. Each later helper fetches or reuses the current primary page, posts bad input to
 * see the error text from NRWErrorBundle, goes back, posts valid input, and goes back again to
 * check the kept values before continuing. Stored results are also read from the session and
 * persistent-object files that the webapp writes.
 */
package com.jaltatia.nrw.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.jaltatia.nrw.Webapp;
import com.jaltatia.nrw.interfaceObjects.ossi.CabinetData;
import com.jaltatia.nrw.interfaceObjects.ossi.IpNetworkMapData;

/**
 * Configuration pages, part 1: one walk from sign-in through the initialization steps (IGAR configured, 2 regions,
 * 2 locations, default parameters) over cabinets, IP interfaces, media gateways, IP network map and network regions
 * to the direct-connection page, errors and Back included.
 */
public class ConfigurationPart1Test
{
    /**
     * Error texts keyed by the error number as a string; assertError looks a number up here, so
     * the checks follow the bundle's wording.
     */
    private static final ResourceBundle ERRORS = ResourceBundle.getBundle("NRWErrorBundle");

    private Webapp m_app;
    /**
     * Page returned by posting the location form; cabinets starts from it because it is the page
     * the walk stands on.
     */
    private String m_cabinetPage;
    /**
     * The helpers must run in this order, since each posts from the page that the previous one
     * ended on; stop in finally frees the port even when an assertion fails.
     */
    @Test
    public void walksThePart1Pages() throws Exception
    {
        m_app = new Webapp(Webapp.copy("configpart1"));
        m_app.start();
        try {
            initialization();
            codecSetPopup();
            cabinets();
            ipInterfaces();
            mediaGateways();
            ipNetworkMap();
            networkRegions();
        } finally {
            m_app.stop();
        }
    }

    /** Checklist ... Location by POST, as the initialization templates would post them; ends on the cabinets. */
    private void initialization() throws Exception
    {
        m_app.signIn();
        m_app.next();
        // choice no leads to the import page; the two upload pages are then posted with an empty
        // file, the first with selection no and the second with default.
        m_app.next("choice", "no");
        upload("no");
        upload("default");
        // System size, RTCP server and IGAR values; the 2 regions and 2 locations set here are
        // what the later pages list.
        m_app.next("totalRgn", "2", "totalLoc", "2", "vmm", "1");
        m_app.next("ip", "127.0.0.1", "port", "5005", "period", "5");
        m_app.next("config", "yes", "enable", "yes");
        // Two locations times six fields times name and value gives 24 slots: name1, Loc1, sign1,
        // + ... dispParam2 and an empty value.
        String[] loc = new String[24];
        for (int n = 1, i = 0; n <= 2; n++) {
            for (String[] f : new String[][] {{"name", "Loc" + n}, {"sign", "+"}, {"hr", "00"}, {"min", "00"},
                {"rule", "0"}, {"dispParam", ""}}) {
                loc[i++] = f[0] + n;
                loc[i++] = f[1];
            }
        }
        m_cabinetPage = m_app.next(loc);
    }

    /** The popup lists the three sets "default" stored (the walk goes on from the current page after it). */
    private void codecSetPopup() throws Exception
    {
        String popup = m_app.get("pageType=help&anchor=help.configuration.CodecSetsPopup");
        for (int n = 1; n <= 3; n++) {
            // Matching up to the tag bracket keeps "Codec set 1" from also matching inside a
            // longer number.
            assertTrue(popup, popup.contains("Codec set " + n + "<"));
        }
        assertTrue(popup, popup.contains("G.729"));
        assertFalse(popup, popup.contains("Codec set 4<"));
    }

    /** Even cabinets of the stand-in shown; regions kept and stored for the Summary; non-numeric region: 32029. */
    private void cabinets() throws Exception
    {
        String page = m_cabinetPage;
        for (int n = 1; n <= 21; n++) {
            // For n = 1..21 the rgn field must appear exactly when n is even, so the cabinet
            // fields are rgn2 through rgn20.
            assertEquals(page, n % 2 == 0, page.contains("name=\"rgn" + n + "\""));
        }
        // Slot 1 holds the value for rgn2: it is set to x to get 32029, then to 2 for the valid
        // post.
        String[] rgns = Webapp.rows("rgn", 2, 20, 2, "1");
        rgns[1] = "x";
        assertError(32029, m_app.next(rgns));
        m_app.back();
        rgns[1] = "2";
        m_app.next(rgns);
        // Back from the next page shows the cabinet form again, with rgn2 at 2 and rgn4 still at
        // 1.
        page = m_app.back();
        assertEquals("2", selected(page, "rgn2"));
        assertEquals("1", selected(page, "rgn4"));
        Vector<?> stored = (Vector<?>) m_app.persistent().get("conf.cabinetsObj");
        // Ten stored cabinets, one per even number from 2 to 20; the first carries region 2.
        assertEquals(10, stored.size());
        assertEquals("2", ((CabinetData) stored.get(0)).getNetworkRegion());
        m_app.next(rgns);
    }

    /** The boards are shown; regions kept; a missing region: 32016. */
    private void ipInterfaces() throws Exception
    {
        String page = m_app.get("pageType=primary");
        assertTrue(page, page.contains("MEDPRO") && page.contains("C-LAN"));
        // Ten board fields rgn01A00 to rgn01A09, all region 1 except rgn01A03 at 2. Copying only
        // 18 slots drops rgn01A09, and that missing region gives 32016.
        String[] rgns = new String[20];
        for (int i = 0; i < 10; i++) {
            rgns[2 * i] = "rgn01A0" + i;
            rgns[2 * i + 1] = i == 3 ? "2" : "1";
        }
        assertTrue(page, page.contains("name=\"rgn01A00\"") && page.contains("name=\"rgn01A09\""));
        assertError(32016, m_app.next(Arrays.copyOf(rgns, 18)));
        m_app.back();
        m_app.next(rgns);
        page = m_app.back();
        assertEquals("2", selected(page, "rgn01A03"));
        assertEquals("1", selected(page, "rgn01A04"));
        m_app.next(rgns);
    }

    /** Names and regions kept. */
    private void mediaGateways() throws Exception
    {
        String page = m_app.get("pageType=primary");
        assertEquals("g700_1", value(page, "mgName1"));
        // Four slots per gateway: name field, name, region field, region. Names are sent back as
        // shown except gateway 3, and gateway 4 gets region 2.
        String[] fields = new String[40];
        for (int n = 1; n <= 10; n++) {
            fields[4 * n - 4] = "mgName" + n;
            fields[4 * n - 3] = n == 3 ? "Lab gateway" : value(page, "mgName" + n);
            fields[4 * n - 2] = "netRgn" + n;
            fields[4 * n - 1] = n == 4 ? "2" : "1";
        }
        m_app.next(fields);
        page = m_app.back();
        assertEquals("Lab gateway", value(page, "mgName3"));
        assertEquals("2", selected(page, "netRgn4"));
        assertEquals("1", selected(page, "netRgn3"));
        m_app.next(fields);
    }

    /** Two rows kept; a bad address: 32020 and the stored rows unchanged. */
    private void ipNetworkMap() throws Exception
    {
        // Two IP ranges; the second goes to region 2.
        String[] rows = {"numOfRow", "2", "fromIp0", "127.0.0.0", "toIp0", "127.0.0.255", "netRgn0", "1",
            "fromIp1", "127.0.1.0", "toIp1", "127.0.1.255", "netRgn1", "2"};
        // A fresh map page starts with no rows.
        assertTrue(m_app.get("pageType=primary").contains("name=\"numOfRow\" value=\"0\""));
        m_app.next(rows);
        String page = m_app.back();
        assertEquals("2", value(page, "numOfRow"));
        assertEquals("127.0.1.0", value(page, "fromIp1"));
        assertEquals("127.0.1.255", value(page, "toIp1"));
        assertEquals("2", selected(page, "netRgn1"));
        String[] bad = rows.clone();
        // Slot 5 is the value of toIp0; the octet 256 gives 32020.
        bad[5] = "127.0.0.256";
        assertError(32020, m_app.next(bad));
        // The rejected post leaves the stored map as the valid post wrote it: two rows, the first
        // still ending at 127.0.0.255.
        Vector<?> stored = (Vector<?>) m_app.persistent().get("conf.ipMapObj");
        assertEquals(2, stored.size());
        assertEquals("127.0.0.255", ((IpNetworkMapData) stored.get(0)).getToIP().toString());
        m_app.back();
        m_app.next(rows);
    }

    /** Edit region 2 over both pages and back to the list; a location out of range: 32017; then on to the direct connections. */
    private void networkRegions() throws Exception
    {
        String page = m_app.get("pageType=primary");
        // Two regions are configured, so the list has an edit link for region 2 but none for 3.
        assertTrue(page, page.contains("javascript:edit(2)") && !page.contains("javascript:edit(3)"));
        // moveNext no with rgnNum opens that region's first edit page, which offers the LDN
        // extension field and the backup server options.
        page = m_app.next("moveNext", "no", "rgnNum", "2");
        assertTrue(page, page.contains("name=\"ldnExt\"") && page.contains("<option value=\"BackupSvr1\""));
        page = m_app.next(region("Branch", "2", "BackupSvr1"));
        assertEquals("yes", value(page, "tcpSignalingSocket"));
        assertEquals("61440", value(page, "nearEndTCPPortMin"));
        // Second region page: ports 61450-61460 replace the 61440 shown, and the list then shows
        // them as one range.
        page = m_app.next("tcpSignalingSocket", "yes", "nearEndTCPPortMin", "61450", "nearEndTCPPortMax", "61460",
            "secPro1", "challenge", "secPro2", "", "secPro3", "", "secPro4", "");
        assertTrue(page, page.contains("<td>Branch</td>") && page.contains("61450-61460"));

        m_app.next("moveNext", "no", "rgnNum", "1");
        // Region 1 at location 9, with only 2 locations configured, passes both region pages; the
        // refusal with 32017 comes only when leaving the list with moveNext yes, and the message
        // names region and location.
        m_app.next(region("Main", "9", ""));
        m_app.next(cont());
        page = m_app.next("moveNext", "yes", "rgnNum", "");
        assertError(32017, page);
        assertTrue(page, page.contains("Network Region 1 - Location: 9"));
        page = m_app.back();
        assertTrue(page, page.contains("<td>Main</td><td>9</td>"));
        m_app.next("moveNext", "no", "rgnNum", "1");
        // With location 1 the list can be left, and the stored last page is the direct-connection
        // list.
        m_app.next(region("Main", "1", ""));
        m_app.next(cont());
        m_app.next("moveNext", "yes", "rgnNum", "");
        assertEquals("configuration.DirectConnectList", m_app.session().getProperty("lastAccessedPage"));
    }

    /**
     * Fields of the first region edit page; all are empty except the name, the location and the
     * first backup server.
     */
    private static String[] region(String name, String location, String lsp1)
    {
        return new String[] {"rgnName", name, "location", location, "homeDomain", "", "lsp1", lsp1, "lsp2", "",
            "lsp3", "", "lsp4", "", "lsp5", "", "lsp6", "", "ldnExt", "", "pubNumDel", "", "pubNumIns", "",
            "maxTrunk", ""};
    }

    /**
     * Fields of the second region page, with the port range 61440-61444 and the first security
     * entry set.
     */
    private static String[] cont()
    {
        return new String[] {"tcpSignalingSocket", "yes", "nearEndTCPPortMin", "61440", "nearEndTCPPortMax", "61444",
            "secPro1", "challenge", "secPro2", "", "secPro3", "", "secPro4", ""};
    }

    /** An upload page (ImportEpw, CustomTemplate) posted with its choice and no file, then the redirects. */
    private void upload(String selection) throws Exception
    {
        // The choice rides in the query string while the body carries an empty file none.xls, so
        // each page takes its choice without a workbook.
        m_app.follow(m_app.upload("pageType=primary&navigation=continue&selection=" + selection + "&filePath=none.xls",
            "uploadFile", "none.xls", new byte[0]));
    }

    private static void assertError(int code, String page)
    {
        assertTrue(page, page.contains(ERRORS.getString(String.valueOf(code))));
    }

    private static String value(String page, String name)
    {
        // Finds name="x" value="v". For a radio group (the page contains type="radio" name="x")
        // only the match followed by checked counts; otherwise the first match counts. Returns
        // null when nothing matches.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"( checked)?").matcher(page);
        while (m.find()) {
            if (m.group(2) != null || !page.contains("type=\"radio\" name=\"" + name + "\"")) {
                return m.group(1);
            }
        }
        return null;
    }

    private static String selected(String page, String name)
    {
        // Searches from the first name="x"> to the next </select> for the option marked selected.
        // A missing name makes indexOf return -1 and substring throw, so an absent select fails
        // the test.
        String select = page.substring(page.indexOf("name=\"" + name + "\">"));
        Matcher m = Pattern.compile("<option value=\"([^\"]*)\" selected").matcher(select.substring(0, select.indexOf("</select>")));
        return m.find() ? m.group(1) : null;
    }
}
