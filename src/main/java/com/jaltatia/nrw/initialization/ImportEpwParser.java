/*
 * Loads an Excel workbook through Apache POI and checks it has four sheets and the expected
 * version strings. It then copies the limit values, location list and network region table from
 * the workbook into the SessionManager. The static parse method is the entry point: it builds a
 * parser instance, runs the checks and then the three sheet parsers in a fixed order, and throws
 * an Exception with a composed message at the first step that returns false. Each sheet holds in
 * cell A1 a "row#col" pointer to where its ID column starts. Every parser reads rows from there,
 * matches each ID cell against a table of known IDs and reads the data cells to its left.
 * savePersistentObjects is called only after every step has succeeded.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.configuration.IntraRgn;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.ossi.IPv4;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Parses the EPW file for import of the data.
 */
public class ImportEpwParser
{

  /**
   * The workbook must have exactly this many sheets; isValidNumOfSheet tests for equality, so an
   * extra sheet fails just as a missing one does.
   */
  private static final int TOTAL_SHEET          = 4;
  /**
   * Prefix that the Intro sheet's template version must start with, so "5.2-3" passes while
   * "5.3-1" does not.
   */
  private static final String SHEET_VERSION     = "5.2-";
  /**
   * Unlike the template version, the wizard version must equal this string exactly.
   */
  private static final String NRW_VERSION       = "5.2-1";
  /**
   * Row and column of cell A1, which on every sheet holds the "row#col" pointer read by
   * getIDPointer.
   */
  private static final short ROW_ID_POINTER     = 0;
  private static final short COL_ID_POINTER     = 0;
  private static final String UNDERSCORE        = "_";
  private static final String GO_TO             = "GoTo";
  /**
   * ID cell values that steer the row loops: End_ID ends a sheet successfully, and Last_ID rows on
   * the NRW Limits sheet are passed over.
   */
  private static final String END_ID            = "End_ID";
  private static final String LAST_ID           = "Last_ID";
  /**
   * Default RTCP port and period that parseNrwLimits stores when the VMM count read from the sheet
   * is "0".
   */
  private static final String RTCP_PORT         = "5005";
  private static final String RTCP_PERIOD       = "5";

  // Sheet Names
  private static final String INTRO             = "Intro";
  /**
   * Sheet names are looked up exactly as written here, and they also form the prefix of each key
   * in m_idKeys.
   */
  private static final String NRWLIMITS         = "NRW Limits";
  private static final String LOCATIONS         = "Locations";
  private static final String NETREGNS          = "Network Regions";

  // Intro Sheet
  private static final String INTRO_VERSION     = "IntroVersion";
  /**
   * Labels expected in the Intro sheet to the left of the version values: INTRO_VERSION on the
   * pointer row and WIZARD_VERSION on the row below it.
   */
  private static final String WIZARD_VERSION    = "NRWVersion";
  // NrwLimit Sheet
  private static final String NRWLIMITS_NR      = "NRCNT";
  private static final String NRWLIMITS_LO      = "LOCCNT";
  private static final String NRWLIMITS_RS      = "RTCPCNT";
  private static final String NRWLIMITS_IP      = "IPADD";
  private static final String NRWLIMITS_PO      = "PORT";
  private static final String NRWLIMITS_RP      = "RPERIOD";
  private static final String NRWLIMITS_CI      = "CONFIGAR";
  private static final String NRWLIMITS_EI      = "ENIGAR";
  // Locations Sheet
  private static final String LOCATIONS_LOC     = "LOC";
  // Network Regions Sheet
  private static final String NETREGNS_NR       = "NR";

  // Error Messages
  private static final String ERR_0             = "Invalid Template: ";
  /**
   * Appended to ERR_0 plus the source path, giving for example "Invalid Template: book.xls -
   * Invalid Version."; ERR_3 is followed by the failing sheet's name.
   */
  private static final String ERR_1             = " - Invalid Number of Sheets.";
  private static final String ERR_2             = " - Invalid Version.";
  private static final String ERR_3             = " - Invalid Sheet: ";

