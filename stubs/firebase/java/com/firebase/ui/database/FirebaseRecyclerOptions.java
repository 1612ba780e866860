// Stand-in for FirebaseUI's FirebaseRecyclerOptions (firebase-ui-database).
package com.firebase.ui.database;

import com.google.firebase.database.Query;

/**
 * Unlike FirebaseUI's builder, there is no setLifecycleOwner, so adapters must start and stop
 * listening themselves.
 */
public final class FirebaseRecyclerOptions<T> {
    final Query query;
    final SnapshotParser<T> parser;

    private FirebaseRecyclerOptions(Query query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    public static final class Builder<T> {
        private Query query;
        private SnapshotParser<T> parser;

        public Builder<T> setQuery(Query query, SnapshotParser<T> parser) {
            this.query = query;
            this.parser = parser;
            return this;
        }

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            return setQuery(query, snapshot -> snapshot.getValue(modelClass));
        }

        public FirebaseRecyclerOptions<T> build() {
            if (query == null) throw new IllegalStateException("setQuery was not called");
            return new FirebaseRecyclerOptions<>(query, parser);
        }
    }
}
