/*
 * Checks the initialization pages through a running webapp copy per test and, separately, the
 * multipart parser on byte streams. The two walks post forms and workbook uploads in the order the
 * wizard expects. They check each page's title or fields and the state written to the session and
 * persistent-object files; each test stops its server in finally. Workbooks come from
 * Workbooks.epw or custom; multipart builds request bodies for the parser test, and locations
 * supplies the location form fields.
 */
package com.jaltatia.nrw.initialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.jaltatia.nrw.Workbooks.row;

import com.jaltatia.nrw.Webapp;
import com.jaltatia.nrw.Workbooks;
import com.jaltatia.nrw.configuration.CodecSet;
import com.jaltatia.nrw.configuration.RTCP;
import com.jaltatia.nrw.util.MultipartParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * Initialization pages through the running webapp: two walks from the Checklist
 * to the first configuration page, initial administration with imports and
 * ongoing administration with defaults and a reset; and the upload parser on its own.
 */
public class InitializationTest
{
    /**
     * Query prefix for upload posts; the selection value and filePath are appended, while the file
     * itself goes in the multipart body.
     */
    private static final String UPLOAD = "pageType=primary&navigation=continue&selection=";

    /**
     * Initial administration: EPW import (bad version, then valid), custom template
     * (bad version, then valid), Query, Rtcp (with error pages), IGAR yes to Cabinet,
     * Locations shown again, IGAR no to IpInterface.
     */
    @Test
    public void initialWalkWithImports() throws Exception
    {
        Webapp app = new Webapp(Webapp.copy("initwalk"));
        app.start();
        try {
            app.signIn();
            assertTrue(app.next().contains("<title>Usage options</title>"));
            String page = app.next("choice", "no");
            assertTrue(page, page.contains("<title>Importing EPW file</title>"));

            // A workbook with NRW version 5.2-2 is refused with the invalid-version message, and
            // back returns to the import page.
            page = app.follow(app.upload(UPLOAD + "yes&filePath=plan.xls", "uploadFile", "plan.xls", Workbooks.epw("5.2-2", 2)));
            assertTrue(page, page.contains("The EPW file is not valid.") && page.contains(" - Invalid Version."));
            assertTrue(app.back().contains("<title>Importing EPW file</title>"));
            // With 5.2-1 the import is accepted and goes straight to the network region
            // parameters.
            page = app.follow(app.upload(UPLOAD + "yes&filePath=plan.xls", "uploadFile", "plan.xls", Workbooks.epw("5.2-1", 2)));
            assertTrue(page, page.contains("<title>Network region parameters</title>"));

            // An intro version of 5.2-1 is refused for the custom template; US_5.2-1 is accepted.
            page = app.follow(app.upload(UPLOAD + "custom&filePath=t.xls", "uploadFile", "t.xls", custom("5.2-1")));
            assertTrue(page, page.contains("The custom template is not valid.") && page.contains(" - Invalid Version."));
            app.back();
            page = app.follow(app.upload(UPLOAD + "custom&filePath=t.xls", "uploadFile", "t.xls", custom("US_5.2-1")));
            // The system size page is pre-filled with 2 regions and 2 locations, the counts of the
            // imported workbook.
            assertTrue(page, page.contains("name=\"totalRgn\" size=\"4\" value=\"2\"")
                && page.contains("name=\"totalLoc\" size=\"4\" value=\"2\""));
            Properties session = app.session();
            assertEquals("custom", session.getProperty("DefaultParamsUsage"));
            assertEquals("2048", session.getProperty("conf.intraRgn.UDPPortMin"));
            Hashtable stored = app.persistent();
            CodecSet set = (CodecSet) ((Vector) stored.get("conf.codecSetsObj")).get(0);
            // Codec set 1 from the template: G.729 as audio codec 2, fax mode relay and 384 as the
            // direct-IP bandwidth.
            assertEquals("G.729 relay 384", set.getAudioCodec(2) + " " + set.getFaxMode() + " " + set.getMaxBandwidthCallDirectIP());
            RTCP rtcp = (RTCP) ((Vector) stored.get("conf.rtcpObj")).get(0);
            assertEquals("2 10.1.1.9 8", rtcp.getRegionNumber() + " " + rtcp.getServerIp() + " " + rtcp.getReportPeriod());

            // Without vmm the page reports missing input; back and the full post continue.
            assertTrue(app.next("totalRgn", "3", "totalLoc", "2").contains("Required input is missing."));
            app.back();
            page = app.next("totalRgn", "3", "totalLoc", "2", "vmm", "1");
            assertTrue(page, page.contains("name=\"ip\" size=\"15\" value=\"192.168.10.5\""));
            assertEquals("3", app.session().getProperty("init.totalRgn"));

            // An octet of 300 is rejected.
            assertTrue(app.next("ip", "10.0.0.300", "port", "5005", "period", "5")
                .contains("The RTCP server IP address is not valid."));
            app.back();
            page = app.next("ip", "10.9.8.7", "port", "5006", "period", "7");
            // Valid values are stored, the address as an object in the persistent file and the
            // port in the session, and the IGAR page comes next with config yes checked.
            assertTrue(page, page.contains("name=\"config\" value=\"yes\" checked"));
            assertEquals("10.9.8.7", app.persistent().get("init.defaultRtcpIpObj").toString());
            assertEquals("5006", app.session().getProperty("init.defaultRtcpPort"));

            // With IGAR configured, the location page leads on to configuration.Cabinet.
            page = app.next("config", "yes", "enable", "no");
            assertTrue(page, page.contains("value=\"Loc1\"") && page.contains("value=\"Loc2\""));
            app.next(locations("Alpha", "Beta"));
            assertTrue(app.session().getProperty("lastAccessedPage").endsWith("configuration.Cabinet"));
            page = app.back();
            assertTrue(page, page.contains("value=\"Alpha\"") && page.contains("value=\"Beta\""));

            // With IGAR not configured, the cabinets are skipped: the location page leads to
            // configuration.IpInterface, and the Cabinet step is stored as 3.
            assertTrue(app.back().contains("<title>IGAR</title>"));
            app.next("config", "no", "enable", "no");
            app.next(locations("Alpha", "Beta"));
            session = app.session();
            assertTrue(session.getProperty("lastAccessedPage").endsWith("configuration.IpInterface"));
            assertEquals("3", session.getProperty("configuration.Cabinet"));
        } finally {
            app.stop();
        }
    }

