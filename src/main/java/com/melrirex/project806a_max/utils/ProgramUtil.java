package com.melrirex.project806a_max.utils;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.ble.BleCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables are built once when the class loads. The returned lists are the shared static instances,
 * so a change made by one caller is seen by every later caller.
 */
public class ProgramUtil {
    private static List<Program> programList1;
    private static List<Program> programList2;
    private static List<Program> programList3;

    private static  List<Program> allProgramList;

    static {
        programList1=new ArrayList<>();

        List<Program> programList1_1=new ArrayList<>();
        // The first argument uses the colon-separated form that HexUtil.toSingleCommand takes. Its
        // decimal second segment, 132 for PROGRAM_ID13, becomes hex 84 in the command.
        Program program5 = new Program(BleCommands.PROGRAM_ID13, R.string.waist_relax, R.drawable.program_waist_relax,13, R.mipmap.waist_relax_selected);
        Program program6 = new Program(BleCommands.PROGRAM_ID14, R.string.waist_recover, R.drawable.program_waist_recover,14, R.mipmap.back_recover_selected);
        Program program7 = new Program(BleCommands.PROGRAM_ID15, R.string.waist_deep, R.drawable.program_waist_deep,15, R.mipmap.back_deep_selected);
        Program program8 = new Program(BleCommands.PROGRAM_ID16, R.string.waist_kidney, R.drawable.program_waist_kidney,16, R.mipmap.back_kidney_selected);
        programList1_1.add(program5);
        programList1_1.add(program6);
        programList1_1.add(program7);
        programList1_1.add(program8);

        programList1.addAll(programList1_1);

        programList2 = new ArrayList<>();
        List<Program> programList2_1 = new ArrayList<>();
        Program program1 = new Program(BleCommands.PROGRAM_ID9, R.string.neck_relax, R.drawable.program_neck_relax,9, R.mipmap.neck_relax_selected);
        Program program2 = new Program(BleCommands.PROGRAM_ID10, R.string.neck_recover, R.drawable.program_neck_recover,10, R.mipmap.neck_recover_selected);
        Program program3 = new Program(BleCommands.PROGRAM_ID11, R.string.neck_rolling, R.drawable.program_neck_rolling, 11, R.mipmap.neck_rolling_selected);
        Program program4 = new Program(BleCommands.PROGRAM_ID12, R.string.neck_shiatsu, R.drawable.program_neck_shiastu,12,  R.mipmap.neck_shiatsu_selected);
        programList2_1.add(program1);
        programList2_1.add(program2);
        programList2_1.add(program3);
        programList2_1.add(program4);
        programList2.addAll(programList2_1);

        programList3 = new ArrayList<>();
        List<Program> programList3_1_1 = new ArrayList<>();
        Program program9 = new Program(BleCommands.PROGRAM_ID1, R.string.auto_demo, R.drawable.program_auto_demo, 1,R.mipmap.auto_demo_selected);
        Program program12 = new Program(BleCommands.PROGRAM_ID2, R.string.auto_relax, R.drawable.program_auto_relax,2, R.mipmap.auto_relax_selected);
        Program program13 = new Program(BleCommands.PROGRAM_ID3, R.string.auto_swing, R.drawable.program_auto_swing,3,  R.mipmap.auto_swing_selected);
        Program program14 = new Program(BleCommands.PROGRAM_ID4, R.string.auto_stretch, R.drawable.program_auto_stretch,4,  R.mipmap.auto_stretch_selected);
        Program program15 = new Program(BleCommands.PROGRAM_ID5, R.string.auto_scraping, R.drawable.program_auto_scraping,5,  R.mipmap.auto_scraping_selected);
        Program program16 = new Program(BleCommands.PROGRAM_ID6, R.string.neck_shiatsu, R.drawable.program_neck_shiastu,6,  R.mipmap.neck_shiatsu_selected);
        Program program17 = new Program(BleCommands.PROGRAM_ID7, R.string.auto_gentle, R.drawable.program_auto_relief,7,  R.mipmap.auto_gentle_relief_selected);
        Program program18 = new Program(BleCommands.PROGRAM_ID8, R.string.auto_rejuvenate, R.drawable.program_auto_rejuvenate,8,  R.mipmap.auto_rejuvenate_selected);
        // Insertion order, not construction order, sets the list order: commands 120, 124, 121,
        // 125, 122, 126, 123, 127.
        programList3_1_1.add(program9);
        programList3_1_1.add(program15);
        programList3_1_1.add(program12);
        programList3_1_1.add(program16);
        programList3_1_1.add(program13);
        programList3_1_1.add(program17);
        programList3_1_1.add(program14);
        programList3_1_1.add(program18);
        programList3.addAll(programList3_1_1);

        allProgramList=new ArrayList<>();
        // The order is waist, then neck, then auto. getProgramById returns the first match in this
        // order, or null when no program has the id.
        allProgramList.addAll(programList1);
        allProgramList.addAll(programList2);
        allProgramList.addAll(programList3);
    }

    /**
     * 根据ID获取Program
     * @param id
     * @return
     */
    public static Program getProgramById(int id){
        for (Program program : allProgramList) {
            if (program.getId()==id){
                return program;
            }
        }
        return null;
    }

    /**
     * 获取Program列表
     * @param index
     * @return
     */
    public static List<Program> getProgramList(int index){
        // Index 2 gives the waist list and 1 gives the neck list. 0 and any other value give the
        // auto list.
        switch(index){
            case 2:
                return programList1;
            case 1:
                return programList2;
            default:
                return programList3;
        }
    }
}
