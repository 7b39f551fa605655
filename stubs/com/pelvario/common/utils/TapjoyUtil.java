// The offers/high-score SDK's utility class (missing SDK class): the game only holds a field of this
// type (Shop.tapjoyUtil) and calls nothing on it.
package com.pelvario.common.utils;

public class TapjoyUtil {
}
