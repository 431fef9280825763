/*
 * Captures the current moment in the Asia/Tokyo zone. getMillis returns epoch milliseconds, which
 * are the same in every zone, so the zone only affects the held ZonedDateTime.
 */
package com.lv.imanara.core.base.util;

import java.time.ZoneId;
import java.time.ZonedDateTime;

public class MADateTimeUtil {

	private static final ZoneId JST = ZoneId.of("Asia/Tokyo");

	/** A point in time in Japan Standard Time. */
	public static class MADateTime {
		private final ZonedDateTime dateTime;

		MADateTime(ZonedDateTime dateTime) {
			this.dateTime = dateTime;
		}

		public long getMillis() {
			return dateTime.toInstant().toEpochMilli();
		}
	}

	public static MADateTime nowJSTDateTime() {
		return new MADateTime(ZonedDateTime.now(JST));
	}
}
