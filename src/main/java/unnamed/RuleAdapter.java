/*
 * Holds a list and a row layout id. RecyclerView gets a holder per visible row from
 * onCreateViewHolder, then binds each position by passing its item to the subclass's convert.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter that inflates one row layout per item; subclasses fill a row in convert.
 */
public abstract class RuleAdapter<T> extends RecyclerView.Adapter<RuleViewHolder> {

    private final Context context;
    private final int layoutId;
    private List<T> data;

    public RuleAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(RuleViewHolder holder, T item, int position);

    /** Swaps in a new list and redraws. */
    public void updateData(List<T> data) {
        // The caller's list is kept by reference. notifyDataSetChanged redraws every row because
        // no finer-grained change is known.
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RuleViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RuleViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }
}
