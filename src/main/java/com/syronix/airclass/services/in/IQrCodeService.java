package com.syronix.airclass.services.in;

import android.content.Context;
import android.content.Intent;

/** The QR-code scanner: the screen that scans a code and hands its text back as the "res" extra. */
public interface IQrCodeService {
    /** The intent that opens the scanner, or null when no scanner is installed. */
    Intent getScanIntent(Context context);
}
