/*
 * Builds the segment skills for one page of the advanced screen. Each Skill pairs a BleCommands
 * command with a normal and a pressed icon, a name string and a code string. Pages 0 to 3 each
 * give four entries in a fixed order. Any other page matches no case and returns an empty list
 * rather than failing.
 */
package com.melrirex.project806a_max.utils;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.ble.BleCommands;
import com.melrirex.project806a_max.bean.Skill;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段手法：第0页颈肩，第1页上背，第2页下背，第3页全身。
 * Pages 0-2 carry the section code of the chair's state as skillId. Every call builds new Skill
 * objects, so the marks set on one page do not show on another.
 */
public class SkillUtil {

    /**
     * The result is an ArrayList, so the caller can mark, add or remove entries in it.
     */
    public static List<Skill> getSkillList(int mode, int page) {
        List<Skill> skillList = new ArrayList<>();
        switch (page) {
            case 0:
                // All entries on one page share the same icon pair; only the command, the name
                // string and the code tell them apart.
                skillList.add(new Skill(BleCommands.NECK_ROLL, R.mipmap.options_neck, R.mipmap.options_neck_pressed, R.string.skill_neck_roll, "A1"));
                skillList.add(new Skill(BleCommands.NECK_KNEAD, R.mipmap.options_neck, R.mipmap.options_neck_pressed, R.string.skill_neck_knead, "A3"));
                skillList.add(new Skill(BleCommands.SHOULDER_ROLL, R.mipmap.options_neck, R.mipmap.options_neck_pressed, R.string.skill_shoulder_roll, "B1"));
                skillList.add(new Skill(BleCommands.SHOULDER_SHIATSU, R.mipmap.options_neck, R.mipmap.options_neck_pressed, R.string.skill_shoulder_shiatsu, "B5"));
                break;
            case 1:
                skillList.add(new Skill(BleCommands.BACK_ROLL_UP, R.mipmap.options_upper, R.mipmap.options_upper_pressed, R.string.skill_back_roll_up, "C1"));
                skillList.add(new Skill(BleCommands.BACK_ROLL_DOWN, R.mipmap.options_upper, R.mipmap.options_upper_pressed, R.string.skill_back_roll_down, "C2"));
                skillList.add(new Skill(BleCommands.BACK_KNEAD, R.mipmap.options_upper, R.mipmap.options_upper_pressed, R.string.skill_back_knead, "C5"));
                skillList.add(new Skill(BleCommands.BACK_KNEAD_SHIATSU, R.mipmap.options_upper, R.mipmap.options_upper_pressed, R.string.skill_back_knead_shiatsu, "C7"));
                break;
            case 2:
                // On pages 0 to 2 the first letter of the code decides the page: A or B on page 0,
                // C on page 1, D on page 2. No two entries share a code.
                skillList.add(new Skill(BleCommands.WAIST_ROLL_UP, R.mipmap.options_lower, R.mipmap.options_lower_pressed, R.string.skill_waist_roll_up, "D1"));
                skillList.add(new Skill(BleCommands.WAIST_ROLL_DOWN, R.mipmap.options_lower, R.mipmap.options_lower_pressed, R.string.skill_waist_roll_down, "D2"));
                skillList.add(new Skill(BleCommands.WAIST_KNEAD, R.mipmap.options_lower, R.mipmap.options_lower_pressed, R.string.skill_waist_knead, "D5"));
                skillList.add(new Skill(BleCommands.WAIST_SHIATSU, R.mipmap.options_lower, R.mipmap.options_lower_pressed, R.string.skill_waist_shiatsu, "D8"));
                break;
            case 3:
                // Order matters: AdvancedActivity marks index 0 from "11"/"12", 1 from a third
                // character 5/6, 2 from 3/4 and 3 from "21".
                skillList.add(new Skill(BleCommands.KNEAD_SKILL, R.mipmap.options_full, R.mipmap.options_full_pressed, R.string.skill_knead, "11"));
                // Unlike pages 0 to 2, the full-body codes differ in length ("11", "5", "3",
                // "21"). They are match keys, not one letter plus a digit, so code length cannot
                // tell the pages apart.
                skillList.add(new Skill(BleCommands.TAP_SKILL, R.mipmap.options_full, R.mipmap.options_full_pressed, R.string.skill_tap, "5"));
                skillList.add(new Skill(BleCommands.SHIATSU_SKILL, R.mipmap.options_full, R.mipmap.options_full_pressed, R.string.skill_shiatsu, "3"));
                skillList.add(new Skill(BleCommands.ROLL_SKILL, R.mipmap.options_full, R.mipmap.options_full_pressed, R.string.skill_roll, "21"));
                break;
        }
        return skillList;
    }
}
