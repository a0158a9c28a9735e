/*
 * Finds which listed dialing prefix a phone number starts with.
 */
package com.sydedex.agent.Util;

public final class PhoneFunctions {

	public String findPrefix(String[] prefixList, String phoneNum) {
		// Numbers under four characters return "". Each entry's text before the first comma is
		// tried against the first 4, 3, then 2 digits, so list order wins; for example, "234,x"
		// matches "23480...".
		if(phoneNum.length()>=4) {
			for (int j = 0; j < prefixList.length; j++) {
				String[] st = prefixList[j].split(",");
				if (st[0].equals(phoneNum.substring(0, 4)))
					return st[0];
				if (st[0].equals(phoneNum.substring(0, 3)))
					return st[0];
				if (st[0].equals(phoneNum.substring(0, 2)))
					return st[0];
			}
		}
		return "";
	}
}
