package com.jaltatia.nrw;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Test workbooks (.xls) in the formats the upload pages parse, built with POI.
 */
public class Workbooks
{
    /**
     * A small EPW workbook: the given number of regions (LDN extensions 3001...),
     * 2 locations, one RTCP server, IGAR configured and enabled.
     */
    public static byte[] epw(String nrwVersion, int regions) throws IOException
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
        Object[][] limits = {{regions, "NRCNT"}, {2, "LOCCNT"}, {1, "RTCPCNT"}, {"192.168.10.5", "IPADD"}, {5005, "PORT"},
            {5, "RPERIOD"}, {"yes", "CONFIGAR"}, {"yes", "ENIGAR"}, {null, "End_ID"}};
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
        for (int n = 1; n <= regions; n++) {
            Object[] cells = new Object[21];
            cells[0] = "NR" + n;
            cells[1] = 1;
            cells[2] = "example.com";
            cells[3] = 3000 + n;
            cells[17] = "n";
            cells[18] = 61440;
            cells[19] = 61444;
            cells[20] = "NR#" + n;
            row(s, 1 + n, cells);
        }
        Object[] end = new Object[21];
        end[20] = "End_ID";
        row(s, 2 + regions, end);
        return bytes(wb);
    }

    /** One row: String = text cell, Number = numeric cell, null = existing empty cell. */
    public static void row(HSSFSheet sheet, int index, Object... cells)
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

    public static byte[] bytes(HSSFWorkbook wb) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        wb.write(out);
        wb.close();
        return out.toByteArray();
    }
}
