/*
 * Listener that BleHelper notifies after each decoded packet and each computed program.
 */
package com.melrirex.project806a_max.ble;

import com.melrirex.project806a_max.bean.Program;

public interface BleDataCallback {

    void armchairStateChange();

    void setCurrentProgram(Program program);

}
