/*
 * Mutable model for one massage technique. It holds the command string, int values for its normal
 * icon, selected icon and name, an id string, and a position index with a selected flag.
 */
package com.melrirex.project806a_max.bean;

public class Skill {
    private String skillId;
    private int iconSelected;
    private int skillIndex;
    /**
     * This capitalised field backs getCommand and setCommand, and toString prints it under the
     * name Command.
     */
    private String Command;
    private int skillIcon;
    private int skillName;
    private boolean isSelected;

    /**
     * The argument order differs from the field order, since iconSelected follows skillIcon and
     * skillId comes last. skillIndex stays 0 and isSelected stays false until their setters run.
     */
    public Skill(String command, int skillIcon, int iconSelected, int skillName, String skillId) {
        this.Command = command;
        this.skillIcon = skillIcon;
        this.skillName = skillName;
        this.iconSelected = iconSelected;
        this.skillId = skillId;
    }

    public int getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(int iconSelected) {
        this.iconSelected = iconSelected;
    }

    public int getSkillIndex() {
        return skillIndex;
    }

    public void setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
    }

    public String getCommand() {
        return Command;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public int getSkillIcon() {
        return skillIcon;
    }

    public void setSkillIcon(int skillIcon) {
        this.skillIcon = skillIcon;
    }

    public int getSkillName() {
        return skillName;
    }

    public void setSkillName(int skillName) {
        this.skillName = skillName;
    }

    /**
     * Changed only through setSelected; nothing in this class links it to iconSelected, so the
     * caller decides which icon to show.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    @Override
    public String toString() {
        return "Skill{" + "iconSelected=" + iconSelected + ", skillId='" + skillId + '\'' + ", skillIndex=" + skillIndex + ", Command='" + Command + '\'' + ", skillIcon=" + skillIcon + ", skillName=" + skillName + ", isSelected=" + isSelected + '}';
    }
}
