/*
 * Holds one massage program as a plain mutable bean. The five-argument constructor fills the
 * catalogue fields: command, the int name and icon values, id and the selected icon. selected,
 * advanced and flag1 to flag7 start as false and 0 and change only through their setters. Of the
 * catalogue fields only id has a setter, so the others keep what the constructor gave them.
 * toString lists all fourteen fields, which makes two instances easy to compare in a log.
 */
package com.melrirex.project806a_max.bean;

/**
 * One massage program. A catalogue program from ProgramUtil carries its command, name, icons and
 * id; the running program also carries the seven status flags that BleHelper reads from the chair.
 */
public class Program {
    private String command;
    private int programName;
    private int programIcon;
    private int selectIcon;
    private int id;
    private boolean selected;
    private boolean advanced;
    /**
     * flag1 to flag7 stay 0 on a catalogue program built by either constructor until a setter
     * writes them.
     */
    private int flag1;
    private int flag2;
    private int flag3;
    private int flag4;
    private int flag5;
    private int flag6;
    private int flag7;

    /**
     * Leaves every field at its default: null command, zero ints and false flags. command,
     * programName, programIcon and selectIcon then stay unset, since no setter reaches them.
     */
    public Program() {
    }

    /**
     * The argument order differs from the field order: id comes before selectIcon, so swapping the
     * last two int arguments still compiles.
     */
    public Program(String command, int programName, int programIcon, int id, int selectIcon) {
        this.command = command;
        this.programName = programName;
        this.programIcon = programIcon;
        this.id = id;
        this.selectIcon = selectIcon;
    }

    public String getCommand() {
        return command;
    }

    public int getProgramName() {
        return programName;
    }

    public int getProgramIcon() {
        return programIcon;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public int getFlag1() {
        return flag1;
    }

    public void setFlag1(int flag1) {
        this.flag1 = flag1;
    }

    public int getFlag2() {
        return flag2;
    }

    public void setFlag2(int flag2) {
        this.flag2 = flag2;
    }

    public int getFlag3() {
        return flag3;
    }

    public void setFlag3(int flag3) {
        this.flag3 = flag3;
    }

    public int getFlag4() {
        return flag4;
    }

    public void setFlag4(int flag4) {
        this.flag4 = flag4;
    }

    public int getFlag5() {
        return flag5;
    }

    public void setFlag5(int flag5) {
        this.flag5 = flag5;
    }

    public int getFlag6() {
        return flag6;
    }

    public void setFlag6(int flag6) {
        this.flag6 = flag6;
    }

    public int getFlag7() {
        return flag7;
    }

    public void setFlag7(int flag7) {
        this.flag7 = flag7;
    }

    @Override
    public String toString() {
        return "Program{" + "command='" + command + '\'' + ", programName=" + programName + ", programIcon=" + programIcon + ", selectIcon=" + selectIcon + ", id=" + id + ", selected=" + selected + ", advanced=" + advanced + ", flag1=" + flag1 + ", flag2=" + flag2 + ", flag3=" + flag3 + ", flag4=" + flag4 + ", flag5=" + flag5 + ", flag6=" + flag6 + ", flag7=" + flag7 + '}';
    }
}
