/*
 * Reads a custom template from a legacy binary Excel workbook through Apache POI's HSSF classes,
 * checks its shape and version, and loads three configuration sheets into the SessionManager. The
 * static exec method builds the parser, which opens the workbook and fills the m_idKeys table in
 * init. It then runs the sheet count check, the two Intro version checks, and the Codec Sets,
 * Intra Region and Non-Default RTCP parsers in that fixed order, throwing at the first failure.
 * Each sheet's A1 cell holds "#"-separated numbers that point to where its ID cells start. The
 * parsers look up each ID in m_idKeys and read the data cells to the left of the ID column.
 * Results are stored as session attributes or persistent objects, which are saved only after every
 * step has passed.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.configuration.CodecSet;
import com.jaltatia.nrw.configuration.RTCP;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * The constructor is private, so instances exist only inside exec; each instance holds one opened
 * workbook for one source path.
 */
public class CustomTemplateParser {

	/**
	 * isValidNumOfSheet requires exactly this many sheets, so a workbook with an extra or a
	 * missing sheet is rejected before any parsing.
	 */
	private static final int TOTAL_SHEET		= 4;			// #sheet
	/**
	 * The text after the first underscore of the IntroVersion value must start with this prefix;
	 * for example "US_5.2-3" passes because "5.2-3" starts with "5.2-".
	 */
	private static final String SHEET_VERSION	= "5.2-";
	/**
	 * Compared with equals in isValidNRWVersion, so the cell text must match exactly, including
	 * case and spaces.
	 */
	private static final String NRW_VERSION		= "5.2-1 or later";
	private static final short ROW_ID_POINTER	= 0;			// ID in first row of each sheet
	private static final short COL_ID_POINTER	= 0;			// ID in first column of each sheet
	private static final String UNDERSCORE 		= "_"; 			// Separator for Identifiers

	// Keys for ID Pointer
	private static final String GO_TO			= "GoTo";
	/**
	 * These markers appear in the Codec Sets ID column; parseCodecSet moves its row index 2, 1 and
	 * 2 extra rows for GoTo, GoToIP and GoToFax, on top of the loop's own step.
	 */
	private static final String GO_TO_IP		= "GoToIP";
	private static final String GO_TO_FAX		= "GoToFax";

	/**
	 * End_ID ends every parser with success; Last_ID is honoured only on the Intra Region sheet,
	 * where it skips two extra rows.
	 */
	private static final String END_ID			= "End_ID";
	private static final String LAST_ID			= "Last_ID";
	private static final String INTRO			= "Intro";
	/**
	 * Sheet names serve both for getSheet lookups and as prefixes of the m_idKeys keys, so
	 * renaming a sheet in the template breaks both.
	 */
	private static final String CODECSET		= "Codec Sets";
	private static final String INTRAREG		= "Intra Region";
	private static final String RTCP			= "Non-Default RTCP";

	// Keys for Introduction
	private static final String INTRO_VERSION	= "IntroVersion";
	/**
	 * Expected one row below the IntroVersion ID cell, in the same column.
	 */
	private static final String WIZARD_VERSION	= "NRWVersion";
	/**
	 * The only country code registered in m_idKeys, so only version strings beginning "US_" pass
	 * isValidVersion.
	 */
	private static final String USA				= "US";

	// Keys for Codec Sets
	private static final String CODECSET_AU		= "AU";
	/**
	 * init maps each "Codec Sets.<code>" key to the same code, and parseCodecSet compares the
	 * looked-up value against these constants to pick a branch.
	 */
	private static final String CODECSET_ME		= "ME";
	private static final String CODECSET_IP		= "IP";
	private static final String CODECSET_FX		= "FX";

	// Keys for Intra Region
	private static final String INTRAREG_CS		= "CS";
	/**
	 * In init, each Intra Region code maps to an attribute name that parseIntraReg stores under
	 * the "conf.intraRgn." prefix.
	 */
	private static final String INTRAREG_UMAX	= "UMAX";
	private static final String INTRAREG_UMIN	= "UMIN";
	private static final String INTRAREG_CP		= "CP";
	private static final String INTRAREG_AP		= "AP";
	private static final String INTRAREG_VP		= "VP";
	private static final String INTRAREG_C8		= "C8";
	private static final String INTRAREG_A8		= "A8";
	private static final String INTRAREG_INP	= "INP";
	/**
	 * Has the same text as CODECSET_IP, but the two never clash because their keys carry different
	 * sheet prefixes.
	 */
	private static final String INTRAREG_IP		= "IP";
	private static final String INTRAREG_IH		= "IH";
	private static final String INTRAREG_RTCP	= "RTCP";
	private static final String INTRAREG_DS		= "DS";
	private static final String INTRAREG_RSVP	= "RSVP";
	private static final String INTRAREG_RR		= "RR";
	private static final String INTRAREG_RF		= "RF";
	private static final String INTRAREG_RP		= "RP";
	private static final String INTRAREG_RU		= "RU";

