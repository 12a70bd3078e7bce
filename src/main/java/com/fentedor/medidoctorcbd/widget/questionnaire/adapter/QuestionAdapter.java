/*
 * Builds the questionnaire list from an optional header view, one row per QuestionBean, then an
 * optional footer view. getItemViewType takes the header or footer type from the position and
 * otherwise uses the question's own type. onCreateViewHolder maps types 0, 1 and 2 to
 * single-choice, multiple-choice and free-text holders, and onBindViewHolder hands each question
 * holder its status, number and bean. Header and footer exist only while their View fields are
 * non-null, and every question position shifts by one while a header is present.
 */
package com.fentedor.medidoctorcbd.widget.questionnaire.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.medidoctorcbd.bean.QuestionBean;
import com.fentedor.medidoctorcbd.widget.questionnaire.viewholder.NormalViewHolder;
import com.fentedor.medidoctorcbd.widget.questionnaire.viewholder.QuestionMultipleHolder;
import com.fentedor.medidoctorcbd.widget.questionnaire.viewholder.QuestionOptionHolder;
import com.fentedor.medidoctorcbd.widget.questionnaire.viewholder.QuestionSingleHolder;
import com.fentedor.medidoctorcbd.widget.questionnaire.viewholder.QuestionSubjectiveHolder;

import java.util.ArrayList;
import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private View VIEW_HEADER;
    private View VIEW_FOOTER;

    /**
     * These values lie outside the question types 0, 1 and 2, so header and footer rows never
     * share a view type with a question.
     */
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;

    private List<QuestionBean> beans = new ArrayList<>();
    private int status;

    public QuestionAdapter(Context mContext, List<QuestionBean> questions, int status) {
        this.mContext = mContext;
        // The caller's list is stored, not copied, so replaceAll below also changes the list the
        // caller holds.
        this.beans = questions;
        this.status = status;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            holder = new NormalViewHolder(VIEW_HEADER, status);
        } else if (viewType == TYPE_FOOTER) {
            holder = new NormalViewHolder(VIEW_FOOTER, status);
        } else {
            switch (viewType) {
                case 0:
                    holder = new QuestionSingleHolder(parent.getContext(), parent);
                    break;
                case 1:
                    holder = new QuestionMultipleHolder(parent.getContext(), parent);
                    break;
                case 2:
                    holder = new QuestionSubjectiveHolder(parent.getContext(), parent);
                    break;
                default:
                    break;
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, three questions and a footer: position 0 is the header, 4 is the
        // footer, and position 2 reads the type of beans.get(1).
        return isHeaderView(position) ? TYPE_HEADER : (isFooterView(position) ? TYPE_FOOTER : ((beans != null && beans.size() > 0) ? beans.get(haveHeaderView() ? position - 1 : position).getType() : 100));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are NormalViewHolder and get nothing bound. Status and number
        // must be set before bindData, which reads them; the first question shows as question 1.
        if (holder instanceof QuestionOptionHolder) {
            int index = haveHeaderView() ? position - 1 : position;
            ((QuestionOptionHolder) holder).setStatus(status);
            ((QuestionOptionHolder) holder).setNumber(index + 1);
            ((QuestionOptionHolder) holder).bindData(beans.get(index));
        }
    }

    @Override
    public int getItemCount() {
        // Questions plus one for each attached view; three questions with both header and footer
        // give 5.
        int size = beans.size();
        if (VIEW_HEADER != null) {
            size++;
        }
        if (VIEW_FOOTER != null) {
            size++;
        }
        return size;
    }

    /**
     * Copies the new questions into the existing list object rather than swapping the reference.
     */
    public void replaceAll(List<QuestionBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Works like replaceAll, but also changes the status handed to question holders on their next
     * bind.
     */
    public void replaceAll(List<QuestionBean> beans, int status) {
        this.status = status;
        this.beans.clear();
        this.beans.addAll(beans);
        notifyDataSetChanged();
    }

    public void addHeadView(View view) {
        // A second header is ignored, so at most one header exists.
        if (haveHeaderView())
            return;
        else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//这里应该与getItemViewType中类型为HEADER时，创建的ViewHolder中的itemView中的LayoutParam一致
            view.setLayoutParams(layoutParams);
            VIEW_HEADER = view;
            notifyItemInserted(0);
        }
    }

    /**
     * Returns the live list, including the answers the holders wrote into the beans, or null when
     * there are no questions.
     */
    public List<QuestionBean> getAnswer() {
        return beans != null && beans.size() > 0 ? beans : null;
    }

    public void addFootView(View view) {
        if (haveFooterView())
            return;
        else {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//这里应该与getItemViewType中类型为FOOTER时，创建的ViewHolder中的itemView中的LayoutParam一致
            view.setLayoutParams(layoutParams);
            VIEW_FOOTER = view;
            // The footer is already set here, so getItemCount() - 1 is its new position; with
            // three questions and no header that is 3.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void deleteFootView() {
        if (haveFooterView()) {
            VIEW_FOOTER = null;
            // The field is cleared first, so getItemCount() now equals the footer's old position;
            // three questions and no header give notifyItemRemoved(3).
            notifyItemRemoved(getItemCount());
        }
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int pos) {
        return haveHeaderView() && pos == 0;
    }

    private boolean isFooterView(int pos) {
        // The check relies on getItemCount, so the last position counts as the footer only while a
        // footer is set.
        return haveFooterView() && pos == getItemCount() - 1;
    }
}
