package com.jaltatia.nrw.initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltatia.nrw.Webapp;
import com.jaltatia.nrw.configuration.CodecSet;
import com.jaltatia.nrw.configuration.RTCP;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * Initialization pages through the running webapp: two walks from the Checklist
 * to the first configuration page, initial administration with imports and
 * ongoing administration with defaults and a reset.
 */
public class InitializationTest
{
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

            page = app.follow(app.upload(UPLOAD + "yes&filePath=plan.xls", "uploadFile", "plan.xls", epw("5.2-2")));
            assertTrue(page, page.contains("The EPW file is not valid.") && page.contains(" - Invalid Version."));
            assertTrue(app.back().contains("<title>Importing EPW file</title>"));
            page = app.follow(app.upload(UPLOAD + "yes&filePath=plan.xls", "uploadFile", "plan.xls", epw("5.2-1")));
            assertTrue(page, page.contains("<title>Network region parameters</title>"));

            page = app.follow(app.upload(UPLOAD + "custom&filePath=t.xls", "uploadFile", "t.xls", custom("5.2-1")));
            assertTrue(page, page.contains("The custom template is not valid.") && page.contains(" - Invalid Version."));
            app.back();
            page = app.follow(app.upload(UPLOAD + "custom&filePath=t.xls", "uploadFile", "t.xls", custom("US_5.2-1")));
            assertTrue(page, page.contains("name=\"totalRgn\" size=\"4\" value=\"2\"")
                && page.contains("name=\"totalLoc\" size=\"4\" value=\"2\""));
            Properties session = session(app);
            assertEquals("custom", session.getProperty("DefaultParamsUsage"));
            assertEquals("2048", session.getProperty("conf.intraRgn.UDPPortMin"));
            Hashtable stored = persistent(app);
            CodecSet set = (CodecSet) ((Vector) stored.get("conf.codecSetsObj")).get(0);
            assertEquals("G.729 relay 384", set.getAudioCodec(2) + " " + set.getFaxMode() + " " + set.getMaxBandwidthCallDirectIP());
            RTCP rtcp = (RTCP) ((Vector) stored.get("conf.rtcpObj")).get(0);
            assertEquals("2 10.1.1.9 8", rtcp.getRegionNumber() + " " + rtcp.getServerIp() + " " + rtcp.getReportPeriod());

            assertTrue(app.next("totalRgn", "3", "totalLoc", "2").contains("Required input is missing."));
            app.back();
            page = app.next("totalRgn", "3", "totalLoc", "2", "vmm", "1");
            assertTrue(page, page.contains("name=\"ip\" size=\"15\" value=\"192.168.10.5\""));
            assertEquals("3", session(app).getProperty("init.totalRgn"));

            assertTrue(app.next("ip", "10.0.0.300", "port", "5005", "period", "5")
                .contains("The RTCP server IP address is not valid."));
            app.back();
            page = app.next("ip", "10.9.8.7", "port", "5006", "period", "7");
            assertTrue(page, page.contains("name=\"config\" value=\"yes\" checked"));
            assertEquals("10.9.8.7", persistent(app).get("init.defaultRtcpIpObj").toString());
            assertEquals("5006", session(app).getProperty("init.defaultRtcpPort"));

            page = app.next("config", "yes", "enable", "no");
            assertTrue(page, page.contains("value=\"Loc1\"") && page.contains("value=\"Loc2\""));
            app.next(locations("Alpha", "Beta"));
            assertTrue(session(app).getProperty("lastAccessedPage").endsWith("configuration.Cabinet"));
            page = app.back();
            assertTrue(page, page.contains("value=\"Alpha\"") && page.contains("value=\"Beta\""));

            assertTrue(app.back().contains("<title>IGAR</title>"));
            app.next("config", "no", "enable", "no");
            app.next(locations("Alpha", "Beta"));
            session = session(app);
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
            String page = app.next("choice", "yes");
            assertTrue(page, page.contains("<title>Network region parameters</title>"));
            assertEquals("3", session(app).getProperty("initialization.ImportEpw"));

            page = app.follow(app.upload(UPLOAD + "default&filePath=", "uploadFile", "", new byte[0]));
            assertTrue(page, page.contains("<title>System size</title>"));
            Vector sets = (Vector) persistent(app).get("conf.codecSetsObj");
            assertEquals(3, sets.size());
            assertEquals("G.729", ((CodecSet) sets.get(2)).getAudioCodec(1));
            Properties session = session(app);
            assertEquals("1 3329 n", session.getProperty("conf.intraRgn.CodecSet") + " "
                + session.getProperty("conf.intraRgn.UDPPortMax") + " " + session.getProperty("conf.intraRgn.RSVPEnabled"));

            page = app.next("totalRgn", "4", "totalLoc", "1", "vmm", "0");
            assertTrue(page, page.contains("<title>IGAR</title>"));
            session = session(app);
            assertEquals("4 1 0", session.getProperty("init.totalRgn") + " " + session.getProperty("init.totalLoc")
                + " " + session.getProperty("init.vmm"));
            assertEquals("3", session.getProperty("initialization.Rtcp"));

