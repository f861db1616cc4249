/*
 * Writes non-negative numbers in bases up to 64, most significant digit first, using the digit
 * table's order.
 */
package com.obtalor.PaymentSdkV2.model;

/** The number encodings of the billing data. */
public class Base64 {
	private static final char[] DIGITS =
			"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+/".toCharArray();

	public static String _10_to_62(long number) {
		return toBase(number, 62);
	}

	/** The number in base 2^bits. */
	public static String CompressNumber(long number, int bits) {
		// bits must be 1 to 6 so that each digit falls inside the 64-entry table.
		return toBase(number, 1 << bits);
	}

	private static String toBase(long number, int base) {
		StringBuilder text = new StringBuilder();
		// The do-while emits one digit even for zero, so 0 gives "0". For example, 125 in base 62
		// is 2·62+1, which gives "21".
		do {
			text.insert(0, DIGITS[(int) (number % base)]);
			number /= base;
		} while (number > 0);
		return text.toString();
	}
}
