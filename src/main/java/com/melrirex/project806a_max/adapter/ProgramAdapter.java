/*
 * Shows program tiles in a RecyclerView, each drawn as text with an icon above it that switches to
 * the selected icon when the program's selected flag is set. A tap changes no state here. It posts
 * a MessageEvent carrying the program's command on the default EventBus, tagged with whether the
 * program was already selected, and the subscriber decides what follows. The list is the caller's
 * own reference, so selection changes made elsewhere appear only after the adapter is notified.
 */
package com.melrirex.project806a_max.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.bean.MessageEvent;
import com.melrirex.project806a_max.bean.Program;
import com.melrirex.project806a_max.utils.AppUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ProgramAdapter";

    private static final int NUM_GRID = 2;

    public static final int NUM_LIST = 1;

    private Context mContext;


    private List<Program> programList;

    public ProgramAdapter(Context mContext, List<Program> programList) {
        this.mContext = mContext;
        this.programList = programList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_program_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (programList == null || programList.size() <= 0) {
            return;
        }
        Program program = programList.get(position);
        if (null == program) {
            return;
        }
        Log.i(TAG, "onBindViewHolder --- program = " + program);

        AppUtil.setTextDrawableTop(mContext.getResources(), viewHolder.programItem, program.isSelected() ? program.getSelectIcon() : program.getProgramIcon());

        viewHolder.programItem.setText(program.getProgramName());
        viewHolder.programItem.setOnClickListener(v -> {
            // The event is posted only when AppUtil.isNormalClick() returns true; other taps are
            // dropped.
            if (AppUtil.isNormalClick()) {
                MessageEvent messageEvent = new MessageEvent(program.getCommand());
                // 记录当前是否被点击过
                messageEvent.setTag(program.isSelected());
                EventBus.getDefault().post(messageEvent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a null or empty list, NUM_LIST (1) for one to four programs and NUM_GRID
        // (2) for five or more. For example, five programs give 2 at every position.
        // onCreateViewHolder inflates the same layout whatever this value is.
        return programList != null && programList.size() > 0 ? programList.size() > 4 ? NUM_GRID : NUM_LIST : 0;
    }

    @Override
    public int getItemCount() {
        return programList != null && programList.size() > 0 ? programList.size() : 0;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private TextView programItem;

        private ViewHolder(View root) {
            super(root);

            programItem = root.findViewById(R.id.program_item);
        }
    }

}