    /**
     * Ongoing administration: ImportEpw skipped, default parameters, 0 RTCP servers
     * skip Rtcp, then back to the usage options and a reset.
     */
    @Test
    public void ongoingWalkWithDefaultsAndReset() throws Exception
    {
        Webapp app = new Webapp(Webapp.copy("initongoing"));
        app.start();
        try {
            app.signIn();
            app.next();
            // choice yes skips the import page; the ImportEpw step is stored as 3, the value that
            // Rtcp gets below when vmm 0 skips it.
            String page = app.next("choice", "yes");
            assertTrue(page, page.contains("<title>Network region parameters</title>"));
            assertEquals("3", app.session().getProperty("initialization.ImportEpw"));

            // default with no file loads three codec sets and the intra-region values, all read
            // back from the stored files.
            page = app.follow(app.upload(UPLOAD + "default&filePath=", "uploadFile", "", new byte[0]));
            assertTrue(page, page.contains("<title>System size</title>"));
            Vector sets = (Vector) app.persistent().get("conf.codecSetsObj");
            assertEquals(3, sets.size());
            assertEquals("G.729", ((CodecSet) sets.get(2)).getAudioCodec(1));
            Properties session = app.session();
            assertEquals("1 3329 n", session.getProperty("conf.intraRgn.CodecSet") + " "
                + session.getProperty("conf.intraRgn.UDPPortMax") + " " + session.getProperty("conf.intraRgn.RSVPEnabled"));

            // vmm 0 sends the walk from System size straight to IGAR.
            page = app.next("totalRgn", "4", "totalLoc", "1", "vmm", "0");
            assertTrue(page, page.contains("<title>IGAR</title>"));
            session = app.session();
            assertEquals("4 1 0", session.getProperty("init.totalRgn") + " " + session.getProperty("init.totalLoc")
                + " " + session.getProperty("init.vmm"));
            assertEquals("3", session.getProperty("initialization.Rtcp"));

            // Three backs reach the usage options, which now offer a reset; reset yes clears the
            // stored initialization values.
            app.back();
            app.back();
            page = app.back();
            assertTrue(page, page.contains("name=\"reset\""));
            app.next("choice", "yes", "reset", "yes");
            session = app.session();
            assertNull(session.getProperty("init.totalRgn"));
            assertNull(session.getProperty("DefaultParamsUsage"));
            assertNull(session.getProperty("EnableIGAR"));
        } finally {
            app.stop();
        }
    }

