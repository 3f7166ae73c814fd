/* Stand-in for Cloud Firestore's Query: an immutable description (equality / in / >= filters,
 * up to any number of sort keys, limit) that is really evaluated against the in-memory store of
 * FirebaseFirestore (stubs/, not the real library). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Each builder method returns a new Query with copied filter and sort lists, so a base query can
 * be extended more than once. evaluate() reads a copy of the collection from FirebaseFirestore,
 * then filters, sorts and limits it. Both get() and addSnapshotListener call it, and the listener
 * calls it again after each write to the collection.
 */
public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    private static final class Filter {
        final String field, op;
        final Object value;

        Filter(String field, String op, Object value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        boolean matches(Map<String, Object> data) {
            Object v = FirebaseFirestore.lookup(data, field);
            if (v == FirebaseFirestore.MISSING) return false;
            switch (op) {
                case "==":
                    return FirebaseFirestore.sameValue(v, value);
                case "in":
                    for (Object o : (List<?>) value) if (FirebaseFirestore.sameValue(v, o)) return true;
                    return false;
                default: // ">=": only values of the same type compare, as in the real database
                    return v != null && FirebaseFirestore.typeRank(v) == FirebaseFirestore.typeRank(value)
                            && FirebaseFirestore.compareValues(v, value) >= 0;
            }
        }
    }

    private static final class Order {
        final String field;
        final boolean descending;

        Order(String field, boolean descending) {
            this.field = field;
            this.descending = descending;
        }
    }

    final FirebaseFirestore db;
    final String collection;
    private final List<Filter> filters;
    private final List<Order> orders;
    private final long limit; // -1 = none

    Query(FirebaseFirestore db, String collection) {
        this(db, collection, new ArrayList<Filter>(), new ArrayList<Order>(), -1);
    }

    private Query(FirebaseFirestore db, String collection, List<Filter> filters, List<Order> orders, long limit) {
        this.db = db;
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private Query with(Filter f, Order o, long newLimit) {
        List<Filter> fs = new ArrayList<>(filters);
        List<Order> os = new ArrayList<>(orders);
        if (f != null) fs.add(f);
        if (o != null) os.add(o);
        return new Query(db, collection, fs, os, newLimit);
    }

    public Query whereEqualTo(String field, Object value) {
        return with(new Filter(field, "==", FirebaseFirestore.copyValue(value)), null, limit);
    }

    public Query whereIn(String field, List<? extends Object> values) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        return with(new Filter(field, "in", FirebaseFirestore.copyValue(new ArrayList<Object>(values))), null, limit);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return with(new Filter(field, ">=", FirebaseFirestore.copyValue(value)), null, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return with(null, new Order(field, direction == Direction.DESCENDING), limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return with(null, null, limit);
    }

    public Task<QuerySnapshot> get() {
        // Unlike the real library, which fetches asynchronously and may fail, this Task is already
        // complete with the result of evaluating the in-memory store.
        return Tasks.forResult(evaluate());
    }

    /** Delivers the current result now (on the main thread) and again after every write that changes it. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(collection, new FirebaseFirestore.Source<QuerySnapshot>() {
            @Override
            public QuerySnapshot current() {
                return evaluate();
            }
        }, listener);
    }

    /** Runs the query: filter, drop documents lacking a sort field, sort (then by id), limit. */
    QuerySnapshot evaluate() {
        final List<Order> sort = new ArrayList<>(orders);
        if (sort.isEmpty()) { // an inequality filter implies ordering by its field
            for (Filter f : filters) {
                if (f.op.equals(">=")) {
                    sort.add(new Order(f.field, false));
                    break;
                }
            }
        }
        final boolean idDescending = !sort.isEmpty() && sort.get(sort.size() - 1).descending;
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        outer:
        for (Map.Entry<String, Map<String, Object>> e : db.readAll(collection).entrySet()) {
            for (Filter f : filters) if (!f.matches(e.getValue())) continue outer;
            for (Order o : sort) if (FirebaseFirestore.lookup(e.getValue(), o.field) == FirebaseFirestore.MISSING) continue outer;
            docs.add(new QueryDocumentSnapshot(e.getKey(), e.getValue()));
        }
        Collections.sort(docs, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                for (Order o : sort) {
                    int c = FirebaseFirestore.compareValues(a.get(o.field), b.get(o.field));
                    if (c != 0) return o.descending ? -c : c;
                }
                int c = a.getId().compareTo(b.getId());
                return idDescending ? -c : c;
            }
        });
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return new QuerySnapshot(docs);
    }
}
