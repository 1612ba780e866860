// Stand-in for FirebaseUI's FirebaseRecyclerAdapter (firebase-ui-database): a RecyclerView adapter
// over the children of its query, kept in step through a child listener between startListening and
// stopListening.
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the query's children in a local list, placing each one by its event's previous-child key,
 * and shows them only while listening. Unlike FirebaseUI's adapter, it has no onDataChanged hook
 * after the first load, and nothing starts or stops listening along with a lifecycle.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();
    private final ChildEventListener listener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            int index = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            snapshots.add(index, snapshot);
            notifyItemInserted(index);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            int index = indexOf(snapshot.getKey());
            snapshots.set(index, snapshot);
            notifyItemChanged(index);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            int index = indexOf(snapshot.getKey());
            snapshots.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            int from = indexOf(snapshot.getKey());
            snapshots.remove(from);
            int to = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            snapshots.add(to, snapshot);
            notifyItemMoved(from, to);
        }

        @Override
        public void onCancelled(DatabaseError error) {
            onError(error);
        }
    };
    private boolean listening;

    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    private int indexOf(String key) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(key)) return i;
        }
        throw new IllegalArgumentException("Key not found: " + key);
    }

    public void startListening() {
        if (listening) return;
        listening = true;
        options.query.addChildEventListener(listener);
    }

    public void stopListening() {
        listening = false;
        options.query.removeEventListener(listener);
        int count = snapshots.size();
        snapshots.clear();
        notifyItemRangeRemoved(0, count);
    }

    public T getItem(int position) {
        return options.parser.parseSnapshot(snapshots.get(position));
    }

    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return listening ? snapshots.size() : 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);

    public void onError(DatabaseError error) {
    }
}
