package com.pelronix.tkenterprise.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.tkenterprise.R;
import com.pelronix.tkenterprise.pojo.DropDownList;

import java.util.ArrayList;

/**
 * Single-choice list of the two options of a two-option field shown as a drop-down dialog.
 * Tapping a row checks it and unchecks the other. The field stores "1" for the first option and
 * "0" for the second (the forms build the list in that order), so getDataID() answers that code
 * and getDataName() the checked option's text.
 */
public class TKDropDownAdapter extends RecyclerView.Adapter<TKDropDownAdapter.ViewHolder> {
    private final FragmentActivity mContext;
    private final ArrayList<DropDownList> mList;

    public TKDropDownAdapter(FragmentActivity context, ArrayList<DropDownList> list) {
        mContext = context;
        mList = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton aRadio;

        ViewHolder(View itemView) {
            super(itemView);
            aRadio = itemView.findViewById(R.id.single_selection_RD);
            ProgressBar aProgress = itemView.findViewById(R.id.lazy_load_PB);
            aProgress.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.infalte_single_choice_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DropDownList item = mList.get(position);
        holder.aRadio.setText(item.mValue);
        holder.aRadio.setChecked(item.isChecked);
        holder.aRadio.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            for (int i = 0; i < mList.size(); i++) mList.get(i).isChecked = (i == pos);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private int checkedIndex() {
        for (int i = 0; i < mList.size(); i++) if (mList.get(i).isChecked) return i;
        return -1;
    }

    /** The checked option's text, or "" when none is checked. */
    public String getDataName() {
        int i = checkedIndex();
        return i < 0 || mList.get(i).mValue == null ? "" : mList.get(i).mValue;
    }

    /** "1" when the first option is checked, "0" for the second, null when none is. */
    public String getDataID() {
        int i = checkedIndex();
        return i < 0 ? null : (i == 0 ? "1" : "0");
    }
}
