/*
 * One page of programs in a two-column grid whose selected flags can be updated from outside.
 * setProgramList must be called before the view is created and before showRunProgram, since both
 * read programList without a null check.
 */
package com.melrirex.project806a_max.ui.professional;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.adapter.ProgramAdapter;
import com.melrirex.project806a_max.bean.Program;

import java.util.List;

public class ProfessionalFragment extends Fragment {
    private List<Program> programList;
    private ProgramAdapter programAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_professional,container,false);
    }

    public void setProgramList(List<Program> programList) {
        this.programList = programList;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Created here rather than at construction, so programAdapter is null until the view
        // exists, which is why showRunProgram checks it.
        programAdapter = new ProgramAdapter(getActivity(),programList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                //判断是否是头部
                int itemViewType = programAdapter.getItemViewType(i);
                // NUM_LIST (four programs or fewer) gives each program a row across both columns.
                if (itemViewType == ProgramAdapter.NUM_LIST) {
                    return 2;//如果是头部就占一行
                }
                return 1;//其他普通数据占一列
            }
        });
        RecyclerView programRecyclerView = view.findViewById(R.id.program_recycler_view);
        programRecyclerView.setEnabled(false);
        programRecyclerView.setAdapter(programAdapter);
        programRecyclerView.setLayoutManager(gridLayoutManager);

    }

    /**
     * Selects only programs whose id equals runningPro and clears the rest. For example, with ids
     * 9 to 12, a value of 10 selects one program and 0 selects none. Without a view the flags
     * still change, and the adapter built later is given this same list.
     */
    public void showRunProgram(int runningPro) {
        for (Program program : programList) {
            program.setSelected(program.getId() == runningPro);
        }
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
    }
}
