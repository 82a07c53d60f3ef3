/*
 * Builds 20-digit order numbers: 17 digits of local time down to the millisecond, plus a 3-digit
 * counter that wraps every 1000 calls, so counter 1234 gives "234".
 */
package com.drasato.cjpc.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class TimestampUtils {

    private static final AtomicInteger sequence = new AtomicInteger();

    /**
     * 时间戳单号：yyyyMMddHHmmssSSS 加 3 位序号，同一毫秒内也不重复
     */
    public static String timestamp() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
        return time + String.format(Locale.CHINA, "%03d", sequence.getAndIncrement() % 1000);
    }
}