    /**
     * The upload parser on its own: fields and two files in one buffer keep both files,
     * and a field and a file that each end across a buffer fill, read 8 bytes at a time,
     * keep the file whole.
     */
    @Test
    public void uploadParserKeepsEveryFile() throws Exception
    {
        // Temporary folder under target that receives the files the parser writes, each named
        // after its part's filename.
        File dir = Files.createTempDirectory(new File("target").toPath(), "upload").toFile();
        String type = "multipart/form-data; boundary=nrwPart";
        MultipartParser parser = new MultipartParser(dir.getPath());
        // Two file parts in one body: both files are written, and getFileName gives the last one,
        // b.xls.
        parser.parse(type, new ByteArrayInputStream(multipart("note", null, "n",
            "uploadFile", "a.xls", "AAA", "uploadFile", "b.xls", "BBB", "submit", null, "OK")));
        assertEquals("b.xls AAA BBB", parser.getFileName() + " " + text(dir, "a.xls") + " " + text(dir, "b.xls"));

        // The same 128 * 1024 - 2 = 131070 x's are used for the note field and the file.
        char[] big = new char[128 * 1024 - 2];
        Arrays.fill(big, 'x');
        String data = new String(big);
        // The wrapper hands out at most 8 bytes per read, so the parser sees every boundary split
        // over many reads.
        parser.parse(type, new FilterInputStream(new ByteArrayInputStream(multipart("note", null, data, "uploadFile", "big.xls", data))) {
            public int read(byte[] b, int off, int len) throws IOException
            {
                return super.read(b, off, Math.min(len, 8));
            }
        });
        // The file must arrive byte for byte, with nothing lost or added where reads end.
        assertArrayEquals(data.getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(new File(dir, "big.xls").toPath()));
    }

    /** A multipart/form-data body of (name, file name or null, value) parts, boundary nrwPart. */
    private static byte[] multipart(String... parts)
    {
        // Each part is the boundary line, a Content-Disposition with the name and, when the second
        // entry is not null, a filename, then a blank line, the value and CRLF. The arguments must
        // come in threes.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < parts.length; i += 3) {
            b.append("--nrwPart\r\nContent-Disposition: form-data; name=\"").append(parts[i])
                .append(parts[i + 1] == null ? "" : "\"; filename=\"" + parts[i + 1]).append("\"\r\n\r\n")
                .append(parts[i + 2]).append("\r\n");
        }
        // Closing boundary; ISO-8859-1 makes each char one byte.
        return b.append("--nrwPart--\r\n").toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String text(File dir, String name) throws IOException
    {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** Location form fields for two locations with the given names. */
    private static String[] locations(String first, String second)
    {
        // Location 2 uses sign -, 03:30 and rule 1, so its values differ from location 1.
        return new String[] {"name1", first, "sign1", "+", "hr1", "05", "min1", "00", "rule1", "0", "dispParam1", "1",
            "name2", second, "sign2", "-", "hr2", "03", "min2", "30", "rule2", "1", "dispParam2", "1"};
    }

    /** A small custom template: one codec set, intra-region values, one non-default RTCP server. */
    private static byte[] custom(String introVersion) throws IOException
    {
        // Four sheets: intro, codec sets, intra region and non-default RTCP; the argument goes
        // into IntroVersion, which the upload page checks.
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("Intro");
        row(s, 0, "2#0");
        row(s, 2, "IntroVersion", introVersion);
        row(s, 3, "NRWVersion", "5.2-1 or later");
        s = wb.createSheet("Codec Sets");
        row(s, 0, "5#2");
        row(s, 2, null, "G.711MU", "n", 2, null, "AU#1#1");
        row(s, 3, null, "G.729", "n", 2, null, "AU#1#2");
        for (int k = 3; k <= 7; k++) {
            row(s, k + 1, null, null, null, null, null, "AU#1#" + k);
        }
        row(s, 9, null, "none", null, null, null, "ME#1#1");
        row(s, 10, null, null, null, null, null, "ME#1#2");
        row(s, 11, null, null, null, null, null, "ME#1#3");
        row(s, 12, null, null, null, "n", null, "IP#1#1");
        row(s, 13, null, null, null, 384, "kbits", "IP#1#2");
        String[] modes = {"relay", "off", "US", "n"};
        for (int k = 1; k <= 4; k++) {
            row(s, 13 + k, null, null, modes[k - 1], 0, null, "FX#1#" + k);
        }
        row(s, 18, null, null, null, null, null, "GoToIP");
        row(s, 20, null, null, null, null, null, "GoToIP");
        s = wb.createSheet("Intra Region");
        row(s, 0, "2#1");
        // Intra-region values; UMIN 2048 is read back as conf.intraRgn.UDPPortMin after the
        // import.
        Object[][] intra = {{1, "CS"}, {2048, "UMIN"}, {3329, "UMAX"}, {46, "CP"}, {46, "AP"}, {26, "VP"}, {6, "C8"},
            {6, "A8"}, {"y", "INP"}, {"y", "IP"}, {"n", "IH"}, {"y", "RTCP"}, {"y", "DS"}, {"n", "RSVP"}, {null, "End_ID"}};
        for (int i = 0; i < intra.length; i++) {
            row(s, 2 + i, intra[i]);
        }
        s = wb.createSheet("Non-Default RTCP");
        row(s, 0, "2#4");
        row(s, 2, 2, "10.1.1.9", 5005, 8, "NRN#1");
        row(s, 3, null, null, null, null, "End_ID");
        return Workbooks.bytes(wb);
    }
}
