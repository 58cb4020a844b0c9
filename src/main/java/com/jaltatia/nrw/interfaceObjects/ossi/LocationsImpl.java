package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.nrw.interfaceObjects.ossi.commands.CChangeLocations;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.CDisplayLocations;
import com.jaltatia.nrw.interfaceObjects.ossi.commands.Locations;

import java.util.Vector;

/**
 * Location administration, with values held per field identifier and addressed by location number.
 * The add and remove commands are always rejected.
 */
public class LocationsImpl extends OssiBase implements LocationsInterface {

    private static final String CMD = "locations: ";

    private static final String NAME = " :Name";

    private static final String TIMEZONE_OFFSET = " :TimezoneOffset";

    private static final String RULE = " : Rule";

    private static final String DISP_PARAMS = " : DispParam";

    /**
     * Retrieve the Name value from the Vector referenced by the key specified
     * by the argument.
     * 
     * @param num
     *            number of the location station for which this value is
     *            required.
     * @return Name value currently associated with the key specified by the
     *         argument.
     */
    public String getName(int num) throws OssiNullException {
        return getFidValue(Locations.getNameFID(num), CMD + num + NAME);
    }

    /**
     * Stores the Name value in the Vector at the location referenced by the key
     * specified by the first argument. The second argument specifies the new
     * Name value to be stored.
     * 
     * @param num
     *            number of the location for which this value is required.
     * @param name
     *            value to be stored at the location specified by the first
     *            argument.
     */
    public void setName(int num, String name) {
        setName(num, name, true);
    }

    /**
     * The private setters with modified false record values read from the switch, so change() does
     * not send them back. The public setters always pass true.
     */
    private void setName(int num, String name, boolean modified) {
        setFidValue(Locations.getNameFID(num), name, modified);
    }

    /**
     * Retrieve the timezone offset for the location station specified by the argument.
     * 
     * @param num number of the location station for which this value is required.
     *            
     * @return timezone offset currently associated with this location.        
     */
    public String getTimezoneOffset(int num) throws OssiNullException {
        // The offset is kept as three fields. If any of sign, hour or minute is blank, the whole
        // offset is returned as an empty string rather than partly formatted. Example: "+", "05"
        // and "30" give "+ 05:30".
        String sign = getFidValue(Locations.getSignOffsetFID(num), CMD + num + TIMEZONE_OFFSET);
        if (sign.trim().length() == 0) {
            return "";
        }
        String hour = getFidValue(Locations.getHourOffsetFID(num), CMD + num + TIMEZONE_OFFSET);
        if (hour.trim().length() == 0) {
            return "";
        }
        String min = getFidValue(Locations.getMinuteOffsetFID(num), CMD + num + TIMEZONE_OFFSET);
        if (min.trim().length() == 0) {
            return "";
        }
        return sign + " " + hour + ":" + min;
    }

    /**
     * Store the timezone offset values for the Location specified by the
     * arguments.
     * 
     * @param num
     *            which location to which the timezone offset should be applied.
     * @param sign
     *            sign of the offset.
     * @param hour
     *            hours of the offset.
     * @param min
     *            minutes of the offset.
     */
    public void setTimezoneOffset(int num, String sign, String hour, String min) {
        setTimezoneOffset(num, sign, hour, min, true);
    }

    /**
     * All three parts are always written together with the same modified flag.
     */
    private void setTimezoneOffset(int num, String sign, String hour, String min, boolean modified) {
        setFidValue(Locations.getSignOffsetFID(num), sign, modified);
        setFidValue(Locations.getHourOffsetFID(num), hour, modified);
        setFidValue(Locations.getMinuteOffsetFID(num), min, modified);
    }

    /**
     * Retrieve the Rule value for the location specified by the argument.
     * 
     * @param num
     *            number of the location for which this value is required.
     * @return Rule value currently associated with the location.
     */
    public String getRule(int num) throws OssiNullException {
        return getFidValue(Locations.getRuleFID(num), CMD + num + RULE);
    }

    /**
     * Stores the Rule value at the location specified by the first argument.
     * The second argument specifies the new Rule value to be stored.
     * 
     * @param num
     *            which location to which the value should be applied.
     * @param rule
     *            value to be stored.
     */
    public void setRule(int num, String rule) {
        setRule(num, rule, true);
    }

    private void setRule(int num, String rule, boolean modified) {
        setFidValue(Locations.getRuleFID(num), rule, modified);
    }

    /**
     * Retrieve the Display Parameters value for the location specified by the
     * argument.
     * 
     * @param num
     *            number of the location for which this value is required.
     * @return Display Parameters value currently associated with the location.
     */
    public String getDispParams(int num) throws OssiNullException {
        return getFidValue(Locations.getDispParamsFID(num), CMD + num + DISP_PARAMS);
    }

    /**
     * Stores the Display Parameters value in the Vector at the location.
     * 
     * @param num
     *            which location to which the value should be applied.
     * @param dispParam
     *            value to be stored.
     */
    public void setDispParams(int num, String dispParam) {
        setDispParams(num, dispParam, true);
    }

    private void setDispParams(int num, String dispParam, boolean modified) {
        setFidValue(Locations.getDispParamsFID(num), dispParam, modified);
    }

