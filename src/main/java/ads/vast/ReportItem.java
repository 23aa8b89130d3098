/*
 * Read-only view of a report entry: name, value, level and a numeric code.
 */
package ads.vast;

public interface ReportItem {
   String getName();

   String getValue();

   int getLevel();

   int getCode();
}