  // Logger message
  private static final String LOG_0             = "Not Found ID Pointer for sheet: ";
  /**
   * Parser log messages report a bad cell as "<sheet>: Invalid data type: row#col", using POI's
   * zero-based indexes.
   */
  private static final String LOG_1             = "Validating Version: ";
  private static final String LOG_2             = "Parsing ";
  private static final String LOG_DATATYPE      = ": Invalid data type: ";
  private static final String LOG_ID            = ": ID not found: ";

  private String m_sourceFile;
  private SessionManager m_sessMgr;
  /**
   * Loaded once in the constructor and shared by all validation and parsing methods.
   */
  private HSSFWorkbook m_wb;
  /**
   * Maps "<sheet name>.<ID>" to the session key a value is stored under; filled by init and used
   * by the parsers to recognise data rows.
   */
  private Hashtable m_idKeys;


  /**
   * Constructor.
   * @param source the path of the input file.
   * @throws IOException thrown if errors occurred during streams operations.
   */
  private ImportEpwParser( SessionManager sessMgr, String source ) throws FileNotFoundException, IOException
  {
    // The session manager is stored first because its logger is used right away and by every later
    // step.
    m_sessMgr = sessMgr;
    m_sessMgr.getLogger().debug( this, "Entering ImportEpwParser" );

    setSource( source );

    // FileInputStream throws FileNotFoundException for a missing path, and POIFSFileSystem reads
    // the OLE2 container that HSSFWorkbook needs, so a file in another format fails here with an
    // IOException.
    FileInputStream in = new FileInputStream( source );
    POIFSFileSystem fs = new POIFSFileSystem( in );
    setWorkbook( new HSSFWorkbook( fs ) );
    // init must run before any parse method, since they all look IDs up in m_idKeys.
    init();
  }


  /**
   * Initialize mapping table between excel sheet key and our key.
   */
  private void init()
  {
    // Keys are the sheet name, a dot and the ID text, so the NRW Limits row whose ID cell reads
    // "NRCNT" maps to "init.totalRgn". For Locations and Network Regions only the part of the ID
    // before "#" is looked up, so "LOC#3" matches "Locations.LOC".
    m_idKeys = new Hashtable();
    String tmp = "";
    String dot = ".";

    tmp = NRWLIMITS + dot;
    m_idKeys.put( tmp + NRWLIMITS_NR, "init.totalRgn" );
    m_idKeys.put( tmp + NRWLIMITS_LO, "init.totalLoc" );
    m_idKeys.put( tmp + NRWLIMITS_RS, "init.vmm" );
    m_idKeys.put( tmp + NRWLIMITS_IP, "init.defaultRtcpIpObj" );
    m_idKeys.put( tmp + NRWLIMITS_PO, "init.defaultRtcpPort" );
    m_idKeys.put( tmp + NRWLIMITS_RP, "init.defaultRtcpPeriod" );
    m_idKeys.put( tmp + NRWLIMITS_CI, "ConfigIGAR" );
    m_idKeys.put( tmp + NRWLIMITS_EI, "EnableIGAR" );

    tmp = LOCATIONS + dot;
    m_idKeys.put( tmp + LOCATIONS_LOC, "Location" );

    tmp = NETREGNS + dot;
    m_idKeys.put( tmp + NETREGNS_NR, "Network Region" );
  }


  private String getSource()
  {
    return m_sourceFile;
  }


  private void setSource( String path )
  {
    m_sourceFile = path;
  }


  private HSSFWorkbook getWorkbook()
  {
    return m_wb;
  }


  private void setWorkbook( HSSFWorkbook hssfWB )
  {
    m_wb = hssfWB;
  }


  /**
   * Validate the number of sheets.
   */
  private boolean isValidNumOfSheet()
  {
    return getWorkbook().getNumberOfSheets() == TOTAL_SHEET;
  }



