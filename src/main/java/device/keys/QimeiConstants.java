/*
 * Holds a single shared key string constant, QIMEI_KEY.
 */
package device.keys;

public interface QimeiConstants {
    String QIMEI_KEY = "QIMEI";
}