    /**
     * Query the information about the first location from the switch.
     */
    public void display() throws OssiException {
        // Values held from before are discarded, so afterwards only location 1 is held.
        m_fid_value.clear();
        try {
            // Only location 1 is requested. The first element of the reply carries all of its
            // fields.
            CDisplayLocations disp = new CDisplayLocations(m_ossiConn, Locations.getAllFIDs(1, 1));
            Vector result = disp.retrieve();
            Locations temp = (Locations) result.firstElement();

            setName(1, temp.getData(Locations.getNameFID(1)), false);
            setTimezoneOffset(1, temp.getData(Locations.getSignOffsetFID(1)), temp
                    .getData(Locations.getHourOffsetFID(1)), temp
                    .getData(Locations.getMinuteOffsetFID(1)), false);
            setRule(1, temp.getData(Locations.getRuleFID(1)), false);
            setDispParams(1, temp.getData(Locations.getDispParamsFID(1)), false);
        } catch (Exception e) {
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    }

    /**
     * Query the information about locations 1 through num from the switch,
     * in chunks of at most 125 locations per call.
     */
    public void display(int num) throws OssiException {
        m_fid_value.clear();
        final int MAX_FIDS_PER_CALL = 125;

        int start = 1;
        // Locations are requested in chunks of at most 125 per call. Example: num 300 gives the
        // ranges 1-125, 126-250 and 251-300. With num zero or less, end is below start and nothing
        // is queried.
        int end = (num > MAX_FIDS_PER_CALL) ? (MAX_FIDS_PER_CALL) : (num);

        try {

            while (start <= end) {

                CDisplayLocations disp = new CDisplayLocations(m_ossiConn, Locations.getAllFIDs(
                        start, end));
                Vector result = disp.retrieve();
                Locations temp = (Locations) result.firstElement();

                // Each reply is read only for the locations requested in that chunk.
                for (int i = start; i <= end; i++) {
                    setName(i, temp.getData(Locations.getNameFID(i)), false);
                    setTimezoneOffset(i, temp.getData(Locations.getSignOffsetFID(i)), temp
                            .getData(Locations.getHourOffsetFID(i)), temp
                            .getData(Locations.getMinuteOffsetFID(i)), false);
                    setRule(i, temp.getData(Locations.getRuleFID(i)), false);
                    setDispParams(i, temp.getData(Locations.getDispParamsFID(i)), false);
                }

                start = end + 1;
                // The last chunk is cut at num. Once start passes num, the loop ends.
                end = (end + MAX_FIDS_PER_CALL) < num ? (end + MAX_FIDS_PER_CALL) : num;
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    }

    /**
     * Query the information about a range of locations station from the switch,
     * in chunks of at most 125 locations per call.
     */
    public void display(int begin, int end) throws OssiException {
        m_fid_value.clear();
        // diff counts the locations in the range, both ends included. Example: begin 10 and end
        // 300 give diff 291 and the chunks 10-134, 135-259 and 260-300. If end is below begin,
        // nothing is queried.
        int diff = end - begin + 1;
        final int MAX_FIDS_PER_CALL = 125;

        int start = begin;
        int tmpEnd = (diff > MAX_FIDS_PER_CALL) ? (begin + MAX_FIDS_PER_CALL - 1) : (end);

        try {
            while (start <= tmpEnd) {

                CDisplayLocations disp = new CDisplayLocations(m_ossiConn, Locations.getAllFIDs(
                        start, tmpEnd));
                Vector result = disp.retrieve();
                Locations temp = (Locations) result.firstElement();

                for (int i = start; i <= tmpEnd; i++) {
                    setName(i, temp.getData(Locations.getNameFID(i)), false);
                    setTimezoneOffset(i, temp.getData(Locations.getSignOffsetFID(i)), temp
                            .getData(Locations.getHourOffsetFID(i)), temp
                            .getData(Locations.getMinuteOffsetFID(i)), false);
                    setRule(i, temp.getData(Locations.getRuleFID(i)), false);
                    setDispParams(i, temp.getData(Locations.getDispParamsFID(i)), false);
                }

                start = tmpEnd + 1;
                // Math.min keeps the last chunk from going past end.
                tmpEnd = Math.min(tmpEnd + MAX_FIDS_PER_CALL, end);
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            getLogger().error(this, errMsg);
            throw new OssiException(parseOssiError(errMsg));
        }
    }

    /**
     * Generic method to satisfy the OssiInterface. The "add" command does not
     * apply in this context.
     * 
     * @throws OssiException
     *             thrown to indicate illegal operation
     */
    public void add() throws OssiException {
        throw new OssiException("Illegal Operation");
    }

    /**
     * Save modified locations administration data to the switch. Only those
     * fields that have been modified will actually be updated on the switch.
     */
    public void change() throws OssiException {
        // Nothing is sent when no field is modified. Field identifiers and values are passed in
        // two parallel arrays, kept in the same order.
        Vector updated = getModifiedData();
        int size;
        if ((size = updated.size()) != 0) {
            String[] fids = new String[size];
            String[] data = new String[size];
            for (int i = 0; i < size; i++) {
                FidValue temp = (FidValue) updated.elementAt(i);
                fids[i] = temp.getFID();
                data[i] = temp.getValue();
            }

            try {
                CChangeLocations change = new CChangeLocations(m_ossiConn, fids, data);
                change.retrieve();
                // Modified flags are cleared only after the switch accepts the change. On failure
                // they stay set, so a later change() sends them again.
                clearModifiedStatus();
            } catch (Exception e) {
                String errMsg = e.getMessage();
                getLogger().error(this, errMsg);
                throw new OssiException(parseOssiError(errMsg));
            }
        }
    }

    /**
     * Generic method to satisfy the OssiInterface. The "remove" command does
     * not apply in this context.
     * 
     * @throws OssiException
     *             thrown to indicate illegal operation
     */
    public void remove() throws OssiException {
        throw new OssiException("Illegal Operation");
    }
}
