// Stands in for Realm (io.realm.Realm), whose native library does not load on the JVM. Objects live
// in memory, one store per configuration name, for the life of the process. The store keeps the
// objects themselves, so setters on a found object change the stored row. One write transaction
// runs at a time. After each commit, change listeners run on the thread that added them: posted to
// its Looper when it has one, else called directly.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ThreadLocal<Map<Store, Realm>> INSTANCES = new ThreadLocal<Map<Store, Realm>>() {
        @Override
        protected Map<Store, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static final OrderedCollectionChangeSet CHANGE_SET = new OrderedCollectionChangeSet() {
    };
    private static RealmConfiguration defaultConfiguration;

    final Store store;
    private final Looper looper;
    private final Handler handler;
    // The store version this thread's live results show; a Looper thread moves on when the
    // notification posted by a commit runs (or when it writes itself).
    private long seen;
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    // getInstance calls on this instance that close() has not yet matched.
    private int opened;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Store store) {
        this.store = store;
        this.looper = Looper.myLooper();
        this.handler = looper == null ? null : new Handler(looper);
        this.seen = store.version;
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) throw new IllegalStateException("Call Realm.init(Context) before using Realm.");
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.name);
            if (store == null) STORES.put(configuration.name, store = new Store());
        }
        Realm realm = forThread(store);
        synchronized (store) {
            realm.opened++;
            store.opened++;
        }
        return realm;
    }

    /** How many getInstance calls, on all threads, no close() has matched yet. */
    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            return store == null ? 0 : store.opened;
        }
    }

    /** How many getInstance calls on the calling thread no close() has matched yet. */
    public static int getLocalInstanceCount(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.name);
            Realm realm = store == null ? null : INSTANCES.get().get(store);
            return realm == null ? 0 : realm.opened;
        }
    }

    /** The calling thread's instance for the store (a new one when the thread's Looper changed). */
    static Realm forThread(Store store) {
        Map<Store, Realm> instances = INSTANCES.get();
        Realm realm = instances.get(store);
        if (realm == null || realm.looper != Looper.myLooper()) {
            if (realm != null) store.instances.remove(realm);
            instances.put(store, realm = new Realm(store));
            if (realm.looper != null) store.instances.add(realm);
        }
        return realm;
    }

    /** Instances stay with their thread for the life of the process; close() only counts the reference down. */
    public void close() {
        synchronized (store) {
            if (opened > 0) {
                opened--;
                store.opened--;
            }
        }
    }

    public void beginTransaction() {
        store.writeLock.lock();
    }

    public void commitTransaction() {
        if (!store.writeLock.isHeldByCurrentThread()) throw new IllegalStateException("Not in a transaction.");
        boolean outermost = store.writeLock.getHoldCount() == 1;
        if (outermost) {
            store.version++;
            forThread(store).seen = store.version;
        }
        store.writeLock.unlock();
        if (!outermost) return;
        for (Realm realm : store.instances) {
            if (realm.handler != null) realm.handler.post(realm::deliver);
            else realm.deliver();
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Changes cannot be rolled back here, so what ran before a failure is kept.
            commitTransaction();
        }
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        store.put(object, false);
        return object;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        store.put(object, true);
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, new ArrayList<>());
    }

    long visibleVersion() {
        return looper == null || store.writeLock.isHeldByCurrentThread() ? store.version : seen;
    }

    void addListener(Object owner, Object listener) {
        listeners.add(new Object[]{owner, listener, fingerprint(owner)});
        if (looper == null && !store.instances.contains(this)) store.instances.add(this);
    }

    void removeListener(Object owner, Object listener) {
        for (Object[] entry : listeners) {
            if (entry[0] == owner && entry[1] == listener) listeners.remove(entry);
        }
    }

    void removeListeners(Object owner) {
        for (Object[] entry : listeners) {
            if (entry[0] == owner) listeners.remove(entry);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void deliver() {
        seen = store.version;
        for (Object[] entry : listeners) {
            Object now = fingerprint(entry[0]);
            if (now.equals(entry[2])) continue;
            entry[2] = now;
            if (entry[1] instanceof OrderedRealmCollectionChangeListener) {
                ((OrderedRealmCollectionChangeListener<Object>) entry[1]).onChange(entry[0], CHANGE_SET);
            } else {
                ((RealmChangeListener<Object>) entry[1]).onChange(entry[0]);
            }
        }
    }

    /** What a listener watches: the rows of a result (with their values), or one object's values. */
    private Object fingerprint(Object owner) {
        List<Object> print = new ArrayList<>();
        if (owner instanceof RealmResults) {
            for (Object row : (RealmResults<?>) owner) print.add(RealmQuery.state(row));
        } else {
            print.add(RealmQuery.state(owner));
            print.add(store.contains(owner));
        }
        return print;
    }

    /** The objects of one configuration, a table per class in insertion order. */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        final List<Realm> instances = new CopyOnWriteArrayList<>();
        private final Map<Class<?>, List<Object>> tables = new HashMap<>();
        volatile long version;
        int opened;

        synchronized List<Object> snapshot(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }

        synchronized boolean contains(Object object) {
            for (Object row : snapshot(object.getClass())) if (row == object) return true;
            return false;
        }

        synchronized void put(Object object, boolean update) {
            checkInTransaction();
            List<Object> table = tables.get(object.getClass());
            if (table == null) tables.put(object.getClass(), table = new ArrayList<>());
            Field key = RealmQuery.primaryKey(object.getClass());
            if (update && key == null) {
                throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey.");
            }
            int at = -1;
            for (int i = 0; key != null && i < table.size(); i++) {
                if (Objects.equals(RealmQuery.read(table.get(i), key), RealmQuery.read(object, key))) at = i;
            }
            if (at >= 0 && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + RealmQuery.read(object, key));
            }
            if (at >= 0) table.set(at, object);
            else table.add(object);
            if (object instanceof RealmObject) ((RealmObject) object).realmStore = this;
            version++;
        }

        synchronized void remove(Object object) {
            checkInTransaction();
            List<Object> table = tables.get(object.getClass());
            for (Iterator<Object> it = table == null ? null : table.iterator(); it != null && it.hasNext(); ) {
                if (it.next() == object) it.remove();
            }
            version++;
        }

        private void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }
    }
}
