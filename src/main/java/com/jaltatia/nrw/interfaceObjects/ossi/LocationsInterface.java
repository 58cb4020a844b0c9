package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * Location administration addressed by location number. Values read by display are held locally.
 * Setters change only the local copy and mark it as modified, and change() sends only the marked
 * fields. A timezone offset is returned as "sign hour:min", or as an empty string if any of its
 * three parts is blank. display(int) covers locations 1 through the argument, and display(int,
 * int) covers begin through end with both ends included. In LocationsImpl both query the switch in
 * chunks of at most 125 locations, and an empty range queries nothing.
 */
public interface LocationsInterface extends OssiUpdatableInterface {

    /**
     * Retrieve the Name value at the index specified by the argument.
     * 
     * @param num
     *            number of the location station for which this value is required.
     * @return Name value currently at the index specified by the argument.
     */
    public String getName(int num) throws OssiNullException;

    /**
     * Stores the Name value at the index specified by the first argument. The
     * second argument specifies the new Name value to be stored.
     * 
     * @param num
     *            which location to which the value should be applied.
     * @param name
     *            value to be stored.
     */
    public void setName(int num, String name);

    /**
     * Retrieve the timezone offset for the location station specified by the argument.
     * 
     * @param num
     *            number of the location station for which this value is required.
     *            
     * @return timezone offset currently associated with this location.       
     */
    public String getTimezoneOffset(int num) throws OssiNullException;

    /**
     * Store the timezone offset values for the Location specified by the first
     * argument.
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
    public void setTimezoneOffset(int num, String sign, String hour, String min);

    /**
     * Retrieve the Rule value at the index specified by the argument.
     * 
     * @param num
     *            number of the location station for which this value is required.
     * @return Rule value currently at the index specified by the argument.
     */
    public String getRule(int num) throws OssiNullException;

    /**
     * Stores the Rule value at the index specified by the first argument. The
     * second argument specifies the new Rule value to be stored.
     * 
     * @param num
     *            which location to which the value should be applied.
     * @param rule
     *            value to be stored.
     */
    public void setRule(int num, String rule);

    /**
     * Retrieve the Display Parameters value at the index specified by the
     * argument.
     * 
     * @param num
     *            number of the location station for which this value is required.
     * @return Display Parameters value currently at the index specified by the
     *         argument.
     */
    public String getDispParams(int num) throws OssiNullException;

    /**
     * Stores the Display Parameters value at the index specified by the first
     * argument. The second argument specifies the new Display Parameters value
     * to be stored.
     * 
     * @param num
     *            which location to which the value should be applied.
     * @param dispParam
     *            value to be stored.
     */
    public void setDispParams(int num, String dispParam);

    /**
     * Query the information about locations 1 through the argument from the
     * switch.
     */
    public void display(int value) throws OssiException;

    /**
     * Query the information about a range of locations from the switch. The
     * arguments specify the beginning and end of the range.
     */
    public void display(int begin, int end) throws OssiException;
}