	// Keys for RTCP
	private static final String RTCP_NRN		= "NRN";
	/**
	 * parseRTCP only tests whether an ID's first part is one of these four codes; any of them
	 * triggers the same full row read.
	 */
	private static final String RTCP_SRVIP		= "IP";
	private static final String RTCP_PORT		= "PRT";
	private static final String RTCP_RP			= "RP";

	// Error Messages
	private static final String ERR_0			= "Invalid Custom Template: ";
	/**
	 * exec appends one of these to ERR_0 plus the source path and throws at once, so only the
	 * first failing step is reported.
	 */
	private static final String ERR_1			= " - Invalid Number of Sheets.";
	private static final String ERR_2			= " - Invalid Version.";
	private static final String ERR_3			= " - Invalid Sheet: ";

	// Log Messages
	private static final String LOG_0			= "Not Found ID Pointer for sheet: ";
	/**
	 * LOG_DATATYPE messages end with "row#column" of the offending cell.
	 */
	private static final String LOG_1			= "Validating Version: ";
	private static final String LOG_2			= "Parsing ";
	private static final String LOG_DATATYPE	= ": Invalid data type: ";
	private static final String LOG_ID			= ": ID not found: ";

	private String m_sourceFile;
	private HSSFWorkbook m_wb;

	/**
	 * Raw Hashtable keyed by "SheetName.CODE" strings, except the bare "US" key; that key's value
	 * is a Locale, and all other values are Strings, so each reader casts according to the key it
	 * used.
	 */
	private Hashtable m_idKeys;

	// Attributes to be parseable
	private Locale m_country;

	/**
	 * Receives logs, attributes and persistent objects; it must be non-null, because the
	 * constructor uses it before anything else.
	 */
	private SessionManager m_sessMgr;



	/**
	 * Opens the file, wraps it in a POIFSFileSystem and builds an HSSFWorkbook, so a missing file
	 * or a non-.xls file fails here with an IOException before any validation; init runs last so
	 * the key table is ready for every later step.
	 */
	private CustomTemplateParser(SessionManager sessMgr, String source) throws FileNotFoundException, IOException {
		this.m_sessMgr = sessMgr;
		m_sessMgr.getLogger().debug(this, "Entering CustomTemplateParser");

		setSource(source);
		FileInputStream in = new FileInputStream(source);
		POIFSFileSystem fs = new POIFSFileSystem(in);
		this.setWorkbook(new HSSFWorkbook(fs));

		init();
	}

	/**
	 * Builds the lookup table shared by all parsers; for example the key "Intra Region.UMAX"
	 * yields "UDPPortMax", which parseIntraReg turns into the attribute
	 * "conf.intraRgn.UDPPortMax".
	 */
	private void init() {
		m_idKeys = new Hashtable<String, Object>();
		String tmp = "";
		String dot = ".";

		// Introduction
		m_idKeys.put(USA, Locale.US);

		// Codec Sets
		tmp = CODECSET + dot;
		// Values equal their own codes, so a lookup on "Codec Sets.AU" yields "AU" for the branch
		// test.
		m_idKeys.put(tmp+CODECSET_AU, "AU");
		m_idKeys.put(tmp+CODECSET_ME, "ME");
		m_idKeys.put(tmp+CODECSET_IP, "IP");
		m_idKeys.put(tmp+CODECSET_FX, "FX");

		// Intra Region
		tmp = INTRAREG + dot;
		// Values are attribute name suffixes, not cell addresses; adding a new Intra Region ID
		// only needs a new entry here and the matching row in the sheet.
		m_idKeys.put(tmp+INTRAREG_CS, "CodecSet");
		m_idKeys.put(tmp+INTRAREG_UMAX, "UDPPortMax");
		m_idKeys.put(tmp+INTRAREG_UMIN, "UDPPortMin");
		m_idKeys.put(tmp+INTRAREG_CP, "CallCtrlPHB");
		m_idKeys.put(tmp+INTRAREG_AP, "AudioPHB");
		m_idKeys.put(tmp+INTRAREG_VP, "VideoPHB");
		m_idKeys.put(tmp+INTRAREG_C8, "CallCtrl8021p");
		m_idKeys.put(tmp+INTRAREG_A8, "Audio8021p");
		m_idKeys.put(tmp+INTRAREG_INP, "IntraRgnIpDirectAudio");
		m_idKeys.put(tmp+INTRAREG_IP, "InterRgnIpDirectAudio");
		m_idKeys.put(tmp+INTRAREG_IH, "IpAudioHairpinning");

		m_idKeys.put(tmp+INTRAREG_RTCP, "RTCPReportingEnabled");
		m_idKeys.put(tmp+INTRAREG_DS, "UseDefaultSrvParams");

		m_idKeys.put(tmp+INTRAREG_RSVP, "RSVPEnabled");
		m_idKeys.put(tmp+INTRAREG_RR, "RSVPRefreshRate");
		m_idKeys.put(tmp+INTRAREG_RF, "RetryRsvpFailureEnabled");
		m_idKeys.put(tmp+INTRAREG_RP, "RSVPProfile");
		m_idKeys.put(tmp+INTRAREG_RU, "RSVPUnreservedPHB");

		// RTCP
		tmp = RTCP + dot;
		// NRN maps to its own key; parseRTCP never reads the value, only checks that the key
		// exists.
		m_idKeys.put(tmp+RTCP_NRN, tmp+RTCP_NRN);
		m_idKeys.put(tmp+RTCP_SRVIP, "SrvIpAddr");
		m_idKeys.put(tmp+RTCP_PORT, "SrvPort");
		m_idKeys.put(tmp+RTCP_RP, "RTCPReportingPeriod");
	}

