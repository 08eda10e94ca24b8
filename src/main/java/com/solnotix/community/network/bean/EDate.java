/*
 * Wraps a Weekday enum whose constants carry labels that toString returns.
 */
package com.solnotix.community.network.bean;

public class EDate {
	/**
	 * @description 星期 - 枚举
	 */
	public static enum Weekday {
		/**
		 * BACKUP takes ordinal 0, so MONDAY has ordinal 1 and SUNDAY ordinal 7.
		 */
		BACKUP("保留"), MONDAY("星期一"), TUESDAY("星期二"), WEDNESDAY("星期三"), THURSDAY("星期四"), FIRDAY(
				"星期五"), SATURDAY("星期六"), SUNDAY("星期日");

		private String nWeekday;

		private Weekday(String nWeekday) {
			this.nWeekday = nWeekday;
		}

		@Override
		public String toString() {
			return String.valueOf(this.nWeekday);
		}
	}
}
