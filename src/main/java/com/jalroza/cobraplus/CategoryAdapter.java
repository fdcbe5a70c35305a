/*
 * Binds a list of Category objects to rows, writing each category's name into the row's
 * categoryName text view and reusing recycled rows when the list offers them.
 */
package com.jalroza.cobraplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter {
    private Context context;
    private int layoutId;
    private List<Category> categories;

    /**
     * Keeps its own reference to the same list it passes to ArrayAdapter, so count, items and row
     * text are all read from that one list.
     */
    public CategoryAdapter(Context context, int layoutId, List categories) {
        super(context, layoutId, categories);
        this.context = context;
        this.layoutId = layoutId;
        this.categories = categories;
    }

    public Category getCategory(int position) {
        return this.categories.get(position);
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // Inflates only when no recycled row is offered; a reused row keeps its layout and only
        // has its text replaced below.
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(this.layoutId, null);
        }

        TextView nameHolder = (TextView) row.findViewById(R.id.categoryName);
        nameHolder.setText(categories.get(position).name);
        return row;
    }
}
