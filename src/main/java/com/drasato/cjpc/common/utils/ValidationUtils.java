/*
 * Provides two static emptiness checks. isListEmpty treats null or a size of zero as empty.
 * isEmptyString tests whether the whole input matches a compiled pattern, and a null argument
 * reaches matcher unchecked.
 */
package com.drasato.cjpc.common.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

  public static <T> Boolean isListEmpty(List<T> list) {

    if (list == null || (list != null && list.size() == 0)) {
      return true;
    } else {
      return false;
    }

  }

  public static boolean isEmptyString(String toBeRefused) {

    Pattern pattern = Pattern.compile("");
    Matcher matcher = pattern.matcher(toBeRefused);
    return matcher.matches();
  }
}
