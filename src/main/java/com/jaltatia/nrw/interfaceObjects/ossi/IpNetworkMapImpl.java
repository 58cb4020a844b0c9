/*
 * Loads, edits and saves the rows of an IP network map through the field-keyed value store
 * inherited from OssiBase. Both display methods first fetch only each row's region field and copy
 * the non-empty ones into consecutive rows. They then fetch the from-IP, to-IP and subnet-mask
 * fields in chunks of 100 rows and write them into those same packed rows. getIpNetworkMap reads a
 * row back from the store, setIpNetworkMap stores values marked as modified, and change sends
 * every modified value in one change command and then clears the flags. Adding and removing rows
 * are refused.
 */
package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeIpNetworkMap;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayIpNetworkMap;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.IpNetworkMap;

import java.util.Vector;

public class IpNetworkMapImpl extends OssiBase implements IpNetworkMapInterface {

     /**
      * Prefix for the label passed to getFidValue with each field ID; for row 3 the from-IP label
      * reads "ip-network-map: FromIP 3".
      */
     private static final String CMD      = "ip-network-map: ";
     private static final String FROM_IP  = "FromIP ";
     private static final String TO_IP    = "ToIP ";
     private static final String MASK     = "SubnetMask ";
     private static final String NET_RGN  = "NetRgn ";

/** IP Network Map Functions **/

    public IpNetworkMapData getIpNetworkMap(int row)
        throws OssiNullException {

        // Each field is read from the values a display stored for this row; both addresses become
        // IPv4 objects, while the mask and region stay strings.
        IPv4   fip = new IPv4(getFidValue(IpNetworkMap.getFromIpFID(row), CMD + FROM_IP + Integer.toString(row)));
        IPv4   tip = new IPv4(getFidValue(IpNetworkMap.getToIpFID(row), CMD + TO_IP + Integer.toString(row)));
        String mask= getFidValue(IpNetworkMap.getSubnetMaskFID(row), CMD + MASK + Integer.toString(row));
        String rgn = getFidValue(IpNetworkMap.getNetRgnFID(row), CMD + NET_RGN + Integer.toString(row));

        return new IpNetworkMapData(fip, tip, mask, rgn);
    }

    public void setIpNetworkMap(int row, IpNetworkMapData data) {
        // Public edits are always marked modified so that change() picks them up.
        setIpNetworkMap(row, data, true);
    }

    private void setIpNetworkMap(int row, IpNetworkMapData data, boolean modified) {
        setFidValue(IpNetworkMap.getFromIpFID(row), data.getFromIP().toString(), modified);
        setFidValue(IpNetworkMap.getToIpFID(row), data.getToIP().toString(), modified);
        setFidValue(IpNetworkMap.getSubnetMaskFID(row), data.getSubnetMask(), modified);
        setFidValue(IpNetworkMap.getNetRgnFID(row), data.getNetRgn(), modified);
    }

