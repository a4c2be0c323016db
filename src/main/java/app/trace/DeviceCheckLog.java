/*
 * Writes device-check messages at error level to a logger named "DeviceCheck".
 */
package app.trace;

import logging.Logger;

public class DeviceCheckLog {

    static Logger logger = new Logger("DeviceCheck", true);

    public static void logDevice(String msg) {
        logger.e("log_..device", msg);
    }


}
