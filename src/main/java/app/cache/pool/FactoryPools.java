/*
 * Builds object pools that create an instance when they are empty and clean an instance when it
 * comes back. Each factory method wraps an androidx Pool in a ManagedPool, which pairs it with a
 * Factory for misses and a Resetter for returns. Instances that implement Poolable also get their
 * Releasable flag cleared on acquire and set on release, so a holder of a returned instance can
 * detect that with ensureNotReleased.
 */
package app.cache.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * Shared resetter that ignores its argument. The generic noOpResetter() method casts it to any
     * element type, and the cast holds because reset never touches the object.
     */
    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            //no-op
        }
    };

    public static <T extends Poolable> Pool<T> withFactory(Pool<T> pool, Factory<T> factory) {
        return withFactoryAndReset(pool, factory, FactoryPools.<T>noOpResetter());
    }

    public static <T> Pool<T> withFactoryAndReset(Pool<T> pool, Factory<T> factory,
                                                 Resetter<T> resetter) {
        return new ManagedPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    public static <T> Resetter<T> noOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    public interface Poolable {
        Releasable releasable();
    }

    /**
     * size is passed to SynchronizedPool unchanged. Released instances get no reset, only the released flag.
     */
    public static <T extends Poolable> Pool<T> newFixedPool(int size, Factory<T> factory) {
        return withFactory(new SynchronizedPool<>(size), factory);
    }

    public static <T> Pool<List<T>> newDefaultListPool() {
        // The 20 is the most lists the synchronized pool keeps between uses.
        return newListPool(20);
    }

    public static <T> Pool<List<T>> newListPool(int size) {
        return withFactoryAndReset(new SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // Because lists are cleared when released, a reused list comes back empty, the
                // same as a freshly created one.
                object.clear();
            }
        });
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }

    public static final class ManagedPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Factory<T> factory;

        public final Resetter<T> resetter;

        public ManagedPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        // Marks the instance released, resets it and hands it back to the pool.
        @Override
        public boolean release(T instance) {
            // The flag is set and the reset runs before the wrapped pool decides whether to keep
            // the instance, so even an instance it turns away ends up marked released and reset.
            if (instance instanceof Poolable) {
                ((Poolable) instance).releasable().setReleased(true);
            }
            resetter.reset(instance);
            // Returns the wrapped pool's answer; a SynchronizedPool answers false when it is
            // already full, and the instance is then not kept.
            return pool.release(instance);
        }

        // Takes an instance from the pool, creating a new one when the pool is empty.
        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from the wrapped pool means it holds nothing, so a new instance is built. The
            // isLoggable check keeps the message string from being built unless verbose logging is
            // on for that tag.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // Clearing the flag here is what lets a reused instance pass ensureNotReleased again
            // after its earlier release.
            if (result instanceof Poolable) {
                ((Poolable) result).releasable().setReleased(false);
            }
            return result;
        }
    }
}
