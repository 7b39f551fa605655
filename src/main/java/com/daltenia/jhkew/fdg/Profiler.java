/*
 * Offers a profiling interface: named timer ids, a matching label table, and start, stop, compare,
 * report, key and drawing calls keyed by those ids. Each of those public methods has an empty
 * body, so profiling calls can stay in place elsewhere and have no effect.
 */
package com.daltenia.jhkew.fdg;

import javax.microedition.lcdui.Graphics;

public class Profiler {
	public static final boolean	USE_PROFILER	= false;
	
	/**
	 * Timer ids index NAMES and run from 0 to TOTAL_PROFILED - 1; D1 to D25 are generic slots.
	 */
	public static final int LOGIC_UPDATE	= 0;
	public static final int DO_DRAW			= 1;
	public static final int D1				= 2;
	public static final int D2				= 3;
	public static final int D3				= 4;
	public static final int D4				= 5;
	public static final int D5				= 6;
	public static final int D6				= 7;
	public static final int D7				= 8;
	public static final int D8				= 9;
	public static final int D9				= 10;
	public static final int D10				= 11;
	public static final int D11				= 12;
	public static final int D12				= 13;
	public static final int D13				= 14;
	public static final int D14				= 15;
	public static final int D15				= 16;
	public static final int D16				= 17;
	public static final int D17				= 18;
	public static final int D18				= 19;
	public static final int D19				= 20;
	public static final int D20				= 21;
	public static final int D21				= 22;
	public static final int D22				= 23;
	public static final int D23				= 24;
	public static final int D24				= 25;
	public static final int D25				= 26;
	public static final int TOTAL_PROFILED	= 27;
	
	private static final double	TIMER_PRECISION	= 1000000;
	
	/**
	 * Labels follow the same order as the timer ids, so NAMES[DO_DRAW] is "Draw"; the array holds
	 * TOTAL_PROFILED entries.
	 */
	public static final String	NAMES[]	= {"Logic", "Draw", "D1", "D2", "D3", "D4", "D5", "D6", "D7", "D8", "D9", "D10",
			"D11", "D12", "D13", "D14", "D15", "D16", "D17", "D18", "D19", "D20", "D21", "D22", "D23", "D24", "D25"};
	
	private static final long getTime() {
		return System.currentTimeMillis();
	}
	
	public static void keyEvent(int code){}
	public static void	report() {}

	public static void drawReport(Graphics graphics) {}

	public static void stopAll() {}

	public static void	reset() {}

	public static void	start(int timer) {}
	public static void	stop(int timer) {}

	public static void	compare(int timer1, int timer2) {}
}
