package com.jaltatia.nrw.interfaceObjects.ossi;

/**
 * A board number and board type pair of the system configuration.
 */
public class SysConfigData {

	/**
	 * CLAN.
	 */
	public static final String CLAN = "CONTROL-LAN";

	/**
	 * MEDPRO
	 */
	public static final String MEDPRO = "IP MEDIA PROCESSOR";

	/**
	 * Board number.
	 */
	private String m_boardNum;

	/**
	 * Board type.
	 */
	private String m_boardType;

	/**
	 * Constructor.
	 * 
	 * @param num
	 *            - board number.
	 * @param type
	 *            - board type.
	 */
	public SysConfigData(String num, String type) {
		m_boardNum = num;
		m_boardType = type;
	}

	/**
	 * Get the board number.
	 * 
	 * @return the board number.
	 */
	public String getBoardNumber() {
		// A null is read as "" and blanks are trimmed, e.g. " 5 " gives "5".
		return m_boardNum != null ? m_boardNum.trim() : "";
	}

	/**
	 * Get the board type.
	 * 
	 * @return the board type.
	 */
	public String getBoardType() {
		return m_boardType != null ? m_boardType.trim() : "";
	}

	/**
	 * Uses the trimmed getters, so null fields print as empty.
	 */
	public String toString() {
		return "Board Number: " + getBoardNumber() + " Board Type: "
				+ getBoardType();
	}
}
