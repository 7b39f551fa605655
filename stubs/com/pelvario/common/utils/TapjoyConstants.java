// The offers/high-score SDK's constants (missing SDK class, written from its callers): the shop's
// default tool prices, used where a level sets none.
package com.pelvario.common.utils;

public class TapjoyConstants {

	/**
	 * Default price per tool index, as Shop numbers them: 0 tunnel blast, 1 mole blast, 2 burrow
	 * charge, 3 tower charge, 4 support, 5 underground shop, 7 prospector map, 8 depth map, 9 rest
	 * and chat. Index 6 is not a tool priced here.
	 */
	public static int[] toolsPriceArray = {100, 150, 200, 250, 50, 500, 0, 300, 200, 100};
}
