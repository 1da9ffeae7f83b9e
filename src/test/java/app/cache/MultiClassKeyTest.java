/*
 * Checks that MultiClassKey works as a HashMap key. The same classes in the same order find each
 * other, order matters, and a null third class makes a key of its own.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MultiClassKeyTest {

    @Test
    public void equalKeysFindEachOtherInAHashMap() {
        Map<MultiClassKey, String> map = new HashMap<>();
        map.put(new MultiClassKey(String.class, Integer.class, Long.class), "three");
        map.put(new MultiClassKey(String.class, Integer.class, null), "two");

        assertEquals("three", map.get(new MultiClassKey(String.class, Integer.class, Long.class)));
        assertEquals("two", map.get(new MultiClassKey(String.class, Integer.class, null)));
        assertNull(map.get(new MultiClassKey(Integer.class, String.class, null)));
    }

    @Test
    public void aNullThirdClassDiffersFromASetOne() {
        MultiClassKey withNull = new MultiClassKey(String.class, Integer.class, null);
        MultiClassKey withThird = new MultiClassKey(String.class, Integer.class, Long.class);
        // Checked in both directions, so equals is symmetric when one side holds null.
        assertNotEquals(withNull, withThird);
        assertNotEquals(withThird, withNull);
        // A null third class adds 0, so the hash is (String hash * 31 + Integer hash) * 31.
        assertEquals((String.class.hashCode() * 31 + Integer.class.hashCode()) * 31, withNull.hashCode());
    }
}
