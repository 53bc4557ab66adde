package com.melrirex.project806a_max.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project806a_max.R;
import com.melrirex.project806a_max.bean.Skill;
import com.melrirex.project806a_max.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists skills in a RecyclerView, drawing each as a label with an icon above it that switches to
 * its selected icon, plus a corner badge showing the skill's index. The adapter keeps its own
 * list, replaced as a whole by setSkillList. Taps go to the registered OnItemClicker without
 * touching any selection flag, so a changed selection appears only after the list is rebound.
 */
public class SectionSkillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClicker onItemClicker;
    private Context mContext;
    private List<Skill> skillList;

    public SectionSkillAdapter(Context mContext) {
        this.mContext = mContext;
        // The list is created here and never reassigned, so getItemCount reads its size without a
        // null check.
        this.skillList = new ArrayList<>();
    }

    public void setSkillList(@NonNull List<Skill> skillList) {
        // Copies the elements into the adapter's own list, so later changes to the caller's list
        // have no effect until setSkillList is called again.
        this.skillList.clear();
        this.skillList.addAll(skillList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SkillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SkillViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_section_skill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SkillViewHolder skillViewHolder = (SkillViewHolder) holder;
        if (skillList == null || skillList.size() <= 0) {
            return;
        }
        Skill skill = skillList.get(position);
        if (null == skill) {
            return;
        }

        // Example: an index of 3 shows the badge with the text 3. An index of 0 or below hides the
        // whole badge container, so any old number stays in skillNum but is not seen.
        if (skill.getSkillIndex() > 0) {
            skillViewHolder.rightTopIcon.setVisibility(View.VISIBLE);
            skillViewHolder.skillNum.setText(String.valueOf(skill.getSkillIndex()));
        } else {
            skillViewHolder.rightTopIcon.setVisibility(View.GONE);
        }

        AppUtil.setTextDrawableTop(mContext.getResources(), skillViewHolder.skillItem, skill.isSelected() ? skill.getIconSelected() : skill.getSkillIcon());
        skillViewHolder.skillItem.setText(skill.getSkillName());
        skillViewHolder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing.
            if (onItemClicker != null) {
                onItemClicker.onClick(skill);
            }
        });
    }

    @Override
    public int getItemCount() {
        return skillList.size();
    }

    public void setOnItemClicker(OnItemClicker onItemClicker) {
        this.onItemClicker = onItemClicker;
    }

    private class SkillViewHolder extends RecyclerView.ViewHolder {

        private TextView skillItem;

        private FrameLayout rightTopIcon;

        private TextView skillNum;
        private SkillViewHolder(View root) {
            super(root);

            skillItem = root.findViewById(R.id.skillItem);

            rightTopIcon = root.findViewById(R.id.rightTopIcon);

            skillNum = root.findViewById(R.id.skillNum);
        }
    }

    public interface OnItemClicker {

        void onClick(Skill skill);
    }
}
