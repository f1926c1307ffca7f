/*
 * Formats a rate as b/s, kb/s or M/s using steps of 1024, with at most one decimal.
 */
package unnamed;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SpeedFormatter {

	public static String formatSpeed(double bps) {

		String speed;

		// Zero and negative rates both give 0b/s.
		if (bps <= 0) {
			speed = "0b/s";
		} else {
			if (bps >= 1024 * 1024) {
				speed = formatNumber(bps / (1024 * 1024)) + "M/s";
			} else {
				if (bps >= 1024) {
					speed = formatNumber(bps / 1024) + "kb/s";
				} else {
					speed = formatNumber(bps) + "b/s";
				}
			}
		}
		return speed;
	}

	private static String formatNumber(double d) {
		// Whole values drop the decimal, so 2048 gives 2.0, shown as 2kb/s. Other values round
		// half-up to one place, so 1536 gives 1.5kb/s.
		if (String.valueOf(d).endsWith(".0")) {
			return String.valueOf((int) d);
		} else {
			DecimalFormat df = new DecimalFormat("0.0");
			df.setRoundingMode(RoundingMode.HALF_UP);
			return df.format(d);
		}
	}
}
