// Stand-in for date4j (hirondelle.date4j.DateTime; the served jar's final class does not fit the callers):
// a calendar date taken from the clock of a time zone, moved by days and formatted with the tokens
// YYYY, MM and DD (other characters are copied).
package hirondelle.date4j;

import java.time.LocalDate;
import java.util.TimeZone;

public class DateTime {

	private final LocalDate date;

	private DateTime(LocalDate date) {
		this.date = date;
	}

	public static DateTime now(TimeZone timeZone) {
		// Keeps the date only, while date4j's now also carries the time of day.
		return new DateTime(LocalDate.now(timeZone.toZoneId()));
	}

	public DateTime plusDays(Integer days) {
		return new DateTime(date.plusDays(days));
	}

	public String format(String pattern) {
		return pattern.replace("YYYY", String.format("%04d", date.getYear()))
				.replace("MM", String.format("%02d", date.getMonthValue()))
				.replace("DD", String.format("%02d", date.getDayOfMonth()));
	}
}