  /**
   * Reads cell A1 of the named sheet and splits it on "#", so "4#7" yields {"4","7"}: the first ID
   * cell is at zero-based row 4, column 7. A missing sheet, row or cell raises
   * NullPointerException from the POI calls, and a non-string A1 is logged and reported the same
   * way, so callers catch only that one exception type.
   */
  private String[] getIDPointer( String sheetName ) throws NullPointerException
  {
    HSSFSheet sheet = getWorkbook().getSheet( sheetName );
    HSSFRow row = sheet.getRow( ROW_ID_POINTER );
    HSSFCell cell = row.getCell( COL_ID_POINTER );
    if ( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
    {
      return cell.getStringCellValue().split( "#" );
    }
    m_sessMgr.getLogger().error( this, LOG_0 + sheetName );
    throw new NullPointerException();
  }



  /**
   * Looks at the cell named by the Intro sheet's pointer, which must read IntroVersion; the cell
   * to its right must be text starting with SHEET_VERSION. Any other cell type or text returns
   * false.
   */
  private boolean isValidVersion()
  {
    try
    {

      String pts[] = getIDPointer( INTRO );
      String version = "";

      HSSFSheet sheet = getWorkbook().getSheet( INTRO );
      HSSFRow row = sheet.getRow( Integer.parseInt( pts[0] ) );
      int col = Integer.parseInt( pts[1] );
      HSSFCell cell = row.getCell( (short) col );
      if ( cell.getCellType() != HSSFCell.CELL_TYPE_STRING )
        return false;
      if ( cell.getStringCellValue().equals( INTRO_VERSION ) == false )
        return false;

      // The version value sits on the same row, one column right of the label.
      cell = row.getCell( (short) (col + 1) );
      if ( cell.getCellType() != HSSFCell.CELL_TYPE_STRING )
        return false;

      version = cell.getStringCellValue();

      if ( version.startsWith( SHEET_VERSION ) == false )
        return false;
    }
    catch ( NullPointerException e )
    {
      // A missing sheet, row or cell in the Intro area lands here and marks the template invalid
      // instead of escaping from parse as a raw exception.
      m_sessMgr.getLogger().error( this, LOG_1 + " " + e );
      return false;
    }
    return true;
  }


  /**
   * Checks the row below the IntroVersion row: its pointer column must read NRWVersion, and the
   * next cell must equal NRW_VERSION exactly.
   */
  private boolean isValidNRWVersion()
  {
    try
    {
      String pts[] = getIDPointer( INTRO );
      HSSFSheet sheet = getWorkbook().getSheet( INTRO );
      // 2nd row
      HSSFRow row = sheet.getRow( Integer.parseInt( pts[0] ) + 1 );
      int col = Integer.parseInt( pts[1] );
      HSSFCell cell = row.getCell( (short) col );
      if ( cell.getCellType() != HSSFCell.CELL_TYPE_STRING )
        return false;
      if ( cell.getStringCellValue().equals(WIZARD_VERSION) == false )
        return false;

      cell = row.getCell( (short) (col + 1) );
      if ( cell.getCellType() != HSSFCell.CELL_TYPE_STRING )
        return false;

      String version = cell.getStringCellValue();

      if ( version.equals(NRW_VERSION) == false )
        return false;
    }
    catch ( NullPointerException e )
    {
      m_sessMgr.getLogger().error( this, LOG_1 + " " + e );
      return false;
    }
    return true;
  }


  /**
   * Read the NRW limits sheet row by row and store each known
   * value as a session attribute (or, for the RTCP IP address,
   * as a persistent object).
   *
   * @return true if successful, false if any error occurred.
   */
  private boolean parseNrwLimits()
  {
    try
      {
       m_sessMgr.getLogger().debug( this, "Entering parseNrwLimits" );
      // The pointer gives the first data row and the ID column; each row's ID is in colNum and its
      // value in colNum - 1.
      String pts[] = this.getIDPointer( NRWLIMITS );
      int rowNum = Integer.parseInt( pts[0] );
      int colNum = Integer.parseInt( pts[1] );
      HSSFSheet sheet = this.getWorkbook().getSheet( NRWLIMITS );
      String id = "";
      String key = "";
      int cellType = 0;
      String cellValue = "";

      // Rows are read until an End_ID row or the sheet's last row; a missing row or ID cell gives
      // a NullPointerException, which the catch below turns into false.
      for ( int ir = rowNum; ir <= sheet.getLastRowNum(); ir++ )
      {
        HSSFRow row = sheet.getRow( ir );
        HSSFCell cell = row.getCell( (short) colNum );
        // A non-text ID cell ends parsing with false rather than being skipped.
        if ( cell.getCellType() != HSSFCell.CELL_TYPE_STRING )
        {
          m_sessMgr.getLogger().error( this, LOG_2 + NRWLIMITS + LOG_DATATYPE + ir + "#" + colNum );
          return false;
        }

        id = cell.getStringCellValue();
        if ( m_idKeys.containsKey( NRWLIMITS + "." + id ) )
        {
          key = (String) m_idKeys.get( NRWLIMITS + "." + id );
          cell = row.getCell( (short) (colNum - 1) );
          cellType = cell.getCellType();

          // Text and blank value cells are kept as strings, and numbers are truncated to int, so
          // 12.9 becomes "12" and 5.0 becomes "5" rather than "5.0". Any other cell type, such as
          // a formula or boolean, fails the sheet.
          if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            cellValue = cell.getStringCellValue();
          else if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            cellValue = Integer.toString( (int) cell.getNumericCellValue() );
          else
          {
            m_sessMgr.getLogger().error( this, LOG_2 + NRWLIMITS + LOG_DATATYPE + ir + "#" + (colNum - 1) );
            return false;
          }

          // Only the RTCP address is turned into an IPv4 object and stored persistently. Every
          // other mapped ID, including the two IGAR flags, becomes a plain session attribute under
          // its mapped key.
          if (!key.equals("init.defaultRtcpIpObj"))
          {
              m_sessMgr.setAttribute(key, cellValue);
              m_sessMgr.getLogger().debug(this, "parseNrwLimits : Attribute set. value="+cellValue);

          }
          else
          {
              m_sessMgr.getLogger().debug(this, "parseNrwLimits : Ip address is :"+cellValue+":");

              m_sessMgr.storePersistentObject( key, new IPv4(cellValue) );
          }
          // If VMM is zero, set defaults for RTCP IP address, port and period
          // and skip the RTCP rows.
          if ((key.equals("init.vmm")) && (cellValue.equals("0")))
          {
              // These defaults are written after the VMM attribute itself has been set. cellValue
              // must be exactly "0", which a numeric zero cell produces through the int conversion
              // above.
              m_sessMgr.storePersistentObject( "init.defaultRtcpIpObj", new IPv4("", "", "","", true));
              m_sessMgr.setAttribute("init.defaultRtcpPort", RTCP_PORT);
              m_sessMgr.setAttribute("init.defaultRtcpPeriod", RTCP_PERIOD);
              m_sessMgr.getLogger().debug(this, "parseNrwLimits : Setting Default Attributes.");
              // Together with the loop's own ir++, the next row read is seven below the VMM row,
              // so a VMM row at 10 moves parsing on to row 17.
              ir += 6;
          }
        }
        else
        {
          // Last_ID rows are passed over without reading a value, and parsing continues with the
          // next row.
          if ( id.equals( LAST_ID ) == true )
            continue;
          else if ( id.equals( END_ID ) == true )
          {
            // Rows below End_ID are never read.
            return true;
          }
          else
          {
            m_sessMgr.getLogger().error( this, LOG_2 + NRWLIMITS + LOG_ID + id );
            return false;
          }
        }
      }
    }
    catch ( NullPointerException e )
    {
      // Values stored before the failing row stay in the session, because this sheet writes each
      // value as soon as its row is read.
      m_sessMgr.getLogger().error( this, LOG_2 + NRWLIMITS + " " + e );
      return false;
    }
    // Reaching the last row without an End_ID row also counts as success.
    return true;
  }


  /**
   * Retrieve the cells for Loc1, iterate to the
   * last row of sheet. Add the Location objects to Vector.
   *
   * @return true if successful, false if any error occurred.
   */
  private boolean parseLocations()
  {
    try
    {
       m_sessMgr.getLogger().debug( this, "Entering parseLocations" );
      // Each data row has an ID such as "LOC#2" in the pointer column and six cells to its left,
      // read from colNum - 6 to colNum - 1: name, offset sign, hour, minute, rule and display
      // parameters.
      String pts[] = this.getIDPointer( LOCATIONS );
      int rowNum = Integer.parseInt( pts[0] );
      int colNum = Integer.parseInt( pts[1] );
      HSSFSheet sheet = this.getWorkbook().getSheet( LOCATIONS );
      HSSFRow row;
      HSSFCell cell;
      String[] id;
      String name;
      String sign;
      String hour;
      String min;
      String rule;
      String params;
      // index is the number the next location ID must carry, starting at 1, so IDs must appear as
      // LOC#1, LOC#2 and so on, with no gaps or repeats.
      int locNum = 0;
      int cellType = 0;
      int index = 1;
      Vector locList = new Vector();

      for ( int ir = rowNum; ir <= sheet.getLastRowNum(); ir++ )
      {
        row = sheet.getRow( ir );
        cell = row.getCell( (short) colNum );
        if ( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
        {
          id = cell.getStringCellValue().split( "#" );
          if ( m_idKeys.containsKey( LOCATIONS + "." + id[0] ) )
          {
            locNum = Integer.parseInt( id[1] );
            // If the rows read LOC#1 and then LOC#3, the second row fails with "Expected 2 - Got
            // 3".
            if ( locNum != index )
            {
              m_sessMgr.getLogger().error( this, LOG_2 + LOCATIONS + ": ID Miss Matched: Expected " + index + " - Got " + locNum );
              return false;
            }

            // With colNum 7 the name is read from column 1, and the offsets below step right until
            // the params cell in column 6.
            cell = row.getCell( (short) (colNum - 6) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              name = cell.getStringCellValue();
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + LOCATIONS + LOG_DATATYPE + ir + "#" + (colNum - 6) );
              return false;
            }

            cell = row.getCell( (short) (colNum - 5) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              sign = cell.getStringCellValue();
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + LOCATIONS + LOG_DATATYPE + ir + "#" + (colNum - 5) );
              return false;
            }

            cell = row.getCell( (short) (colNum - 4) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              hour = cell.getStringCellValue();
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + LOCATIONS + LOG_DATATYPE + ir + "#" + (colNum - 4) );
              return false;
            }

            cell = row.getCell( (short) (colNum - 3) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              min = cell.getStringCellValue();
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + LOCATIONS + LOG_DATATYPE + ir + "#" + (colNum - 3) );
              return false;
            }

            cell = row.getCell( (short) (colNum - 2) );
            cellType = cell.getCellType();
            // Unlike the four text fields above, the rule and display parameters must be numeric
            // cells and are truncated to int strings; a blank cell here fails the row.
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rule = Integer.toString( (int) cell.getNumericCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + LOCATIONS + LOG_DATATYPE + ir + "#" + (colNum - 2) );
              return false;
            }

            cell = row.getCell( (short) (colNum - 1) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              params = Integer.toString( (int) cell.getNumericCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + LOCATIONS + LOG_DATATYPE + ir + "#" + (colNum - 1) );
              return false;
            }

            // The location number comes from index, which the check above has made equal to the
            // number in the sheet's ID.
            LocationData locData = new LocationData( index, sign, hour, min, rule );
            locData.setName( name );
            locData.setDispParams( params );
            m_sessMgr.getLogger().debug( this, "Number: " + index + " Name: " + name + " Time offset: " + sign
                + hour + ":" + min + " Rule: " + rule + " Prams: " + params );

            locList.addElement( locData );
            index++;
          }
          else if ( id[0].equals( END_ID ) == true )
          {
            // Collections.sort requires LocationData to be Comparable; the sorted Vector is stored
            // under "init.locationsObj".
            Collections.sort( locList );
            m_sessMgr.storePersistentObject( "init.locationsObj", locList );
            m_sessMgr.getLogger().debug( this, "parseLocations: Storing Persistent" );
            return true;
          }
          else
          {
            // This sheet has no Last_ID case, so any ID other than LOC or End_ID fails.
            m_sessMgr.getLogger().error( this, LOG_2 + LOCATIONS + LOG_ID + id[0] );
            return false;
          }
        }
        else
        {
          m_sessMgr.getLogger().error( this, LOG_2 + LOCATIONS + LOG_DATATYPE + ir + "#" + colNum );
          return false;
        }
      }
      // Without an End_ID row, the list collected up to the sheet's last row is still sorted and
      // stored.
      Collections.sort( locList );
      m_sessMgr.storePersistentObject( "init.locationsObj", locList );
      m_sessMgr.getLogger().debug( this, "parseLocations: Storing Persistent" );
    }
    catch ( NullPointerException e )
    {
      m_sessMgr.getLogger().error( this, LOG_2 + LOCATIONS + " " + e );
      return false;
    }
    return true;
  }


  /**
   * Retrieve the cells for NR1 and iterate to the last row of
   * sheet. Add the network region objects to Hashtable.
   *
   * @return true if successful, false if any error occurred.
   */
  private boolean parseNetworkRegions()
  {
    try
    {
       m_sessMgr.getLogger().debug( this, "Entering parseNetworkRegions" );
      // Each region row has its "NR#n" ID in the pointer column and twenty data cells to its left,
      // read from colNum - 20 (name) up to colNum - 1 (maximum near-end port); with colNum 22 the
      // name is in column 2.
      String pts[] = this.getIDPointer( NETREGNS );
      int rowNum = Integer.parseInt( pts[0] );
      int colNum = Integer.parseInt( pts[1] );
      HSSFSheet sheet = this.getWorkbook().getSheet( NETREGNS );
      HSSFRow row;
      HSSFCell cell;
      String[] id;
      int rgnNum = 0;
      int cellType = 0;
      // index works as in parseLocations: region IDs must run NR#1, NR#2 and so on, and index also
      // becomes the region number and its key in netRgns.
      int index = 1;
      Hashtable netRgns = new Hashtable();

      for ( int ir = rowNum; ir <= sheet.getLastRowNum(); ir++ )
      {
        row = sheet.getRow( ir );
        // A new IntraRgn is built for every row, including the End_ID row, but it is only added to
        // netRgns after all of its cells have been read.
        IntraRgn rgn = new IntraRgn( index );
        cell = row.getCell( (short) colNum );
        if ( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
        {
          id = cell.getStringCellValue().split( "#" );
          if ( m_idKeys.containsKey( NETREGNS + "." + id[0] ) )
          {
            rgnNum = Integer.parseInt( id[1] );
            if ( rgnNum != index )
            {
              m_sessMgr.getLogger().error( this, LOG_2 + NETREGNS + ": ID Miss Matched: Expected " + index + " - Got " + rgnNum );
              return false;
            }

            /**
             * Name
             */
            cell = row.getCell( (short) (colNum - 20) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setName( cell.getStringCellValue() );
              m_sessMgr.getLogger().debug( this, "Name: " + cell.getStringCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 20) );
              return false;
            }

            /**
             * Location
             */
            cell = row.getCell( (short) (colNum - 19) );
            cellType = cell.getCellType();
            // For numeric-or-blank fields like this one, a blank cell stores "" and any text fails
            // the row.
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rgn.setLocation( Integer.toString( (int) cell.getNumericCellValue() ) );
              m_sessMgr.getLogger().debug( this, "Location: " + cell.getNumericCellValue() );
            }
            else if ( cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setLocation( "" );
              m_sessMgr.getLogger().debug( this, "Location: " );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 19) );
              return false;
            }

            /**
             * Domain
             */
            cell = row.getCell( (short) (colNum - 18) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setHomeDomain( cell.getStringCellValue() );
              m_sessMgr.getLogger().debug( this, "Home Domain: " + cell.getStringCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 18) );
              return false;
            }

            /**
             * Incoming LDN Extension
             */
            cell = row.getCell( (short) (colNum - 17) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              // The LDN extension is cast to long, not int, so values beyond the int range keep
              // their digits; fractions are still dropped.
              rgn.setIncomingLDNExt( Long.toString( (long) cell
                  .getNumericCellValue() ) );
              m_sessMgr.getLogger().debug( this, "LDN Ext: " + cell.getNumericCellValue() );
            }
            else if ( cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setIncomingLDNExt( "" );
              m_sessMgr.getLogger().debug( this, "LDN Ext: " );
            }

            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 17) );
              return false;
            }

            /**
             * CVR Delete
             */
            cell = row.getCell( (short) (colNum - 16) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rgn.setCvrFullPubNumDel( Integer.toString( (int) cell.getNumericCellValue() ) );
              m_sessMgr.getLogger().debug( this, "Num delete: " + cell.getNumericCellValue() );
            }
            else if ( cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setCvrFullPubNumDel( "" );
              m_sessMgr.getLogger().debug( this, "Num delete: " );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 16) );
              return false;
            }

            /**
             * CVR Insert
             */
            cell = row.getCell( (short) (colNum - 15) );
            cellType = cell.getCellType();
            // CVR insert accepts text as well as numbers, so a digit string entered as text is
            // kept as typed, leading zeros included.
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setCvrFullPubNumIns( cell.getStringCellValue() );
              m_sessMgr.getLogger().debug( this, "Num Insert: " + cell.getStringCellValue() );
            }
            else if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rgn.setCvrFullPubNumIns( Integer.toString( (int) cell.getNumericCellValue() ) );
              m_sessMgr.getLogger().debug( this, "Num Insert: " + cell.getNumericCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 15) );
              return false;
            }

            /**
             * 'Max Number of Trunks to use for Intra-Region Calls
             */
            cell = row.getCell( (short) (colNum - 14) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rgn.setMaxNumTrunksUse( Integer.toString( (int) cell.getNumericCellValue() ) );
              m_sessMgr.getLogger().debug( this, "Trunks: " + cell.getNumericCellValue() );
            }
            else if ( cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              rgn.setMaxNumTrunksUse( "" );
              m_sessMgr.getLogger().debug( this, "Trunks: " );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 14) );
              return false;
            }

            /**
             * LSPs
             */
            for ( int j = 1; j <= IntraRgn.MAX_LSP; j++ )
            {
              // For j = 1 the LSP is read from colNum - 13, moving one column right per j; the
              // number of columns comes from IntraRgn.MAX_LSP.
              cell = row.getCell( (short) (colNum - (14 - j)) );
              cellType = cell.getCellType();
              if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
              {
                rgn.setLSP( j, cell.getStringCellValue() );
                m_sessMgr.getLogger().debug( this, "Backup Server" + j + ":" + cell.getStringCellValue() );
              }
              else
              {
                m_sessMgr.getLogger().error( this, LOG_2
                    + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - (14 - j)) );
                return false;
              }
            }

            /**
             * Security Procedures
             */
            for ( int j = 1; j <= IntraRgn.MAX_SECURITY_PROC; j++ )
            {
              // Security procedures start at colNum - 7 for j = 1 and move one column right per j,
              // up to IntraRgn.MAX_SECURITY_PROC.
              cell = row.getCell( (short) (colNum - (8 - j)) );
              cellType = cell.getCellType();
              if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
              {
                rgn.setSecurityProcedures( j, cell.getStringCellValue() );
                m_sessMgr.getLogger().debug( this, "Security Procedure" + j + ":" + cell.getStringCellValue() );
              }
              else
              {
                m_sessMgr.getLogger().error( this, LOG_2
                    + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - (8 - j)) );
                return false;
              }
            }

            /**
             * TCP Signaling Socket
             */
            cell = row.getCell( (short) (colNum - 3) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_STRING || cellType == HSSFCell.CELL_TYPE_BLANK )
            {
              // Only "y" or "Y" enables the near-end TCP socket; any other text, including a blank
              // cell, disables it.
              if ( cell.getStringCellValue().equalsIgnoreCase( "y" ) )
              {
                rgn.setNearEndTCPSocketEstablished( true );
              }
              else
              {
                rgn.setNearEndTCPSocketEstablished( false );
              }
              m_sessMgr.getLogger().debug( this, "TCP Signaling Socket: " + cell.getStringCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 3) );
              return false;
            }

            /**
             * Near end (TLS) Port
             */
            //Min
            cell = row.getCell( (short) (colNum - 2) );
            cellType = cell.getCellType();
            // Both port bounds must be numeric; a blank cell fails the row instead of taking a
            // default.
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rgn.setNearEndTCPPortMin( (int) cell.getNumericCellValue() );
              m_sessMgr.getLogger().debug( this, "Near end Minimum Port: " + cell.getNumericCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 2) );
              return false;
            }

            //Max
            cell = row.getCell( (short) (colNum - 1) );
            cellType = cell.getCellType();
            if ( cellType == HSSFCell.CELL_TYPE_NUMERIC )
            {
              rgn.setNearEndTCPPortMax( (int) cell.getNumericCellValue() );
              m_sessMgr.getLogger().debug( this, "Near end Maximum Port: " + cell.getNumericCellValue() );
            }
            else
            {
              m_sessMgr.getLogger().error( this, LOG_2
                  + NETREGNS + LOG_DATATYPE + ir + "#" + (colNum - 1) );
              return false;
            }

            // Regions are keyed by their number as a string: "1", "2" and so on.
            netRgns.put( String.valueOf( index ), rgn );
            index++;
          }
          else if ( id[0].equals( END_ID ) == true )
          {
            // On End_ID the table is stored under "conf.intraRgnStorageObj", and rows below are
            // ignored.
            m_sessMgr.storePersistentObject( "conf.intraRgnStorageObj", netRgns );
            m_sessMgr.getLogger().debug( this, "parseNetworkRegions: Storing Persistent" );
            return true;
          }
          else
          {
            m_sessMgr.getLogger().error( this, LOG_2 + NETREGNS + LOG_ID + id[0] );
            return false;
          }
        }
        else
        {
          m_sessMgr.getLogger().error( this, LOG_2 + NETREGNS + LOG_DATATYPE + ir + "#" + colNum );
          return false;
        }
      }
      // Reaching the sheet's last row without End_ID stores the table collected so far.
      m_sessMgr.storePersistentObject( "conf.intraRgnStorageObj", netRgns );
      m_sessMgr.getLogger().debug( this, "parseNetworkRegions: Storing Persistent" );
    }
    catch ( NullPointerException e )
    {
      m_sessMgr.getLogger().error( this, LOG_2 + NETREGNS + " " + e );
      return false;
    }
    return true;
  }


  /**
   * Parse the input file into memory for the initialization
   * engine.
   */
  public static void parse( SessionManager sessMgr, String source ) throws FileNotFoundException, IOException, Exception
  {
    // The constructor opens and loads the whole workbook, so a missing or unreadable file throws
    // before any check runs.
    ImportEpwParser epw = new ImportEpwParser( sessMgr, source );

    // errMsg starts as the prefix plus the source path, and each failing step appends its own
    // suffix before throwing.
    String errMsg = ERR_0 + source;

    // The sheet count is checked first, then both version cells, then the three sheet parsers;
    // each step runs only if the one before it passed.
    if ( epw.isValidNumOfSheet() == false )
    {
      errMsg += ERR_1;
      sessMgr.getLogger().error( epw, errMsg );
      throw new Exception( errMsg );
    }
    sessMgr.getLogger().debug( epw, "After isValidNumOfSheet" );

    if ( epw.isValidVersion() == false )
    {
      errMsg += ERR_2;
      sessMgr.getLogger().error( epw, errMsg );
      throw new Exception( errMsg );
    }
    sessMgr.getLogger().debug( epw, "After isValidVersion" );
    // A wizard version failure reports the same message suffix as a template version failure.
    if ( epw.isValidNRWVersion() == false )
    {
      errMsg += ERR_2;
      sessMgr.getLogger().error( epw, errMsg );
      throw new Exception( errMsg );
    }
    sessMgr.getLogger().debug( epw, "After isValidNRWVersion" );

    // A limits failure can leave some attributes already set, since that parser stores each row as
    // it goes; Locations and Network Regions store their objects only at the end.
    if ( epw.parseNrwLimits() == false )
    {
      errMsg += ERR_3 + NRWLIMITS;
      sessMgr.getLogger().error( epw, errMsg );
      throw new Exception( errMsg );
    }
    sessMgr.getLogger().debug( epw, "After parseNrwLimits" );
    if ( epw.parseLocations() == false )
    {
      errMsg += ERR_3 + LOCATIONS;
      sessMgr.getLogger().error( epw, errMsg );
      throw new Exception( errMsg );
    }
    sessMgr.getLogger().debug( epw, "After parseLocations" );

    if ( epw.parseNetworkRegions() == false )
    {
      errMsg += ERR_3 + NETREGNS;
      sessMgr.getLogger().error( epw, errMsg );
      throw new Exception( errMsg );
    }
    sessMgr.getLogger().debug( epw, "After parseNetworkRegions" );
    try
    {
      // Persisting happens only after every sheet has parsed; any exception is logged and rethrown
      // unchanged.
      sessMgr.savePersistentObjects();
    }
    catch ( Exception e )
    {
      sessMgr.getLogger().error( epw, e.getMessage() );
      throw e;
    }
  }

}
