/*
 * Number words zero to five, looked up by the count itself.
 */
package mobi.evnevik.fingerscanner.util;

/**
 * English words of the numbers of beeps, indexed by the number itself.
 */
public interface ITimesString {
	String[] NUMBER_IN_ENGLISH_TEXT = { "zero", "one", "two", "three", "four",
			"five" };
}
