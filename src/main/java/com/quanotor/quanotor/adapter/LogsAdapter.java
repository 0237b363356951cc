package com.quanotor.quanotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotor.quanotor.R;
import com.quanotor.quanotor.obj_db.DBlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows log entries, one text line each. The list object belongs to the adapter and is changed
 * only through setData.
 */
public class LogsAdapter extends RecyclerView.Adapter<LogsAdapter.LogViewHolder> {

    private List<DBlog> data = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;

    public LogsAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = layoutInflater.inflate(R.layout.layout_log_item, parent, false);
        return new LogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    public int getItemCount() {
        return data.size();
    }

    public void setData(List<DBlog> data) {

        if (this.data != null)
        {
            // The diff must be computed before clear() below, because the callback reads the old
            // entries from this same list. The new list must not be null.
            final PostDiffCallback diffCallback = new PostDiffCallback(this.data, data);
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
            this.data.clear();
            this.data.addAll(data);
            // Dispatching after the copy lets the row animations run against the already updated
            // contents.
            diffResult.dispatchUpdatesTo(this);
        }
        else
        {
            this.data = data;
        }
    }

    /**
     * Это даст нам красивые анимации новых элементов в списке. Основная идея в том, что
     * он сравнивает элементы старого списка с новым. Если входные данные совпали, то анимация не будет показана.
     * Также DiffUtil принимает решение о том, на какой элемент(ы) показать анимацию удаления/добавления.
     * **/
    class PostDiffCallback extends DiffUtil.Callback {

        private final List<DBlog> oldPosts, newPosts;

        public PostDiffCallback(List<DBlog> oldPosts, List<DBlog> newPosts) {
            this.oldPosts = oldPosts;
            this.newPosts = newPosts;
        }

        @Override
        public int getOldListSize() {
            return oldPosts.size();
        }

        @Override
        public int getNewListSize() {
            return newPosts.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows count as the same entry when their ids match; the contents check then decides
            // whether the row is rebound.
            return oldPosts.get(oldItemPosition).id == newPosts.get(newItemPosition).id;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldPosts.get(oldItemPosition).equals(newPosts.get(newItemPosition));
        }

    }



    class LogViewHolder extends RecyclerView.ViewHolder {
        private TextView idMsg;

        LogViewHolder(final View itemView) {
            super(itemView);

            idMsg = itemView.findViewById(R.id.idMsg);
        }

        void bind (final DBlog data) {
            // A null entry leaves the text from the previous bind in place, since holders are
            // reused.
            if (data != null) {
                idMsg.setText(data.msg);
            }
        }
    }
}
