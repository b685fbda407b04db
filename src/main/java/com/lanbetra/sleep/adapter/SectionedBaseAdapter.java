/*
 * Turns sections into one list for a ListView. Each section takes a header row and then its item
 * rows, so even an empty section gets a header. Subclasses supply the counts, the items and the
 * two row views. Every positional method goes through locate, which walks the sections from the
 * first, so each lookup takes time linear in the section count. Header rows report item null, id 0
 * and view type 0, and item rows report type 1, so a recycled view is only reused for its own kind
 * of row.
 */
package com.lanbetra.sleep.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of sections, each a header row followed by its items. List positions are mapped to a
 * section header or to (section, position in section).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // The +1 is the header row: sections of 2 and 3 items give 3 + 4 = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? 0 : getItemId(at[0], at[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        if (at[1] < 0) {
            return getSectionHeaderView(at[0], convertView, parent);
        }
        return getItemView(at[0], at[1], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    public boolean isSectionHeader(int position) {
        return locate(position)[1] < 0;
    }

    /**
     * Returns {section, position in section}, the second -1 for the section's header row.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int size = getCountForSection(i) + 1;
            if (position < start + size) {
                // With sections of 2 and 3 items, position 4 fails 4 < 3, so start becomes 3. Then
                // 4 < 7 holds and the result is {1, 4 - 3 - 1} = {1, 0}. Position 3 gives {1, -1},
                // which is section 1's header.
                return new int[]{i, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
