/*
 * Receives the program BleHelper picks when the running program changes.
 */
package com.melrirex.project806a_max.ble;

import com.melrirex.project806a_max.bean.Program;

public interface BleCallback {
    void toProgramDetail(Program program);
}
