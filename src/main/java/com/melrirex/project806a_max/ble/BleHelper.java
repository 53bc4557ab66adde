/*
 * Links the one connected BLE device to the shared MassageArmchair state by subscribing to
 * indications, decoding status packets into the chair and writing command strings back.
 * openBleIndicate has to run while FastBle reports exactly one connected device, because it stores
 * that device in the static bleDevice that write needs; while bleDevice is null, write logs and
 * drops the command. A RECEIVE_HEAD_1 packet is decoded field by field, turned into a Program by
 * getProgram and compared with the static cacheProgram. After that, every registered
 * BleDataCallback gets armchairStateChange. A RECEIVE_HEAD_2 packet updates the time, position and
 * LED state the same way.
 */
package com.melrirex.project806a_max.ble;

import android.app.Activity;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.utils.AppUtil;
import com.melrirex.project806a_max.utils.Constants;
import com.melrirex.project806a_max.utils.HexUtil;
import com.melrirex.project806a_max.utils.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

public class BleHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static BleHelper instance;
    private Activity activity;
    private static final String TAG = "BleHelper";
    private BleManager bleManager;
    /**
     * Static and shared: openBleIndicate or setBleDevice sets it and write reads it. Nothing in
     * this class resets it except setBleDevice.
     */
    private static BleDevice bleDevice;
    private BleCallback bleCallback;
    /**
     * Listeners are notified in registration order, and registerBleDataCallback skips any already
     * present by equals.
     */
    private List<BleDataCallback> bleDataCallbackList = new ArrayList<>();
    /**
     * This class only reads it; it changes only through setCacheProgram, and
     * calculateCurrentRunningProgram compares each new program against it.
     */
    private static Program cacheProgram;

    private BleHelper(Activity activity) {
        this.activity = activity;
        bleManager = BleManager.getInstance();
    }

    /**
     * Only the Activity from the first call is stored, and later arguments are ignored.
     */
    public static BleHelper getInstance(Activity activity) {
        if (null == instance) {
            synchronized (BleHelper.class) {
                if (null == instance) {
                    instance = new BleHelper(activity);
                }
            }
        }
        return instance;
    }

    public void openBleIndicate() {
        List<BleDevice> bleDeviceList = bleManager.getAllConnectedDevice();
        // With zero or several connected devices, nothing subscribes and bleDevice keeps its
        // previous value.
        if (null != bleDeviceList && bleDeviceList.size() == 1) {
            bleDevice = bleDeviceList.get(0);
            Log.i(TAG, "openBleIndicate --- bleDevice = " + bleDevice);
            // FastBle's indicate takes the service UUID, here ZXUUIDS[0], and the indicate
            // characteristic, ZXUUIDS[2]; write uses ZXUUIDS[1] on the same service.
            bleManager.indicate(bleDevice, Constants.ZXUUIDS[0], Constants.ZXUUIDS[2], new BleIndicateCallback() {
                @Override
                public void onIndicateSuccess() {
                    Log.i(TAG, "openBleIndicate --- onIndicateSuccess");
                }

                @Override
                public void onIndicateFailure(BleException exception) {
                    Log.i(TAG, "openBleIndicate --- onIndicateFailure");
                }

                @Override
                public void onCharacteristicChanged(String data) {
                    Log.i(TAG, "openBleIndicate --- onCharacteristicChanged --- data = " + data);
                    // Each change arrives as hex text, and dataTransfer ignores any that starts
                    // with neither handled header.
                    dataTransfer(data);
                }
            });
        } else {
            Log.i(TAG, "openBleIndicate --- null == bleDevice ");
        }
    }

    public void registerBleDataCallback(BleDataCallback callback) {
        if (!bleDataCallbackList.contains(callback)) {
            bleDataCallbackList.add(callback);
        }
    }

    public void unRegisterBleDataCallback(BleDataCallback callback) {
        if (bleDataCallbackList.contains(callback)) {
            bleDataCallbackList.remove(callback);
        }
    }

    public void senCommand(String command) {
        write(command);
    }

    private void write(String command) {
        // The conversion runs before the device check, so it happens even when the command is then
        // dropped.
        String singleCommand = HexUtil.toSingleCommand(command);
        Log.i(TAG, "write --- command = " + singleCommand);
        Log.i(TAG, "write --- all command = " + singleCommand);
        byte[] data = HexUtil.hexToByte(singleCommand);
        if (null == bleDevice) {
            Log.i(TAG, "write --- null == bleDevice ");
            return;
        }
        Log.i(TAG, "write --- bleDevice = " + bleDevice);
        // The outcome is only logged, and callers get no success or failure signal.
        bleManager.write(bleDevice, Constants.ZXUUIDS[0], Constants.ZXUUIDS[1], data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.i(TAG, "onWriteSuccess --- justWrite = " + HexUtil.byte2Hex(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.i(TAG, "onWriteFailure --- exception = " + exception);
            }
        });
    }

    public static BleDevice getBleDevice() {
        return bleDevice;
    }

    public static void setBleDevice(BleDevice bleDevice) {
        BleHelper.bleDevice = bleDevice;
    }

    public static Program getCacheProgram() {
        return cacheProgram;
    }

    public static void setCacheProgram(Program program) {
        cacheProgram = program;
    }

    private void dataTransfer(String data) {
        Log.i(TAG, "getData ---dataTransfer--- data = " + data);
        // Packets whose text starts with neither header fall through without touching the chair or
        // calling listeners.
        MassageArmchair chair = MassageArmchair.getInstance();
        if (data.startsWith(BleCommands.RECEIVE_HEAD_1)) {
            // The indexes below are zero-based, so byteData[4] is the fifth byte. Its bit 0 is
            // power and bit 1 is pause, so 0x03 means on and paused.
            byte[] byteData = HexUtil.hexToByte(data);
            // 第5字节
            // 最低位：开关机
            boolean powerState = (byteData[4] & 1) == 1;
            chair.setPowerState(powerState);
            // 第二位：暂停状态
            boolean pauseState = ((byteData[4] >>> 1) & 1) == 1;
            chair.setPauseState(pauseState);
            // 第19字节：位置
            byte positionIndex = byteData[18];
            chair.setPositionIndex(positionIndex);
            // 第12字节：检测状态
            byte checkIndex = byteData[11];
            chair.setCheckState(checkIndex);
            // 第8字节：气囊状态
            int bagIndex = byteData[7] & 63;
            chair.setBagState(bagIndex);
            // 第9字节：腿部气囊按摩状态
            int legIndex = (byteData[8] >>> 6) & 3;
            chair.setLegSkillState(legIndex);
            // 第13字节：加热状态
            boolean heatState = (byteData[12] & 1) == 1;
            chair.setHeatState(heatState);
            // 第6、7字节：手法
            int skillId = byteData[5] & 127;
            int skillSpeed = byteData[6] & 63;
            chair.setSixSkill(skillId, skillSpeed);
            // 第10字节：气囊力度
            int gasbagPower = byteData[9] & 15;
            chair.setGasbagPower(gasbagPower);
            // 第18字节：宽度调节
            int widthState = byteData[17] & 7;
            chair.setWidthState(widthState);
            // 第9字节：局部气囊状态
            int spotState = (byteData[8] >>> 2) & 3;
            chair.setSpotState(spotState);
            // 第13字节：气囊模式
            int gasbagState = (byteData[12] & 255) >>> 2;
            // gasbagState was masked with 255 before the shift, so it keeps bits 2 to 7 unsigned,
            // giving 0 to 63; 0x85 gives 33.
            chair.setGasbagState(gasbagState);
            // 分段状态
            String sectionState = data.substring(26, 28) + ((int) byteData[14]);
            chair.setSectionState(sectionState);
            // 第11字节高4位：揉捏强度
            int kneadPower = (byteData[10] >>> 4) & 15;
            chair.setKneadPower(kneadPower);
            // 第11字节低4位：敲打速度
            int tapSpeed = byteData[10] & 15;
            chair.setTapSpeed(tapSpeed);
            // 第10字节高4位：3D移动
            int movement3D = (byteData[9] >>> 4) & 15;
            chair.setMovement3D(movement3D);
            // 第16字节：程序ID
            int programIndex = byteData[15] & 255;
            // 第9字节：局部气囊
            int flag1 = byteData[8] & 1;
            // 第9字节：腿部气囊按摩状态
            int flag2 = (byteData[8] >>> 6) & 3;
            // 第13字节：加热状态
            int flag3 = byteData[12] & 1;
            // 第13字节：气囊模式
            int flag4 = (byteData[12] >>> 2) & 15;
            // 第13字节最高位
            int flag5 = (byteData[12] >>> 7) & 1;
            // 第14字节
            int flag6 = byteData[13] & 255;
            // 第15字节
            int flag7 = byteData[14] & 255;
            // programIndex is read unsigned (0 to 255). flag2 and flag3 repeat legIndex and the
            // heat bit, and flag4 keeps only bits 2 to 5 of byteData[12], so 0x85 gives 1 where
            // gasbagState gives 33.
            boolean isAdvanced = false;
            // Advanced means id 0 with any flag set: id 0 with byteData[12] = 0x01 sets flag3 and
            // makes this true. Id 0 with all flags clear stays false, and getProgram then returns
            // null.
            if ((programIndex == 0) && (flag1 == 1 || flag2 > 0 || flag3 == 1 || flag4 > 0
                    || flag5 == 1 || flag6 > 0 || flag7 > 0)) {
                isAdvanced = true;
            }
            // The program decision runs before the listener loop, so armchairStateChange sees the
            // chair with its program already set.
            chair.setAutoProgram(programIndex);
            calculateCurrentRunningProgram(programIndex, getProgram(programIndex, isAdvanced, flag1,
                    flag2, flag3, flag4, flag5, flag6, flag7));
            // A listener must not register or unregister during this loop, because changing the
            // ArrayList mid-iteration throws ConcurrentModificationException.
            for (BleDataCallback bleDataCallback : bleDataCallbackList) {
                bleDataCallback.armchairStateChange();
            }
        } else if (data.startsWith(BleCommands.RECEIVE_HEAD_2)) {
            byte[] byteData = HexUtil.hexToByte(data);

            // 时间：第10字节为分，第9字节为秒
            byte time_s = byteData[8];
            byte time_m = byteData[9];
            // The arguments go minutes first, then seconds, which reverses their byte order in the
            // packet.
            String time_str = AppUtil.parseTime(time_m, time_s);
            chair.setTime(time_str);
            // 按摩位置
            int massagePosition = (byteData[5] + 1) / 2;
            chair.setMovementPosition(massagePosition);
            // led状态
            boolean ledState = (((byteData[4] >>> 6) & 1) == 1);
            chair.setLedState(ledState);
            for (BleDataCallback bleDataCallback : bleDataCallbackList) {
                bleDataCallback.armchairStateChange();
            }
        }
    }

    private void calculateCurrentRunningProgram(int programIndex, Program program) {
        Log.i(TAG, "calculateCurrentRunningProgram --- index = " + programIndex);
        Log.i(TAG, "calculateCurrentRunningProgram --- program = " + program);
        MassageArmchair chair = MassageArmchair.getInstance();
        // 先取出缓存，看看缓存中是否有运行的程序
        Program tempCacheProgram = getCacheProgram();
        Log.i(TAG, "calculateCurrentRunningProgram --- program = " + program);
        Log.i(TAG, "calculateCurrentRunningProgram --- cacheProgram = " + tempCacheProgram);
        // The chair and all listeners get the new program, even a null one, before the cache
        // comparison decides whether to navigate.
        chair.setProgram(program);
        for (BleDataCallback bleDataCallback : bleDataCallbackList) {
            bleDataCallback.setCurrentProgram(program);
        }
        // toProgramDetail fires when there is no cache and a program is running. It also fires
        // when the running program differs from the cache in advanced type, id or any of the seven
        // flags. A null program never fires it.
        if (null == tempCacheProgram) {
            if (null == program) {
                // 缓存中没有，运行中的程序中也没有
                Log.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后没有正在运行的程序");
            } else {
                if (null != bleCallback) {
                    bleCallback.toProgramDetail(program);
                }
                Log.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后有正在运行的程序");
            }
        } else {
            // 缓存中有程序
            if (null == program) {
                // 运行中的程序为空
                Log.i(TAG, "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
            } else {
                // cacheProgram is not updated here, so a program that differs from the cache fires
                // toProgramDetail again on every packet until setCacheProgram is called.
                if (program.isAdvanced() != tempCacheProgram.isAdvanced()) {
                    if (null != bleCallback) {
                        bleCallback.toProgramDetail(program);
                    }
                    Log.i(TAG, "calculateCurrentRunningProgram --- 切换不同类型type的程序");
                } else {
                    //同类型程序，比较id及各个按摩索引
                    if (program.getId() != tempCacheProgram.getId()) {
                        if (null != bleCallback) {
                            bleCallback.toProgramDetail(program);
                        }
                    } else if (program.getFlag1() != tempCacheProgram.getFlag1()
                            || program.getFlag2() != tempCacheProgram.getFlag2()
                            || program.getFlag3() != tempCacheProgram.getFlag3()
                            || program.getFlag4() != tempCacheProgram.getFlag4()
                            || program.getFlag5() != tempCacheProgram.getFlag5()
                            || program.getFlag6() != tempCacheProgram.getFlag6()
                            || program.getFlag7() != tempCacheProgram.getFlag7()) {
                        // A matching id with a changed flag also fires it; for example, catalogue
                        // program 3 keeps running while flag3 goes from 0 to 1.
                        if (null != bleCallback) {
                            bleCallback.toProgramDetail(program);
                        }
                    } else {
                        Log.i(TAG, "calculateCurrentRunningProgram --- 一直在运行当前程序");
                    }
                }
            }
        }
    }

    /**
     * A known program id gives a catalogue program marked non-advanced. An
     * unknown nonzero id gives null even when flags are set. Id 0 with isAdvancedProgram gives a
     * new program with id -1.
     */
    private Program getProgram(int programId, boolean isAdvancedProgram, int flag1, int flag2,
                               int flag3, int flag4, int flag5, int flag6, int flag7) {
        Program program = null;
        if (programId > 0) {
            // The object returned by ProgramUtil.getProgramById is modified in place, here and by
            // the flag setters below.
            program = ProgramUtil.getProgramById(programId);
            if (null != program) {
                // 如果id大于0并且能找到对应程序，则为普通已知程序
                program.setAdvanced(false);
            }
        } else if (isAdvancedProgram) {
            // 如果是高级程序
            program = new Program();
            program.setId(-1);
            program.setAdvanced(true);
        }
        // Flags are set on catalogue programs too, which lets calculateCurrentRunningProgram
        // compare them for both types.
        if (null == program) return program;
        program.setFlag1(flag1);
        program.setFlag2(flag2);
        program.setFlag3(flag3);
        program.setFlag4(flag4);
        program.setFlag5(flag5);
        program.setFlag6(flag6);
        program.setFlag7(flag7);
        return program;
    }

    /**
     * Only one navigation target is held: a new call replaces it, and null turns navigation off
     * because every use checks for null.
     */
    public void setBleCallback(BleCallback bleCallback) {
        this.bleCallback = bleCallback;
    }

    public BleCallback getBleCallback() {
        return bleCallback;
    }
}
