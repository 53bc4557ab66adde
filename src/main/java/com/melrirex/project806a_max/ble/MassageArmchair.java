/*
 * Holds the latest known state of the massage chair in one shared object. Fields are written
 * through setters and read back through getters, with no checks or conversion on either side.
 * getInstance creates the object on first use and returns that same object after that, so every
 * caller reads and writes the same values. doClear drops the shared reference, so the next
 * getInstance call builds a new object whose fields are back at their defaults (false, 0 or null).
 * AdvancedActivity reads this object on each state change to refresh its views.
 */
package com.melrirex.project806a_max.ble;

import com.melrirex.project806a_max.bean.Program;

public class MassageArmchair {
    /**
     * Shared instance; null until the first getInstance call, and null again after doClear.
     */
    private static MassageArmchair instance;
    private Program program;
    private boolean powerState;
    private byte positionIndex;
    private boolean ledState;
    /**
     * Bit flags; AdvancedActivity tests bit 0x01 of this value to decide whether to open the
     * shoulder check screen.
     */
    private byte checkState;
    private boolean pauseState;
    /**
     * Remaining time as display text; AdvancedActivity treats the exact text "00 : 00" as the end
     * of the session.
     */
    private String time;
    private int movementPosition;

    private int bagState;
    private int legSkillState;
    private boolean heatState;
    private int sixSkillOne;
    private int sixSkillTwo;
    private int gasbagPower;
    private int autoProgram;
    private int widthState;
    private int spotState;
    private int gasbagState;
    /**
     * AdvancedActivity matches the first two characters of this text, and the third as well on
     * page 3, so it needs at least three characters while that page is shown.
     */
    private String sectionState;
    private int kneadPower;
    private int tapSpeed;
    private int movement3D;

    /**
     * The test outside the lock skips locking once the object exists. The second test inside the
     * lock keeps a thread that waited for the lock from replacing an object another thread has
     * just created.
     */
    public static MassageArmchair getInstance() {
        if (instance == null) {
            synchronized (MassageArmchair.class) {
                if (instance == null) {
                    instance = new MassageArmchair();
                }
            }
        }
        return instance;
    }
    private MassageArmchair() {
    }

    /**
     * Only clears the static reference. Objects already held by callers keep their values and no
     * longer match what getInstance returns next.
     */
    public void doClear() {
        instance = null;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public boolean getPowerState() {
        return powerState;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }

    public boolean getPauseState() {
        return pauseState;
    }

    public void setPauseState(boolean pauseState) {
        this.pauseState = pauseState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getMovementPosition() {
        return movementPosition;
    }

    public void setMovementPosition(int movementPosition) {
        this.movementPosition = movementPosition;
    }

    public byte getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(byte positionIndex) {
        this.positionIndex = positionIndex;
    }

    public boolean getLedState() {
        return ledState;
    }

    public void setLedState(boolean ledState) {
        this.ledState = ledState;
    }

    public byte getCheckState() {
        return checkState;
    }

    public void setCheckState(byte checkState) {
        this.checkState = checkState;
    }

    public int getBagState() {
        return bagState;
    }

    public void setBagState(int bagState) {
        this.bagState = bagState;
    }

    public int getLegSkillState() {
        return legSkillState;
    }

    public void setLegSkillState(int legSkillState) {
        this.legSkillState = legSkillState;
    }

    public boolean getHeatState() {
        return heatState;
    }

    public void setHeatState(boolean heatState) {
        this.heatState = heatState;
    }

    public int getSixSkillOne() {
        return sixSkillOne;
    }

    public int getSixSkillTwo() {
        return sixSkillTwo;
    }

    /**
     * The two values are only ever set together; there are no separate setters for them.
     */
    public void setSixSkill(int sixSkillOne, int sixSkillTwo) {
        this.sixSkillOne = sixSkillOne;
        this.sixSkillTwo = sixSkillTwo;
    }

    public int getGasbagPower() {
        return gasbagPower;
    }

    public void setGasbagPower(int gasbagPower) {
        this.gasbagPower = gasbagPower;
    }

    public int getAutoProgram() {
        return autoProgram;
    }

    public void setAutoProgram(int autoProgram) {
        this.autoProgram = autoProgram;
    }

    public int getWidthState() {
        return widthState;
    }

    public void setWidthState(int widthState) {
        this.widthState = widthState;
    }

    public int getSpotState() {
        return spotState;
    }

    public void setSpotState(int spotState) {
        this.spotState = spotState;
    }

    public int getGasbagState() {
        return gasbagState;
    }

    public void setGasbagState(int gasbagState) {
        this.gasbagState = gasbagState;
    }

    public String getSectionState() {
        return sectionState;
    }

    public void setSectionState(String sectionState) {
        this.sectionState = sectionState;
    }

    public int getKneadPower() {
        return kneadPower;
    }

    public void setKneadPower(int kneadPower) {
        this.kneadPower = kneadPower;
    }

    public int getTapSpeed() {
        return tapSpeed;
    }

    public void setTapSpeed(int tapSpeed) {
        this.tapSpeed = tapSpeed;
    }

    public int getMovement3D() {
        return movement3D;
    }

    public void setMovement3D(int movement3D) {
        this.movement3D = movement3D;
    }

    @Override
    public String toString() {
        // Lists every field. String fields are wrapped in single quotes, so a null prints as
        // 'null', and program prints as null or through its own toString.
        return "MassageArmchair{" +
                "program=" + program +
                ", powerState=" + powerState +
                ", positionIndex=" + positionIndex +
                ", ledState=" + ledState +
                ", checkState=" + checkState +
                ", pauseState=" + pauseState +
                ", time='" + time + '\'' +
                ", movementPosition=" + movementPosition +
                ", bagState=" + bagState +
                ", legSkillState=" + legSkillState +
                ", heatState=" + heatState +
                ", sixSkillOne=" + sixSkillOne +
                ", sixSkillTwo=" + sixSkillTwo +
                ", gasbagPower=" + gasbagPower +
                ", autoProgram=" + autoProgram +
                ", widthState=" + widthState +
                ", spotState=" + spotState +
                ", gasbagState=" + gasbagState +
                ", sectionState='" + sectionState + '\'' +
                ", kneadPower=" + kneadPower +
                ", tapSpeed=" + tapSpeed +
                ", movement3D=" + movement3D +
                '}';
    }
}
