/*
 * Checks that the entire input matches a fixed pattern held as a byte array; any exception,
 * including from a null input, is printed and yields false.
 */
package unnamed;

import java.util.regex.Pattern;

public class DigitsValidator {
  private static final String REGEX_DIGITS = new String(new byte[]{94, 91, 48, 45, 57, 93, 43, 36});

  public static boolean isDigits(String input) {
    return matchesRegex(input, REGEX_DIGITS);
  }

  private static boolean matchesRegex(String input, String regex) {
    boolean matches = false;
    try {
      matches = Pattern.compile(regex).matcher(input).matches();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return matches;
  }
}
