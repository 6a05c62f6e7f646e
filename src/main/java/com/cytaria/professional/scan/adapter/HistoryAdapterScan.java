/*
 * Binds a list of HistoryBeanScan records to rows showing a time, an optional image and a
 * selection checkbox. The adapter reads the caller's list directly, so the list must be non-null
 * and kept in step with change notifications. Edit mode is a public flag read on each bind. Click
 * events go to two optional listeners, which only reach rows bound after they are registered.
 */
package com.cytaria.professional.scan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cytaria.professional.scan.R;
import com.cytaria.professional.scan.bean.HistoryBeanScan;

import java.util.List;

public class HistoryAdapterScan extends RecyclerView.Adapter {
    /**
     * When true the checkbox is hidden, and when false it is shown; the flag is read only in
     * onBindViewHolder, so a change appears on rows as they are rebound.
     */
    public boolean canEdit = true;
    public OnItemClickListener mOnItemClickListener;
    public OnCheckBoxClickListener mOnCheckBoxClickListener;
    /**
     * Held by reference rather than copied; its size and order drive getItemCount and the position
     * lookups in onBindViewHolder.
     */
    public List<HistoryBeanScan> mHistoryList;
    public android.content.Context context;
    public HistoryAdapterScan(Context context,List<HistoryBeanScan> mHistoryList) {
        this.context=context;
        this.mHistoryList=mHistoryList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.mOnCheckBoxClickListener = listener;
    }
    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HistorHolder instances.
        HistorHolder historHolder= (HistorHolder) holder;
        HistoryBeanScan bean = mHistoryList.get(position);
        // The listener is checked at bind time, so one set later reaches only rows bound
        // afterwards, and the position passed is the one captured at this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
        if (canEdit){
            historHolder.cb_gouxuan_goods.setVisibility(View.GONE);
        }else{
            historHolder.cb_gouxuan_goods.setVisibility(View.VISIBLE);
        }
        historHolder.tv_time.setText(bean.getTime());
        // Glide is asked to load only a non-empty URL; otherwise the image view is left as it is.
        if(!TextUtils.isEmpty(bean.getImageUrl())){
            Glide.with(context).load(bean.getImageUrl())
                    .into(historHolder.iv_image);
        }
        // The stored selection is restored before the click listener is set, so a recycled row
        // shows this bean's state rather than the previous one's.
        historHolder.cb_gouxuan_goods.setChecked(bean.isSelected());
        historHolder.cb_gouxuan_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is updated before the listener runs, so the listener already sees the
                // new state; it receives the bean's id, not its position.
                bean.setSelected(historHolder.cb_gouxuan_goods.isChecked());
                if (mOnCheckBoxClickListener != null) {
                    mOnCheckBoxClickListener.onItemClick(bean.getId(), historHolder.cb_gouxuan_goods);
                }
            }
        });
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new HistorHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_five_item,parent,false));
    }
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    public class HistorHolder extends RecyclerView.ViewHolder{
        public  CheckBox cb_gouxuan_goods;
        public  ImageView iv_image;
        public  TextView tv_time;
        public HistorHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must contain these three ids; findViewById returns null for any
            // it lacks.
            cb_gouxuan_goods=itemView.findViewById(R.id.cb_gouxuan_goods);
            iv_image=itemView.findViewById(R.id.iv_image);
            tv_time=itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Unlike OnItemClickListener, this reports the item's id and the checkbox itself, so the
     * caller can read the checked state.
     */
    public interface OnCheckBoxClickListener{
        void onItemClick(int id, CheckBox checkBox);
    }
}
