/*
 * Checks the pools from FactoryPools. A fixed pool creates through its factory when empty, holds
 * at most its size, marks what it takes back, and hands the same instance out again. The list pool
 * returns lists emptied.
 */
package app.cache.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.core.util.Pools.Pool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    static final class Item implements FactoryPools.Poolable {
        final Releasable releasable = Releasable.create();

        @Override
        public Releasable releasable() {
            return releasable;
        }
    }

    @Test
    public void fixedPoolCreatesWhenEmptyAndReusesReleasedInstances() {
        // The counter is an array because a lambda can only capture effectively final locals.
        int[] created = {0};
        Pool<Item> pool = FactoryPools.newFixedPool(1, () -> {
            created[0]++;
            return new Item();
        });
        Item first = pool.acquire();
        Item second = pool.acquire();
        assertNotSame(first, second);
        // The pool starts empty, so both acquires go to the factory.
        assertEquals(2, created[0]);

        assertTrue(pool.release(first));
        try {
            first.releasable().ensureNotReleased();
            fail("a released instance must say so");
        } catch (IllegalStateException expected) {
        }
        // The pool holds one: the second release is refused.
        assertEquals(false, pool.release(second));

        // The stored instance comes back unmarked, and the factory is not called again.
        Item again = pool.acquire();
        assertSame(first, again);
        again.releasable().ensureNotReleased();
        assertEquals(2, created[0]);
    }

    @Test
    public void listPoolHandsBackClearedLists() {
        Pool<List<String>> pool = FactoryPools.newDefaultListPool();
        List<String> list = pool.acquire();
        list.add("a");
        pool.release(list);
        List<String> again = pool.acquire();
        // The very same list comes back, emptied on its way back.
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
