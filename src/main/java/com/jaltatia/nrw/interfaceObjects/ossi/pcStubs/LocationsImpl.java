/*
 * Accepts every locations call and does nothing with it. Each getter returns an empty string for
 * any location number, and each setter drops its arguments. The three display overloads, add,
 * change and remove all return without effect, so no method here ever throws.
 */
package com.jaltatia.nrw.interfaceObjects.ossi.pcStubs;

import com.jaltatia.nrw.interfaceObjects.ossi.LocationsInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiException;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiNullException;

public class LocationsImpl extends OssiBase implements LocationsInterface {
    public  String getName(int num)throws OssiNullException {
        return "";
    }
    public  void setName(int num, String name) {
    }
    public  String getTimezoneOffset(int num)throws OssiNullException {
        return "";
    }
    /**
     * The offset is passed as separate sign, hour and minute strings, but getTimezoneOffset still
     * reports an empty string afterwards.
     */
    public  void setTimezoneOffset(int num, String sign, String hour, String min){
    }
    public  String getRule(int num)throws OssiNullException {
        return "";
    }
    public  void setRule(int num, String rule) {
    }
    public  String getDispParams(int num)throws OssiNullException {
        return "";
    }
    public  void setDispParams(int num, String locParam) {
    }
    public void display() throws OssiException {
    }
    public void display(int num) throws OssiException {
    }
    /**
     * Accepts any begin and end, including a reversed range, and does nothing with them.
     */
    public void display(int begin, int end) throws OssiException {
    }
    public void add() throws OssiException{
    }
    public void change() throws OssiException{
    }
    public void remove()throws OssiException{
    }
}
