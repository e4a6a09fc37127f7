/*
 * Receives a ZXing scan outcome: a decoded Result with a Bundle, or an exception.
 */
package com.calnolio.smokeandroid.zxing;

import android.os.Bundle;

import com.google.zxing.Result;

public interface ScanListener {
    void scanResult(Result result, Bundle bundle);

    void scanError(Exception e);
}
