/*
 * Builds object pools that make new instances on demand: FactoryPool wraps a fixed-size
 * synchronized androidx pool, asks the Factory for a new object whenever the pool is empty, and
 * runs the Resetter on each object before putting it back. For Poolable objects it also clears the
 * state holder's isReleased flag on acquire and sets it on release. createPool always passes the
 * shared no-op resetter.
 */
package pool;

import android.util.Log;

public final class Pools {

    public static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {}
    };

    public static <T extends Poolable> androidx.core.util.Pools.Pool<T> createPool(int size, Factory<T> factory) {
        androidx.core.util.Pools.Pool<T> pool = new androidx.core.util.Pools.SynchronizedPool<>(size);
        // The cast holds because the no-op resetter ignores its argument, so one instance can
        // serve every element type.
        @SuppressWarnings("unchecked")
        Resetter<T> resetter = (Resetter<T>) (Resetter<?>) noOpResetter;
        return new FactoryPool<>(pool, factory, resetter);
    }


    public static final class FactoryPool<T> implements androidx.core.util.Pools.Pool<T> {
        public final Factory<T> factory;
        public final androidx.core.util.Pools.Pool<T> pool;
        public final Resetter<T> resetter;

        public FactoryPool(androidx.core.util.Pools.Pool<T> pool, Factory<T> factory,
                Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getStateHolder()).isReleased = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getStateHolder()).isReleased = true;
            }
            resetter.reset(instance);
            // Returns false when the wrapped pool is already full; the instance is then not kept,
            // though it has been marked released and reset.
            return pool.release(instance);
        }
    }

    public interface Resetter<T> {

        void reset(T object);
    }


    /**
     * Interface for the optional <code>T</code> to expose if it has been released.
     */
    public interface Poolable {
        StateVerifier getStateHolder();
    }


    public interface Factory<T> {
        T create();
    }
}
