/*
 * Holds today's date, fixed once when the class loads and formatted in the default time zone.
 */
package com.obtalor.PaymentSdkV2.constants;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Constants {
	/** Today's date, yyyy-MM-dd. */
	public static final String DATATIME = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
}