    public void display()
        throws OssiException {

        // Drops values from an earlier display so stale rows can't mix with this one.
        m_fid_value.clear();

        try {

            // The first pass asks only for the region field of every row from 0 to MAX_ROW.
            CDisplayIpNetworkMap disp = new CDisplayIpNetworkMap(m_ossiConn, IpNetworkMap.getAllNetRgnFIDs(0, IpNetworkMap.MAX_ROW));
            IpNetworkMap temp = (IpNetworkMap)disp.retrieve().firstElement();
            // Keeps the region response, since temp is reused for each chunk below and the second
            // pass must test regions again.
            IpNetworkMap rgns = temp;

            int count = 0;
            int last = 0;
            for ( int i = 0; i <= IpNetworkMap.MAX_ROW; i++ ) {
              String tmpFid = IpNetworkMap.getNetRgnFID(i);
              String tmpRgn = temp.getData(tmpFid);
              // A row is in use only when its region is non-empty; used rows are packed from row
              // 0, so source rows 2 and 5 become rows 0 and 1, and last ends as the highest used
              // source row.
              if ( tmpRgn.length() != 0 ) {
                 setFidValue(IpNetworkMap.getNetRgnFID(count), tmpRgn, false);
                 count++;
                 last = i;
              }
            }
          
            if ( count != 0 ) {
               //each display command will retrieve 100 FIDs at a time
               int tmpBegin = 0;
               int tmpEnd   = 0;
               // Number of 100-row chunks covering rows 0 to last; with last 250 that is
               // ceil(251/100) = 3 chunks: 0-99, 100-199 and 200-250.
               int loop = (int)Math.ceil((last + 1)/100.0);
               int row = 0;
  
               for ( int l = 0; l < loop; l++) {
                  // The chunk end is clipped to last, so no rows past the last used one are
                  // requested.
                  tmpEnd = Math.min(last, tmpBegin + 100 - 1);
                  disp = new CDisplayIpNetworkMap(m_ossiConn, IpNetworkMap.getAllOtherFIDs(tmpBegin, tmpEnd));
                  temp = (IpNetworkMap)disp.retrieve().firstElement();
                  for ( int i = tmpBegin; i <= tmpEnd; i++ ) {
                    // Skips unused rows with the same test as the first pass, which keeps row in
                    // step with the packed region rows.
                    if ( rgns.getData(IpNetworkMap.getNetRgnFID(i)).length() == 0 ) {
                      continue;
                    }
                    String tmpFid = IpNetworkMap.getFromIpFID(i);
                    setFidValue(IpNetworkMap.getFromIpFID(row), temp.getData(tmpFid), false);
                    tmpFid = IpNetworkMap.getToIpFID(i);
                    setFidValue(IpNetworkMap.getToIpFID(row), temp.getData(tmpFid), false);
                    tmpFid = IpNetworkMap.getSubnetMaskFID(i);
                    // row advances only after the third field, so all three fields of one source
                    // row land in the same packed row.
                    setFidValue(IpNetworkMap.getSubnetMaskFID(row++), temp.getData(tmpFid), false);
                  }
                  tmpBegin = tmpEnd + 1;
               }
            }
        }
        catch (Exception e) {
            // Any failure, including an empty retrieve result, is logged and rethrown as
            // OssiException with the parsed error text.
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    }

    /**
     * Same two-pass load as display(), but limited to rows begin to end; used rows are packed
     * starting at begin rather than 0, and the count of used rows is returned.
     */
    public int display(int begin, int end) throws OssiException {

        m_fid_value.clear();

        try {

            CDisplayIpNetworkMap disp = new CDisplayIpNetworkMap(m_ossiConn, IpNetworkMap.getAllNetRgnFIDs(begin, end));
            IpNetworkMap temp = (IpNetworkMap)disp.retrieve().firstElement();
            IpNetworkMap rgns = temp;

            int count = 0;
            int last = begin;
            for ( int i = begin; i <= end; i++ ) {
              String tmpFid = IpNetworkMap.getNetRgnFID(i);
              String tmpRgn = temp.getData(tmpFid);
              if ( tmpRgn.length() != 0 ) {
                 setFidValue(IpNetworkMap.getNetRgnFID(begin + count), tmpRgn, false);
                 count++;
                 last = i;
              }
            }
          
            if ( count != 0 ) {
               //each display command will retrieve 100 FIDs at a time
               int tmpBegin = begin;
               int tmpEnd   = end;
               // With begin 100 and last 349 this gives ceil(250/100) = 3 chunks: 100-199, 200-299
               // and 300-349.
               int loop = (int)Math.ceil((last - begin + 1)/100.0);
               int row = begin;
  
               for ( int l = 0; l < loop; l++) {
                  tmpEnd = Math.min(last, tmpBegin + 100 - 1);
                  disp = new CDisplayIpNetworkMap(m_ossiConn, IpNetworkMap.getAllOtherFIDs(tmpBegin, tmpEnd));
                  temp = (IpNetworkMap)disp.retrieve().firstElement();
                  for ( int i = tmpBegin; i <= tmpEnd; i++ ) {
                    if ( rgns.getData(IpNetworkMap.getNetRgnFID(i)).length() == 0 ) {
                      continue;
                    }
                    String tmpFid = IpNetworkMap.getFromIpFID(i);
                    setFidValue(IpNetworkMap.getFromIpFID(row), temp.getData(tmpFid), false);
                    tmpFid = IpNetworkMap.getToIpFID(i);
                    setFidValue(IpNetworkMap.getToIpFID(row), temp.getData(tmpFid), false);
                    tmpFid = IpNetworkMap.getSubnetMaskFID(i);
                    setFidValue(IpNetworkMap.getSubnetMaskFID(row++), temp.getData(tmpFid), false);
                  }
                  tmpBegin = tmpEnd + 1;
               }
            }

            // Zero means no row in the range had a region, and no other fields were fetched.
            return count;

        }
        catch (Exception e) {
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    } 

/** Inherited from OssiUpdatableInterface **/

    public void add()
        throws OssiException {

        throw new OssiException("Illegal Operation");
    }

    public void change()
        throws OssiException {

        // Only values flagged modified are sent; nothing is sent when there are none.
        Vector updated = getModifiedData();

        getLogger().debug(this, "changing ip-network-map");

        int size;

        if((size = updated.size()) != 0) {
            // FIDs and values go into parallel arrays, with the same index for each entry.
            String[] fids = new String[size];
            String[] data = new String[size];

            for(int i = 0; i < size; i++) {
                FidValue temp = (FidValue)updated.elementAt(i);
                fids[i] = temp.getFID();
                data[i] = temp.getValue();
                
                getLogger().debug(this, "fids[" + i + "]:" + fids[i] + " - data[" + i + "]:" + data[i]);
            }

            try {
                CChangeIpNetworkMap change = new CChangeIpNetworkMap(m_ossiConn, fids, data);
                change.retrieve();

                // Flags are cleared only after the command succeeds, so a failed change keeps them
                // for a retry.
                clearModifiedStatus();
            }
            catch(Exception e) {
                String  errMsg = e.getMessage();
                getLogger().error(this, errMsg);                
                throw new OssiException(parseOssiError(errMsg));
            }                
        }
    }

    public void remove()
        throws OssiException {

        throw new OssiException("Illegal Operation");
    }
}
