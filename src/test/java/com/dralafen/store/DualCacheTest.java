/*
 * Exercises DualCache, which keeps each value both in private SharedPreferences (memory) and in an
 * ExternalCache store under an external-storage folder (disk). The helpers memory() and disk()
 * open those two stores directly, so every test can check each half apart from the cache. Writes
 * only land after commit(). A cache opened later reconciles the two halves, copying the newer side
 * over the older one. Two tests cover AesCipher: with the Sha1Prng provider registered it produces
 * uppercase hex that only the same key decrypts, and without it encrypt and decrypt return null
 * and storing that null removes the key.
 */
package com.dralafen.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.selvarel.util.AesCipher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

@RunWith(RobolectricTestRunner.class)
public class DualCacheTest {

    private Context context;

    @Before
    public void setUp() {
        // Marks external storage as mounted, so any code that checks the storage state before
        // using the disk half sees it as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Opens the same preferences file the cache's memory half uses, so the test can read or wipe
     * it behind the cache's back.
     */
    private SharedPreferences memory() {
        return context.getSharedPreferences("store", Context.MODE_PRIVATE);
    }

    private CacheStore disk() {
        // The folder name matches the second DualCache constructor argument, so this store sees
        // the same file the cache writes on disk.
        File folder = new File(Environment.getExternalStorageDirectory(), "dralafen");
        return new ExternalCache(folder.getPath()).getCacheStore("store", Context.MODE_PRIVATE);
    }

    @Test
    public void putGetRemoveGoThroughMemoryAndDisk() {
        DualCache cache = new DualCache(context, "dralafen", "store", false, false);
        // put only stages the value, and commit() writes it and reports success, which is why
        // every check of stored data follows a commit.
        cache.put("token", "abc");
        assertTrue(cache.commit());

        assertEquals("abc", cache.get("token"));
        assertEquals("abc", memory().getString("token", null));
        assertEquals("abc", disk().getString("token", null));

        cache.remove("token");
        assertTrue(cache.commit());
        // A missing key reads back as an empty string through the cache, while the raw stores
        // return the given default, null.
        assertEquals("", cache.get("token"));
        assertNull(memory().getString("token", null));
        assertNull(disk().getString("token", null));
    }

    @Test
    public void lostMemoryIsServedAndRestoredFromTheNewerDisk() {
        DualCache first = new DualCache(context, "dralafen", "store", false, false);
        first.put("token", "abc");
        // After this commit the value sits in memory, and disk gets it through the reconciliation
        // that happens on the next open.
        first.commit();
        // opening again copies the newer memory (with its time stamp) to disk
        new DualCache(context, "dralafen", "store", false, false);

        // Wipes only the memory half, so the next read can be answered only from the disk copy.
        memory().edit().clear().commit();
        assertEquals("abc", first.get("token"));

        new DualCache(context, "dralafen", "store", false, false);
        assertEquals("abc", memory().getString("token", null));
    }

    @Test
    public void aesCipherStoresHexThatOnlyTheKeyOpens() {
        // Registers a provider whose SHA1PRNG entry maps to Sha1Prng; the last test shows that
        // without it AesCipher.encrypt returns null.
        Provider crypto = new Provider("Crypto", 1.0, "SHA1PRNG of older Android") {
        };
        crypto.put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
        Security.addProvider(crypto);
        try {
            DualCache cache = new DualCache(context, "dralafen", "store", false, false);
            cache.put("phone", AesCipher.encrypt("seed", "13800001111"));
            cache.commit();

            String stored = disk().getString("phone", null);
            // The stored text has to be uppercase hex in whole runs of 32 characters, that is
            // 16-byte blocks; an 11-character number fits one run.
            assertTrue(stored.matches("([0-9A-F]{32})+"));
            // Rules out a plain hex copy of the number, so what is stored is really ciphertext.
            assertNotEquals(AesCipher.bytesToHex("13800001111".getBytes()), stored);
            assertEquals("13800001111", AesCipher.decrypt("seed", cache.get("phone")));
            // Decrypting with a different key must not give the number back, whether the result is
            // null or garbage.
            assertNotEquals("13800001111", AesCipher.decrypt("other", stored));
        } finally {
            // Removes the provider again, so the test that expects it to be absent is not affected
            // by run order.
            Security.removeProvider("Crypto");
        }
    }

    @Test
    public void withoutTheCryptoProviderNothingIsStored() {
        DualCache cache = new DualCache(context, "dralafen", "store", false, false);
        cache.put("phone", "old");
        cache.commit();

        String encrypted = AesCipher.encrypt("seed", "13800001111");
        assertNull(encrypted);
        // Decrypt also returns null without the provider, even for well-formed 32-character hex.
        assertNull(AesCipher.decrypt("seed", "00112233445566778899AABBCCDDEEFF"));
        cache.put("phone", encrypted);
        cache.commit();
        assertEquals("", cache.get("phone"));
        assertNull(disk().getString("phone", null));
    }

    /** The "Crypto" provider's SHA1PRNG of Android 6 and older: seeded before use, it is deterministic. */
    public static class Sha1Prng extends SecureRandomSpi {
        /**
         * Every SPI call is forwarded to the JDK SUN provider's SHA1PRNG instance created in the
         * constructor.
         */
        private final SecureRandom random;

        public Sha1Prng() throws GeneralSecurityException {
            // Requesting the SUN provider by name avoids this lookup resolving back to Sha1Prng
            // itself through the added provider.
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
