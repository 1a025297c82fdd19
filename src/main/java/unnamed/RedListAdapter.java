package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * GridView/ListView adapter that inflates one cell layout per item and reuses cells through a
 * RuleViewHolder kept as the cell's tag; subclasses fill a cell in convert.
 */
public abstract class RedListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<T> data;

    public RedListAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(RuleViewHolder holder, T item, int position);

    /** Swaps in a new list and redraws. */
    public void updateData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RuleViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new RuleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RuleViewHolder) convertView.getTag();
        }
        convert(holder, data.get(position), position);
        return convertView;
    }
}