            app.back();
            app.back();
            page = app.back();
            assertTrue(page, page.contains("name=\"reset\""));
            app.next("choice", "yes", "reset", "yes");
            session = session(app);
            assertNull(session.getProperty("init.totalRgn"));
            assertNull(session.getProperty("DefaultParamsUsage"));
            assertNull(session.getProperty("EnableIGAR"));
        } finally {
            app.stop();
        }
    }

    /** Location form fields for two locations with the given names. */
    private static String[] locations(String first, String second)
    {
        return new String[] {"name1", first, "sign1", "+", "hr1", "05", "min1", "00", "rule1", "0", "dispParam1", "1",
            "name2", second, "sign2", "-", "hr2", "03", "min2", "30", "rule2", "1", "dispParam2", "1"};
    }

    /** A small EPW workbook: 2 regions, 2 locations, one RTCP server, IGAR configured. */
    private static byte[] epw(String nrwVersion) throws IOException
    {
        HSSFWorkbook wb = new HSSFWorkbook();
        HSSFSheet s = wb.createSheet("Intro");
        row(s, 0, "2#0");
        row(s, 2, "IntroVersion", "5.2-1");
        row(s, 3, "NRWVersion", nrwVersion);
        // a note whose Latin-1 bytes read as UTF-8 sequences: lost bytes under a UTF-8 decoding of the upload
        row(s, 6, new String(new char[300]).replace("\0", "\u00c3\u00a9"));
        s = wb.createSheet("NRW Limits");
        row(s, 0, "2#1");
        Object[][] limits = {{2, "NRCNT"}, {2, "LOCCNT"}, {1, "RTCPCNT"}, {"192.168.10.5", "IPADD"}, {5005, "PORT"},
            {5, "RPERIOD"}, {"yes", "CONFIGAR"}, {"no", "ENIGAR"}, {null, "End_ID"}};
        for (int i = 0; i < limits.length; i++) {
            row(s, 2 + i, limits[i]);
        }
        s = wb.createSheet("Locations");
        row(s, 0, "2#6");
        row(s, 2, "Loc1", "+", "05", "00", 0, 1, "LOC#1");
        row(s, 3, "Loc2", "+", "05", "00", 0, 1, "LOC#2");
        row(s, 4, null, null, null, null, null, null, "End_ID");
        s = wb.createSheet("Network Regions");
        row(s, 0, "2#20");
        for (int n = 1; n <= 2; n++) {
            Object[] cells = new Object[21];
            cells[0] = "NR" + n;
            cells[1] = 1;
            cells[2] = "example.com";
            cells[17] = "n";
            cells[18] = 61440;
            cells[19] = 61444;
            cells[20] = "NR#" + n;
            row(s, 1 + n, cells);
        }
        Object[] end = new Object[21];
        end[20] = "End_ID";
        row(s, 4, end);
        return bytes(wb);
    }

    /** A small custom template: one codec set, intra-region values, one non-default RTCP server. */
    private static byte[] custom(String introVersion) throws IOException
    {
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
        Object[][] intra = {{1, "CS"}, {2048, "UMIN"}, {3329, "UMAX"}, {46, "CP"}, {46, "AP"}, {26, "VP"}, {6, "C8"},
            {6, "A8"}, {"y", "INP"}, {"y", "IP"}, {"n", "IH"}, {"y", "RTCP"}, {"y", "DS"}, {"n", "RSVP"}, {null, "End_ID"}};
        for (int i = 0; i < intra.length; i++) {
            row(s, 2 + i, intra[i]);
        }
        s = wb.createSheet("Non-Default RTCP");
        row(s, 0, "2#4");
        row(s, 2, 2, "10.1.1.9", 5005, 8, "NRN#1");
        row(s, 3, null, null, null, null, "End_ID");
        return bytes(wb);
    }

    /** One row: String = text cell, Number = numeric cell, null = existing empty cell. */
    private static void row(HSSFSheet sheet, int index, Object... cells)
    {
        HSSFRow row = sheet.createRow(index);
        for (int c = 0; c < cells.length; c++) {
            if (cells[c] instanceof String) {
                row.createCell(c).setCellValue((String) cells[c]);
            } else if (cells[c] instanceof Number) {
                row.createCell(c).setCellValue(((Number) cells[c]).doubleValue());
            } else {
                row.createCell(c);
            }
        }
    }

    private static byte[] bytes(HSSFWorkbook wb) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        wb.close();
        return out.toByteArray();
    }

    /** log/session.dat: attributes and step statuses. */
    private static Properties session(Webapp app) throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(app.file("log/session.dat"))) {
            p.load(in);
        }
        return p;
    }

    /** log/persist_obj.dat: the persistent objects. */
    private static Hashtable persistent(Webapp app) throws Exception
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(app.file("log/persist_obj.dat")))) {
            return (Hashtable) in.readObject();
        }
    }
}
