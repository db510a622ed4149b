/*
 * Shows tag strings as TextView cells and keeps the chosen ones in a set that callers read through
 * getSelectedTags. While folded, the adapter reports only FOLDED_COUNT cells, the last being "更多".
 * Tapping that cell sets expanded and rebinds everything; collapse folds the grid again. Selection
 * is kept by tag text, so it survives folding and moving.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The upload page's topic tags in a grid. A tap selects or unselects a tag (at most maxSelect of
 * them; -1 for no limit). Folded, the grid shows one row and a "更多" cell that unfolds it; tags
 * can be dragged to another place.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.Holder> {
    private static final int FOLDED_COUNT = 5;

    private final Context context;
    private final List<String> tags;
    private final int maxSelect;
    /**
     * The set keeps tags in the order they were chosen, and each text is held at most once.
     */
    private final Set<String> selected = new LinkedHashSet<>();
    private boolean expanded = false;
    private Runnable onChangeListener;

    public TagAdapter(Context context, List<String> tags, int maxSelect) {
        this.context = context;
        this.tags = tags;
        this.maxSelect = maxSelect;
    }

    public void setOnChangeListener(Runnable listener) {
        this.onChangeListener = listener;
    }

    /**
     * The live set is returned, so a caller's change to it shows in the cells at their next bind.
     */
    public Set<String> getSelectedTags() {
        return selected;
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            notifyDataSetChanged();
        }
    }

    public void release() {
        onChangeListener = null;
    }

    public void move(int from, int to) {
        if (isMoreCell(from) || isMoreCell(to)) {
            return;
        }
        // Swaps the two entries in the list passed to the constructor, so the caller's list
        // changes as well.
        Collections.swap(tags, from, to);
        notifyItemMoved(from, to);
    }

    private boolean isFolded() {
        // Folding applies only when there are more tags than fit. With five or fewer, all of them
        // show even when the grid is not expanded.
        return !expanded && tags.size() > FOLDED_COUNT;
    }

    public boolean isMoreCell(int position) {
        // With FOLDED_COUNT at 5, the folded grid shows tags 0 to 3 and puts "更多" at position 4.
        return isFolded() && position == FOLDED_COUNT - 1;
    }

    @Override
    public int getItemCount() {
        return isFolded() ? FOLDED_COUNT : tags.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(8, 16, 8, 16);
        view.setBackgroundResource(R.drawable.res_sel_option_bg);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (isMoreCell(position)) {
            holder.text.setText("更多");
            holder.text.setSelected(false);
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expanded = true;
                    notifyDataSetChanged();
                }
            });
            return;
        }
        final String tag = tags.get(position);
        holder.text.setText(tag);
        holder.text.setSelected(selected.contains(tag));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.remove(tag)) {
                    // A new tag is refused once maxSelect tags are chosen, and a maxSelect of 0 or
                    // below never refuses. Unselecting always works, because remove runs first.
                    if (maxSelect > 0 && selected.size() >= maxSelect) {
                        return;
                    }
                    selected.add(tag);
                }
                notifyItemChanged(holder.getAdapterPosition());
                if (onChangeListener != null) {
                    onChangeListener.run();
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
