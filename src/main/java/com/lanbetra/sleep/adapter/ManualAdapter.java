/*
 * Lays out products under category headers for a sectioned list built on SectionedBaseAdapter.
 * setData supplies a flat product list and a section list; each section's count gives how many
 * consecutive products belong to it, in order. The section counts drive the layout, and getIndex
 * maps a section and an in-section position back to an index in the flat product list. Both lists
 * have to be set together and agree with each other, because item views read products by that
 * derived index.
 */
package com.lanbetra.sleep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.sleep.R;
import com.lanbetra.sleep.bean.Product;
import com.lanbetra.sleep.bean.Section;

import java.util.List;

public class ManualAdapter extends SectionedBaseAdapter {

    private List<Product> products;

    private List<Section> sections;

    /**
     * Stores both list references without notifying, so the caller refreshes the list view
     * afterwards.
     */
    public void setData(List<Product> products,List<Section> sections){
        this.products = products;
        this.sections = sections;
    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return sections == null ? 0 : sections.size();
    }

    @Override
    public int getCountForSection(int section) {
        if (sections == null) return 0;
        Section tem = sections.get(section);
        // A null section entry counts as an empty section.
        return (tem == null) ? 0 : tem.getCount();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_manual_product, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        int index = getIndex(section,position);
        ((TextView) layout.findViewById(R.id.product_name)).setText(products.get(index).getName());
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.item_manual_header, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        Section tem = sections.get(section);
        ((TextView) layout.findViewById(R.id.category_name)).setText(tem == null ? "" : tem.getCategoryName());
        return layout;
    }

    /**
     * Sums the counts of all earlier sections and adds the position. With counts 3 and 2, section
     * 1 position 1 gives 3 + 1 = 4. The loop runs on every item bind, so its cost grows with the
     * section number.
     */
    public  int getIndex(int section,int position){
        int index = 0;
        for(int i = 0;i<section;i++){//取section前的全部个数
            index += getCountForSection(i);
        }
        return index + position;
    }

}
