/*
 * Builds a fixed catalogue of Program entries in a static initializer: four waist programs, four
 * neck programs and eight automatic programs. The three lists are joined into allProgramList in
 * the order waist, neck, auto. getProgramById scans that joined list, and getProgramList chooses a
 * group by index. Both return the shared lists and objects directly, so a change a caller makes is
 * seen by every later lookup.
 */
package com.melrirex.project806a_max.utils;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.ble.BleCommands;

import java.util.ArrayList;
import java.util.List;

public class ProgramUtil {
    private static List<Program> waistProgramList;
    private static List<Program> neckProgramList;
    private static List<Program> autoProgramList;

    /**
     * The same Program objects as the three group lists, not copies, because addAll adds
     * references.
     */
    private static  List<Program> allProgramList;

    static {
        waistProgramList=new ArrayList<>();
        // The first argument uses the colon-separated form that HexUtil.toSingleCommand takes. Its
        // decimal second segment, 132 for PROGRAM_ID13, becomes hex 84 in the command.
        waistProgramList.add(new Program(BleCommands.PROGRAM_ID13, R.string.waist_relax, R.drawable.program_waist_relax,13, R.mipmap.waist_relax_selected));
        waistProgramList.add(new Program(BleCommands.PROGRAM_ID14, R.string.waist_recover, R.drawable.program_waist_recover,14, R.mipmap.back_recover_selected));
        waistProgramList.add(new Program(BleCommands.PROGRAM_ID15, R.string.waist_deep, R.drawable.program_waist_deep,15, R.mipmap.back_deep_selected));
        waistProgramList.add(new Program(BleCommands.PROGRAM_ID16, R.string.waist_kidney, R.drawable.program_waist_kidney,16, R.mipmap.back_kidney_selected));

        neckProgramList = new ArrayList<>();
        neckProgramList.add(new Program(BleCommands.PROGRAM_ID9, R.string.neck_relax, R.drawable.program_neck_relax,9, R.mipmap.neck_relax_selected));
        neckProgramList.add(new Program(BleCommands.PROGRAM_ID10, R.string.neck_recover, R.drawable.program_neck_recover,10, R.mipmap.neck_recover_selected));
        neckProgramList.add(new Program(BleCommands.PROGRAM_ID11, R.string.neck_rolling, R.drawable.program_neck_rolling, 11, R.mipmap.neck_rolling_selected));
        neckProgramList.add(new Program(BleCommands.PROGRAM_ID12, R.string.neck_shiatsu, R.drawable.program_neck_shiastu,12,  R.mipmap.neck_shiatsu_selected));

        autoProgramList = new ArrayList<>();
        // The fourth arguments run from 1 to 16, with each value used once across the three lists.
        Program demo = new Program(BleCommands.PROGRAM_ID1, R.string.auto_demo, R.drawable.program_auto_demo, 1,R.mipmap.auto_demo_selected);
        Program relax = new Program(BleCommands.PROGRAM_ID2, R.string.auto_relax, R.drawable.program_auto_relax,2, R.mipmap.auto_relax_selected);
        Program swing = new Program(BleCommands.PROGRAM_ID3, R.string.auto_swing, R.drawable.program_auto_swing,3,  R.mipmap.auto_swing_selected);
        Program stretch = new Program(BleCommands.PROGRAM_ID4, R.string.auto_stretch, R.drawable.program_auto_stretch,4,  R.mipmap.auto_stretch_selected);
        Program scraping = new Program(BleCommands.PROGRAM_ID5, R.string.auto_scraping, R.drawable.program_auto_scraping,5,  R.mipmap.auto_scraping_selected);
        // Reuses the neck shiatsu string and images but with its own command and the number 6.
        Program shiatsu = new Program(BleCommands.PROGRAM_ID6, R.string.neck_shiatsu, R.drawable.program_neck_shiastu,6,  R.mipmap.neck_shiatsu_selected);
        Program gentle = new Program(BleCommands.PROGRAM_ID7, R.string.auto_gentle, R.drawable.program_auto_relief,7,  R.mipmap.auto_gentle_relief_selected);
        Program rejuvenate = new Program(BleCommands.PROGRAM_ID8, R.string.auto_rejuvenate, R.drawable.program_auto_rejuvenate,8,  R.mipmap.auto_rejuvenate_selected);
        // The display order differs from construction: demo, scraping, relax, shiatsu, swing,
        // gentle, stretch, rejuvenate, so list position does not follow the numbers 1 to 8.
        autoProgramList.add(demo);
        autoProgramList.add(scraping);
        autoProgramList.add(relax);
        autoProgramList.add(shiatsu);
        autoProgramList.add(swing);
        autoProgramList.add(gentle);
        autoProgramList.add(stretch);
        autoProgramList.add(rejuvenate);

        allProgramList=new ArrayList<>();
        allProgramList.addAll(waistProgramList);
        allProgramList.addAll(neckProgramList);
        allProgramList.addAll(autoProgramList);
    }

    /**
     * 根据ID获取Program
     * @param id
     * @return
     */
    public static Program getProgramById(int id){
        // A linear scan over the sixteen entries; the first match wins.
        for (Program program : allProgramList) {
            if (program.getId()==id){
                return program;
            }
        }
        // No matching id returns null, so callers must check for it.
        return null;
    }

    /**
     * 获取Program列表
     * @param index
     * @return
     */
    public static List<Program> getProgramList(int index){
        // Index 2 selects waist and 1 selects neck; any other value, including 0 or a negative,
        // falls through to the automatic list.
        switch(index){
            case 2:
                // The stored list itself, so adding or removing through it changes the catalogue.
                return waistProgramList;
            case 1:
                return neckProgramList;
            default:
                return autoProgramList;
        }
    }
}