	private String getSource() { 						return this.m_sourceFile; }
	private void setSource(String path) { 				this.m_sourceFile = path; }
	private HSSFWorkbook getWorkbook() { 				return this.m_wb; }
	private void setWorkbook(HSSFWorkbook hssfWB) { 	this.m_wb = hssfWB; }
	private Locale getCountry() {						return this.m_country; }
	private void setCountry(Locale locale) {			this.m_country = locale; }

	/*
	 * Basic Validations
	 */
	private boolean isValidNumOfSheet() {
		// The count must be exactly equal, not a minimum.
		return this.getWorkbook().getNumberOfSheets() == TOTAL_SHEET;
	}

	/**
	 * Reads cell A1 of the named sheet as text; with oneID it splits at the first "#" only, so
	 * "5#2" gives row 5 and column 2; otherwise it splits at every "#", so "6#10#35" gives column
	 * 6 and set start rows 10 and 35. A missing sheet, row or cell, or a non-text A1, ends in a
	 * NullPointerException, which the callers catch as their failure path.
	 */
	private String[] getIDPointer(String sheetName, boolean oneID) throws NullPointerException {
		HSSFSheet sheet = this.getWorkbook().getSheet(sheetName);
		HSSFRow row = sheet.getRow(ROW_ID_POINTER);
		HSSFCell cell = row.getCell(COL_ID_POINTER);

		// A pointer typed as a number is rejected; it must be stored as text.
		if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
			String[] result;
			if (oneID) 	result = cell.getStringCellValue().split("#", 2);
			else		result = cell.getStringCellValue().split("#");
			return result;
		} else {
			m_sessMgr.getLogger().error(this, LOG_0 + sheetName);
			// Thrown on purpose so that every caller's NullPointerException handler turns a bad
			// pointer into a false result.
			throw new NullPointerException();
		}
	}

	/*
	 * Introduction Validation
	 */
	private boolean isValidVersion() {
		// Expects the text IntroVersion at the pointed cell and the version in the next column;
		// the value splits at the first underscore into a country key and a sheet version, so
		// "US_5.2-1" sets the country to US and is accepted.
		try {
			String[] pts = this.getIDPointer(INTRO, true);

			HSSFSheet sheet = this.getWorkbook().getSheet(INTRO);

			// Get ID Cell
			HSSFRow row = sheet.getRow(Integer.parseInt(pts[0]));
			int col = Integer.parseInt(pts[1]);
			HSSFCell cell = row.getCell((short) col);
			// Check ID Type and Value
			if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING && cell.getStringCellValue().equals(INTRO_VERSION)) {
				// The value always sits one column to the right of its ID cell.
				cell = row.getCell((short) (col+1));
				if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					String[] version = cell.getStringCellValue().split(UNDERSCORE, 2);
					// Validate Template and Sheet Versions
					if (m_idKeys.containsKey(version[0])) {
						// The country is set before the sheet version prefix is tested, so it may
						// already be set even when this method returns false.
						setCountry((Locale) m_idKeys.get(version[0]));
						// Validate Sheet Version Format
						if (version[1].startsWith(SHEET_VERSION)) return true;
					}
				}
			}
		} catch (NullPointerException e) { m_sessMgr.getLogger().error(this, LOG_1 + " " + e); }

		// Reached when the ID text, a cell type, the country key or the version prefix does not
		// match, or when a NullPointerException was caught.
		return false;
	}

	private boolean isValidNRWVersion() {
		// Uses the same Intro pointer as isValidVersion but reads one row lower, where the
		// NRWVersion ID and its exact value are expected.
		try {
			String[] pts = this.getIDPointer(INTRO, true);

			HSSFSheet sheet = this.getWorkbook().getSheet(INTRO);

			// Get ID Cell
			HSSFRow row = sheet.getRow(Integer.parseInt(pts[0])+1);
			int col = Integer.parseInt(pts[1]);
			HSSFCell cell = row.getCell((short) col);
			// Check ID Type and Value
			if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING && cell.getStringCellValue().equals(WIZARD_VERSION)) {
				cell = row.getCell((short) (col+1));
				if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					// The text is compared without trimming.
					String version = cell.getStringCellValue();
					// Validate Wizard Version
					if (version.equals(NRW_VERSION)) return true;
				}
			}
		} catch (NullPointerException e) { m_sessMgr.getLogger().error(this, LOG_1 + " " + e); }

		return false;
	}

	/*
	 * Codec Sets
	 */
	private boolean parseCodecSet() {
		// pts[0] is the ID column and each later entry is the start row of codec set i, counted
		// from 1. Each ID reads "TYPE#set#index": for example "AU#2#3" is audio row 3 of set 2.
		// Data sits left of the ID column, and each set is scanned through a window of at most 20
		// rows.
		try {
			m_sessMgr.getLogger().debug(this, "parseCodecSet", "Entering parseCodecSet");
			String[] pts = this.getIDPointer(CODECSET, false);

			int rowNum = 0;
			int colNum = Integer.parseInt(pts[0]);
			HSSFSheet sheet = this.getWorkbook().getSheet(CODECSET);

			// The key prefix for m_idKeys lookups; it never changes despite its name.
			String prevId = CODECSET + ".";
			String id[];
			String codecType = "";
			int setNum = 0;
			int codSetNum = 0;
			Vector<CodecSet> vecCodecs = new Vector<CodecSet>();
			// Becomes true once an AU row of the current set has been read; it gates the ME, IP
			// and FX rows and decides whether the set is added to the vector.
			boolean objectFormed = false;
			// Once one AU row of a set is accepted, the later AU rows of that set are read even if
			// their codec cell is blank.
			boolean rowRead = false;

			// Starts at 1 because pts[0] holds the column; i is also the set number that every ID
			// in the window must carry.
			for (int i = 1; i < pts.length; i++) {
				rowNum = Integer.parseInt(pts[i]);
				m_sessMgr.getLogger().debug(this,"parseCodecSet: Codec set :"+i+": at row:"+rowNum);
				CodecSet pCodecSet = new CodecSet(i);
				m_sessMgr.getLogger().debug(this,"parseCodecSet: After forming Object");
				// The window is fixed at 20 rows from the start row; End_ID or any error returns
				// before the window ends, and the GoTo markers advance ir inside it.
				for (int ir = rowNum; ir < (rowNum + 20); ir++) {
					HSSFRow row = sheet.getRow(ir);
					m_sessMgr.getLogger().debug(this,"parseCodecSet: AT row num:"+ir);
					HSSFCell cell = row.getCell((short) colNum);
					int cellType;
					// Every row read in the window must have a text ID cell; a blank or numeric ID
					// aborts the whole sheet.
					if (cell.getCellType() != HSSFCell.CELL_TYPE_STRING) {
						m_sessMgr.getLogger().error(this, LOG_2 + CODECSET + LOG_DATATYPE + ir + "#" + colNum);
						return false;
					}

					// Splits into at most three parts, so "FX#3#4" gives type FX, set 3, index 4;
					// marker IDs such as GoTo have a single part and fail the key lookup before
					// id[1] is used.
					id = cell.getStringCellValue().split("#", 3);

					if (m_idKeys.containsKey(prevId+id[0])) {
						codecType = (String) m_idKeys.get(prevId+id[0]);
						m_sessMgr.getLogger().debug(this,"parseCodecSet: Codec Type is:"+codecType);

						// Validate ID Num
						setNum = Integer.parseInt(id[1]);

						// Rejects rows that belong to a different set than the one whose start row
						// led here.
						if (setNum != i) {
							m_sessMgr.getLogger().error(this, "Parsing Codec Sets: ID Miss Matched: Expected " + i + " - Got " + setNum);
							return false;
						}

						// Any row with index 1 starts a new group and clears rowRead, so a set
						// numbered 4 or higher must qualify again on its first codec row.
						codSetNum = Integer.parseInt(id[2]);
						if(codSetNum == 1) {
							rowRead = false;
						}
						// ID Valid
						// Get Data depending on the Sub-Sheet
						if (codecType.equals(CODECSET_AU)) {
							cell = row.getCell((short) (colNum - 4));
							cellType = cell.getCellType();
							
							// From the fourth set on, a set is only read if its first codec cell is filled
							if (rowRead || (i < 4) || (i >= 4 && codSetNum== 1 && cellType != HSSFCell.CELL_TYPE_BLANK)) {
								if (cellType == HSSFCell.CELL_TYPE_STRING
										|| cellType == HSSFCell.CELL_TYPE_BLANK) {
									// Text or blank cells are accepted for the audio codec and
									// silence suppression columns (col-4 and col-3).
									pCodecSet.setAudioCodec(codSetNum, cell.getStringCellValue());
									m_sessMgr.getLogger().debug(this,"parseCodecSet: Setting Audio Codec");
	
									cell = row.getCell((short) (colNum - 3));
									cellType = cell.getCellType();
	
									if (cellType == HSSFCell.CELL_TYPE_STRING
											|| cellType == HSSFCell.CELL_TYPE_BLANK) {
										pCodecSet.setSilenceSuppression(codSetNum,
												cell.getStringCellValue());
	
										cell = row.getCell((short) (colNum - 2));
										cellType = cell.getCellType();
	
										if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
											// The numeric frames value is cast to int before
											// conversion, so 2.0 becomes "2" and any fraction is
											// dropped.
											pCodecSet.setFramesPerPkt(codSetNum,String.valueOf((int) cell.getNumericCellValue()));
											m_sessMgr.getLogger().debug(this,"parseCodecSet: Setting Frames");
	
										} else if (cellType == HSSFCell.CELL_TYPE_BLANK) {
											pCodecSet.setFramesPerPkt(codSetNum, "");
										} else {
											m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
															+ LOG_DATATYPE + ir + "#"
															+ (colNum - 2));
											return false;
										}
	
									} else {
										m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
														+ LOG_DATATYPE + ir + "#"
														+ (colNum - 3));
										return false;
									}
	
								} else {
									m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
													+ LOG_DATATYPE + ir + "#"
													+ (colNum - 4));
									return false;
								}
								objectFormed = true;
								rowRead = true;
							} else {
								// A skipped AU row leaves the set unformed, so its remaining rows
								// are ignored and the set is not added.
								objectFormed = false;
							}
						} else if (codecType.equals(CODECSET_ME)) {
							
							if(objectFormed){
								// Media encryption is read from the same column as the audio
								// codec, four columns left of the ID.
								cell = row.getCell((short) (colNum - 4));
								cellType = cell.getCellType();
								
								if (cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK) {
								pCodecSet.setMediaEncryption(codSetNum, cell
										.getStringCellValue());
								m_sessMgr.getLogger().debug(this,"parseCodecSet: Setting Media");
								} else {
									m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
													+ LOG_DATATYPE + ir + "#"
													+ (colNum - 4));
									return false;
								}
							}
						} else if (codecType.equals(CODECSET_IP)) {
							if(objectFormed){
								// Index 1 reads a direct IP flag from col-2, and index 2 reads the
								// maximum bandwidth from col-2 and its unit text from col-1.
								cell = row.getCell((short) (colNum - 2));
								cellType = cell.getCellType();
								m_sessMgr.getLogger().debug(this,"parseCodecSet: Cell Type for Direct IP :"+cellType);
								if (cellType == HSSFCell.CELL_TYPE_STRING || cellType==HSSFCell.CELL_TYPE_NUMERIC|| cellType== HSSFCell.CELL_TYPE_BLANK) {
									if(codSetNum ==1){
										// Only "y", in either case, gives true; any other text
										// gives false.
										if(cell.getStringCellValue().equalsIgnoreCase("y")){
											pCodecSet.setAllowDirectIPCodecs(true);
										}else
										{
											pCodecSet.setAllowDirectIPCodecs(false);
										}
									}else if(codSetNum ==2){
										pCodecSet.setMaxBandwidthCallDirectIP((int)cell
												.getNumericCellValue());
									}
										

									m_sessMgr.getLogger().debug(this,"parseCodecSet: Setting Direct IP multimedia allowed");
								if(codSetNum ==2){
									cell = row.getCell((short) (colNum - 1));
									cellType = cell.getCellType();
									m_sessMgr.getLogger().debug(this,"parseCodecSet: Cell Type for Direct IP :"+cellType);
	
									if (cellType == HSSFCell.CELL_TYPE_STRING
											|| cellType == HSSFCell.CELL_TYPE_BLANK) {
											pCodecSet.setMaxBandwidthUnitDirectIP(cell.getStringCellValue());
											m_sessMgr.getLogger().debug(this,"parseCodecSet: Maximum bandwidth Units");
										}
									else {
												m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
																+ LOG_DATATYPE + ir + "#"
																+ (colNum - 1));
												return false;
											}
									}
								} else {
									m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
													+ LOG_DATATYPE + ir + "#"
													+ (colNum - 2));
									return false;
								}
							}
						
						} else if (codecType.equals(CODECSET_FX)){
							if(objectFormed){
								// Indexes 1 to 4 select the fax, modem, TDD/TTY and clear channel
								// modes, with the mode text in col-3 and the numeric redundancy in
								// col-2; other indexes pass the type checks but set nothing.
								cell = row.getCell((short) (colNum - 3));
								cellType = cell.getCellType();
								m_sessMgr.getLogger().debug(this,"parseCodecSet: Cell Type for Direct IP Multimedia allowed :"+cellType);
									if (cellType == HSSFCell.CELL_TYPE_STRING|| cellType == HSSFCell.CELL_TYPE_BLANK) {
										if(codSetNum ==1){
											pCodecSet.setFaxMode(cell.getStringCellValue());
										}	else if(codSetNum ==2){
											pCodecSet.setModemMode(cell.getStringCellValue());
										}	else if(codSetNum ==3){
											pCodecSet.setTDDTTYMode(cell.getStringCellValue());
										}	else if(codSetNum ==4){
												// Clear channel takes a "y" flag instead of a mode
												// name; any other text sets it off.
												if(cell.getStringCellValue().equalsIgnoreCase("y")){
													pCodecSet.setClearChannelMode(true);
												}else
												{
													pCodecSet.setClearChannelMode(false);
												}
										}
					
										m_sessMgr.getLogger().debug(this,"parseCodecSet: Setting Mode");
									} else {
										m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
														+ LOG_DATATYPE + ir + "#"
														+ (colNum - 4));
										return false;
									}
									cell = row.getCell((short) (colNum - 2));
									cellType = cell.getCellType();
									m_sessMgr.getLogger().debug(this,"parseCodecSet: Cell Type for Fax/Modem Redundancy:"+cellType);
									if (cellType == HSSFCell.CELL_TYPE_NUMERIC|| cellType == HSSFCell.CELL_TYPE_BLANK) {
										if(codSetNum ==1){
											// The redundancy is cast to int, so 3.0 becomes 3.
											pCodecSet.setFaxRedundancy((int)cell.getNumericCellValue());
										} else if(codSetNum ==2){
											pCodecSet.setModemRedundancy((int)cell.getNumericCellValue());
										} else if(codSetNum ==3){
											pCodecSet.setTDDTTYRedundancy((int)cell.getNumericCellValue());
										} else if(codSetNum ==4){
											pCodecSet.setClearChannelRedundancy((int)cell.getNumericCellValue());
										}

										m_sessMgr.getLogger().debug(this,"parseCodecSet: Setting Mode");
									} else {
										m_sessMgr.getLogger().error(this, LOG_2 + CODECSET
														+ LOG_DATATYPE + ir + "#"
														+ (colNum - 4));
										return false;
									}
								}
							}
					} else if (id[0].equals(GO_TO)) {
						// With the loop's own increment, the next ID read is three rows lower; for
						// example GoTo at row 14 leads to row 17.
						ir += 2;
						m_sessMgr.getLogger().debug(this,"parseCodecSet: Encountered GO_TO - jumping to ME");
					} else if (id[0].equals(GO_TO_IP)) {
						// The next ID read is two rows below GoToIP.
						ir += 1;
						m_sessMgr.getLogger().debug(this,"parseCodecSet: Encountered GO_TO_IP - jumping to IP");
					} else if (id[0].equals(GO_TO_FAX)) {
						ir += 2;
						m_sessMgr.getLogger().debug(this,"parseCodecSet: Encountered GO_TO_FAX - jumping to FAX");
					} else {

						// Ends the whole sheet, even in the middle of a window; sets already
						// gathered are stored, but the set being scanned is not added at this
						// point.
						if(id[0].equals(END_ID)) {
							// Store the Codec Sets read so far
							Collections.sort(vecCodecs);
							// Stored only in the session under "conf.codecSetsObj"; exec writes it
							// to disk later through savePersistentObjects.
							m_sessMgr.storePersistentObject("conf.codecSetsObj", vecCodecs);
							m_sessMgr.getLogger().debug(this,"parseCodecSet: Storing Persistent");
							return true;
						} else {
							m_sessMgr.getLogger().error(this,"Parsing Codec Sets: ID not found: "+id[0]);
							return false;
						}
					}
				}

				// Sets whose AU rows were all skipped are left out, so the vector can hold fewer
				// sets than there are start pointers.
				if(objectFormed){
					// Add the Codec to the Vector
					vecCodecs.addElement(pCodecSet);
					objectFormed = false;
					m_sessMgr.getLogger().debug(this,"parseCodecSet: Adding Codec Set "+i+" to Vector");
				}
			}

			// Add the Vector containing whole Codec Set to the persistent file
			Collections.sort(vecCodecs);
			m_sessMgr.storePersistentObject("conf.codecSetsObj", vecCodecs);
			m_sessMgr.getLogger().debug(this,"parseCodecSet: Storing Persistent");
			return true;

		} catch(NullPointerException e) { m_sessMgr.getLogger().error(this, "Parsing Codec Sets " + e); }

		return false;
	}

	/*
	 * Intra Region
	 */
	private boolean parseIntraReg() {
		// The pointer is "row#col"; each row down to the last one needs a text ID, and a known
		// ID's value is read one column to its left and stored as an attribute
		// "conf.intraRgn.<name>".
		try {
			m_sessMgr.getLogger().debug(this, "Entering parseIntraReg");


			String[] pts = this.getIDPointer(INTRAREG, true);

			int rowNum = Integer.parseInt(pts[0]);
			int colNum = Integer.parseInt(pts[1]);
			HSSFSheet sheet = this.getWorkbook().getSheet(INTRAREG);

			String id = "";
			String key = "";
			int cellType = HSSFCell.CELL_TYPE_NUMERIC;
			// getLastRowNum is the zero-based index of the last row, so the bound is inclusive.
			for (int ir = rowNum; ir <= sheet.getLastRowNum(); ir++) {
				HSSFRow row = sheet.getRow(ir);
				HSSFCell cell = row.getCell((short) colNum);

				if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					// Check ID
					id = cell.getStringCellValue();
					
					m_sessMgr.getLogger().debug(this,"parseIntraReg : ID is :"+id);
					
					if (m_idKeys.containsKey(INTRAREG + "." + id)) {
						// Get attribute value
						key = (String) m_idKeys.get(INTRAREG + "." + id);
						m_sessMgr.getLogger().debug(this,"parseIntraReg : Key is :"+key);
						
						cell = row.getCell((short) (colNum - 1));
						cellType = cell.getCellType();						
						
						if ((cellType == HSSFCell.CELL_TYPE_STRING
								|| cellType == HSSFCell.CELL_TYPE_BLANK)) {
								// Set Attribute
							m_sessMgr.setAttribute("conf.intraRgn." + key,
										cell.getStringCellValue());
							m_sessMgr.getLogger().debug(this,"parseIntraReg : String attribute set");
						}else if (cellType == HSSFCell.CELL_TYPE_NUMERIC){
								// Set Attribute
								m_sessMgr.setAttribute("conf.intraRgn." + key,
										String.valueOf((int) cell.getNumericCellValue()));
								m_sessMgr.getLogger().debug(this,"parseIntraReg : Integer attribute set");							
						}else {
							m_sessMgr.getLogger().error(this, LOG_2	+ INTRAREG + LOG_DATATYPE + ir	+ "#" + (colNum-1));
							return false;
						}
							
							
					} else {
						// ID not found
						if (id.equals(LAST_ID)) ir += 2;
						else if (id.equals(END_ID)) return true; // End of Sheet
						else {
							// Unrecognized ID: Abort
							m_sessMgr.getLogger().error(this, LOG_2	+ INTRAREG + LOG_ID + id);
							return false;
						}
					}
				} else {
					// Unrecognized Datatype for the ID Cell: Abort
					m_sessMgr.getLogger().error(this, LOG_2	+ INTRAREG + LOG_DATATYPE + ir	+ "#" + colNum);
					return false;
				}
			}
			// Running past the last row without End_ID still counts as success.
			return true;
		} catch(NullPointerException e) { m_sessMgr.getLogger().error(this, "Parsing Intra Region " + e); }

		return false;
	}

	/**
	 * Pointer "row#col"; each ID row yields one RTCP object with the region number at col-4, the
	 * server IP at col-3, the port at col-2 and the reporting period at col-1. The objects are
	 * sorted and stored under "conf.rtcpObj" on End_ID or at the end of the sheet.
	 */
	private boolean parseRTCP() {
		try {
			m_sessMgr.getLogger().debug(this, "Entering RTCP");

			// Get start of ID and corresponding column number
			String[] pts = this.getIDPointer(RTCP, true);
			int rowNum = Integer.parseInt(pts[0]);
			int colNum = Integer.parseInt(pts[1]);
			m_sessMgr.getLogger().debug(this,"parseRTCP: Row Col Pointers");
			HSSFSheet sheet = this.getWorkbook().getSheet(RTCP);

			int regNum = 0;
			int cellType = HSSFCell.CELL_TYPE_NUMERIC;
			Vector<RTCP> vecRtcp = new Vector<RTCP>();

			for (int ir = rowNum; ir <= sheet.getLastRowNum(); ir++) {

				m_sessMgr.getLogger().debug(this,"parseRTCP: Inside For rowNum ="+ir);
				HSSFRow row = sheet.getRow(ir);
				HSSFCell cell = row.getCell((short) colNum);

				if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) {
					// Check ID
					String[] id = cell.getStringCellValue().split("#");
					// Only the part before the first "#" is checked against the registered codes.
					if (m_idKeys.containsKey(RTCP + "." + id[0])) {
						cell = row.getCell((short) (colNum - 4));
						cellType = cell.getCellType();

						// A row whose region cell is not numeric is skipped silently, with no
						// object and no error.
						if (cellType == HSSFCell.CELL_TYPE_NUMERIC) {
							// Get RegionNum
							regNum = (int) cell.getNumericCellValue();

							// Create RTCP Object
							RTCP pRTCP = new RTCP(regNum);

							cell = row.getCell((short) (colNum - 3));
							cellType = cell.getCellType();

							if (cellType == HSSFCell.CELL_TYPE_STRING
									|| cellType == HSSFCell.CELL_TYPE_BLANK) {
									// The server IP text is handed to IPv4 as it stands; a blank
									// cell is also accepted here.
									pRTCP.setServerIp(new IPv4(cell
											.getStringCellValue()));

								cell = row.getCell((short) (colNum - 2));
								cellType = cell.getCellType();

								if (cellType == HSSFCell.CELL_TYPE_NUMERIC
										|| cellType == HSSFCell.CELL_TYPE_BLANK) {

									pRTCP.setServerPort((int) cell
											.getNumericCellValue());

									cell = row.getCell((short) (colNum - 1));
									cellType = cell.getCellType();

									if (cellType == HSSFCell.CELL_TYPE_NUMERIC
											|| cellType == HSSFCell.CELL_TYPE_BLANK) {
	
										// The object is added only after all four data cells pass
										// their type checks.
										pRTCP.setReportPeriod((int) cell
												.getNumericCellValue());
										// Add to Vector of RTCP Objects
										vecRtcp.addElement(pRTCP);
									} else {
										m_sessMgr.getLogger().error(this, LOG_2	+ RTCP + LOG_DATATYPE + ir + "#" + (colNum - 1));
										return false;
									}

								} else {
									m_sessMgr.getLogger().error(this, LOG_2	+ RTCP + LOG_DATATYPE + ir + "#" + (colNum - 2));
									return false;
								}
								
							} else {
								m_sessMgr.getLogger().error(this, LOG_2	+ RTCP + LOG_DATATYPE + ir + "#" + (colNum - 3));
								return false;
							}

						}
					} else {
						// ID not a RTCP Region: Check if End_ID or not
						if (id[0].equals(END_ID)) {
							// Sorting relies on RTCP's natural ordering; the vector can be empty
							// if no data rows passed.
							Collections.sort(vecRtcp);
							m_sessMgr.storePersistentObject("conf.rtcpObj", vecRtcp);
							return true; // End of Sheet
						}
						else {
							// Unrecognized ID: Abort
							m_sessMgr.getLogger().error(this, LOG_2	+ RTCP + LOG_ID + id[0]);
							return false;
						}
					}
				} else {
					// Unrecognized Datatype for the ID Cell: Abort
					m_sessMgr.getLogger().error(this, LOG_2	+ RTCP + LOG_DATATYPE + ir	+ "#" + colNum);
					return false;
				}
			}

			// Add the Vector containing all individually added
			// RTCP Objects to the persistent file
			Collections.sort(vecRtcp);
			m_sessMgr.storePersistentObject("conf.rtcpObj", vecRtcp);
			
			return true;
		} catch(NullPointerException e) { m_sessMgr.getLogger().error(this, "Parsing Non-Default RTCP " + e); }

		return false;
	}



	/**
	 * Validation runs before any parsing, because isValidVersion sets the country and rejects
	 * wrong templates first. Each step throws with a growing message, such as "Invalid Custom
	 * Template: a.xls - Invalid Sheet: Codec Sets". Persistent objects are saved only after all
	 * three sheets parse.
	 */
	public static void exec(SessionManager sessMgr, String source) throws FileNotFoundException, IOException, Exception {
		CustomTemplateParser ctp = new CustomTemplateParser(sessMgr, source);
		String errMsg = ERR_0 + source;
		
		//Validate Number Of Sheets in the Workbook
		if (!ctp.isValidNumOfSheet()) {
			errMsg += ERR_1;	sessMgr.getLogger().error(ctp, errMsg);	throw new Exception(errMsg);
		}
		sessMgr.getLogger().debug(ctp, "After isValidNumOfSheet");

		//Validate the Version of Introduction Sheet
		if (!ctp.isValidVersion()) {
			errMsg += ERR_2;	sessMgr.getLogger().error(ctp, errMsg);	throw new Exception(errMsg);
		}
		sessMgr.getLogger().debug(ctp, "After isValidVersion");

		//Validate the NRW Version
		if (!ctp.isValidNRWVersion()) {
			// Reuses ERR_2, so the message looks the same as a failed IntroVersion check.
			errMsg += ERR_2;	sessMgr.getLogger().error(ctp, errMsg);	throw new Exception(errMsg);
		}
		sessMgr.getLogger().debug(ctp, "After isValidNRWVersion");

		// Codec Sets
		if (!ctp.parseCodecSet()) {
			// Codec sets already stored in the session stay there even if a later sheet fails, but
			// savePersistentObjects is never reached in that case.
			errMsg += ERR_3 + CODECSET;		sessMgr.getLogger().error(ctp, errMsg);	throw new Exception(errMsg);
		}
		sessMgr.getLogger().debug(ctp, "After parseCodecSet");

		// Intra Region
		if (!ctp.parseIntraReg()) {
			errMsg += ERR_3 + INTRAREG;		sessMgr.getLogger().error(ctp, errMsg);	throw new Exception(errMsg);
		}
		sessMgr.getLogger().debug(ctp, "After parseIntraReg");

		//RTCP
		if (!ctp.parseRTCP()) {
			errMsg += ERR_3 + RTCP;			sessMgr.getLogger().error(ctp, errMsg);	throw new Exception(errMsg);
		}
		// After this point, the stored objects are written out; a failure there is logged and
		// rethrown unchanged.
		sessMgr.getLogger().debug(ctp, "After parseRTCP");

		// Save Persistent
		try {
			//Save the configured objects in the new persistent file
			sessMgr.savePersistentObjects();
		} catch(Exception e) { sessMgr.getLogger().error(ctp, e.getMessage()); throw e; }
	}

}
