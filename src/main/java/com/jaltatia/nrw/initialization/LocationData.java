package com.jaltatia.nrw.initialization;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class contains data about location (i.e.,
 * number, name, dispParams, offset). It's used to get and
 * set the information using Vector
 */
public class LocationData implements Comparable, Serializable {
		/* location number */
		private int 			m_number;

		/* location name */
		private String 		m_name; 

		/* location offset */
		private String			m_sign;
		/**
		 * The setters turn null into "", so after either constructor these fields are never null.
		 */
		private String			m_hour;
		private String 		m_min;
		private String			m_rule;
		
		/* disp parameters */	
		private String 		m_dispParams; 

		/**
     	* Constructor - set offset as is 
     	*/
    	public LocationData(int num, String	sign, String hour,  String min, String rule) {
    			setNumber(num);
    			setSign(sign);
    			setHour(hour);
    			setMinute(min);
    			setRule(rule);			
    	}
  
     	/**
     	* Constructor - parse the offset
     	*/
    	public LocationData(int num, String	offset, String rule) {
    			boolean empty = false;
    			setNumber(num);

    			// Expects a sign, whitespace, then "hh:mm", e.g. "+ 05:30". "+05:30" is a single
    			// token, so it clears all four fields, and isDeleted then returns true.
    			StringTokenizer tokens  = new StringTokenizer(offset);
    			if (tokens.countTokens() == 2) {
    				setSign(tokens.nextToken());
        			tokens  = new StringTokenizer(tokens.nextToken(), ":");
        			if (tokens.countTokens() == 2) {
        					setHour(tokens.nextToken());
        					setMinute(tokens.nextToken());
        					// The rule is kept only when the offset parses. Otherwise it is
        					// cleared along with the offset.
        					setRule(rule);
        			}
        			else
        				 empty = true;
    			}
    			else  
    				empty = true;	
    			
    			if (empty) {
       					setSign(null);
        				setHour(null);
        				setMinute(null);
        				setRule(null);
    			}    			
    	}
  
    	/**
     	* Get location number
     	*/
    	public int getNumber() {
    			return m_number;
    	}
    	
    	/**
     	* Set location number
     	*/
    	private void setNumber(int num) {
    			m_number = num;
    	}
    	
    	
    	/**
     	* check if entry is empty
     	*/
    	public boolean isDeleted() {
    			// The entry counts as deleted if any offset part or the rule is empty. None of
    			// them can be null here.
    			if (getSign().length() == 0 || getHour().length() == 0
    					|| getMinute().length() == 0 || getRule().length() == 0) {
    					return true;
    			}
    			return false;
    	}
    	  
    	/**
     	* Get location name
     	*/
    	public String getName() {
    			// The name may never have been set, so null is returned as "".
    			return    m_name != null ? m_name.trim() : "";
    	}
    	 	
    	/**
     	*  Set location name
     	*/
   	 	public void setName(String name) {
   	 			m_name = name;
   	 	}
   	 	
   	 	/**
     	* Get location sign
     	*/
    	public String getSign() {
    			return    m_sign;
    	} 
    	 	
    	/**
     	*  Set location sign
     	*/ 	
   		public void setSign(String  sign) {
   	 	 		m_sign = sign != null ? sign.trim() : "";
   	 	}
    	
    	/**
     	* Get hour 
     	*/
    	public String getHour() {
    			return    m_hour;
    	}
    	 	
    	/**
     	*  Set hour 
     	*/    
   		public void setHour(String  hour) {
   	 			m_hour = hour != null ? hour.trim() : "";
   	 	}
      	 	
    	/**
     	* Get min
     	*/
    	public String getMinute() {
    			return    m_min;
    	}
    	 	
    	/**
     	*  Set min
     	*/    
   		public void setMinute(String min) {
   	 			m_min = min != null ? min.trim() : "";
   	 	}
   	 	
    	/**
     	* Get rule
     	*/
    	public String getRule() {
    			return    m_rule;
    	}
    	 	
    	/**
     	*  Set rule
     	*/    
   		public void setRule(String rule) {
   	 			m_rule = rule != null ? rule.trim() : "";
   	 	}
 
    	/**
     	* Get dispParam
     	*/
    	public String getDispParams() {
    			return    m_dispParams != null ? m_dispParams.trim() : "";
    	}
    	 	
    	/**
     	*  Set dispParam
     	*/    
   		public void setDispParams(String dispParam) {
   	 		m_dispParams = dispParam;
   	 	}    
    		
      	/**
    	 * This is a  method acquired from the Comparable 
    	 * interface and can be used for sorting purposes.   
    	 *   
    	 * @param obj Object to compare against   
    	 */
    	
    	public int compareTo(Object obj) throws ClassCastException  { 
        		LocationData tmp = (LocationData) obj;
        		// Comparing boxed values avoids the overflow that subtracting the two numbers
        		// could cause.
        		Integer thisNum = new Integer(getNumber());
        		return thisNum.compareTo(new Integer(tmp.getNumber()));
    	}
   	 		
    	/**
    	 * This method can be used when 
    	 * comparing 2 LocationData objects.
         *
   	 	 * @param obj Object to compare against
   	 	 */   
    	@Override
    	public boolean equals(Object obj) {
        
        		// Entries are equal when their numbers match, regardless of name or offset. A
        		// non-LocationData argument throws ClassCastException.
        		LocationData tmp = (LocationData) obj;
        
        
        		return getNumber() == tmp.getNumber();
    	}

}
