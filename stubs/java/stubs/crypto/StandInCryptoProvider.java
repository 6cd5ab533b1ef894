package stubs.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Stand-in for the "Crypto" security provider of the Android versions the app installs on (a part
 * of its host that the Android Robolectric runs here lacks). It serves only SecureRandom
 * SHA1PRNG, the one algorithm the app asks of it, handed on to the JDK's own SHA1PRNG: seeded
 * before first use, it gives the same bytes for the same seed, as the app's legacy key
 * derivation needs. Install it with Security.addProvider before the app first derives a key.
 */
public final class StandInCryptoProvider extends Provider {
    public StandInCryptoProvider() {
        super("Crypto", "1.0", "stand-in: SecureRandom SHA1PRNG handed on to the JDK's");
        putService(new Service(this, "SecureRandom", "SHA1PRNG", Sha1Prng.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                return new Sha1Prng();
            }
        });
    }

    /** SHA1PRNG of the JDK's SUN provider, behind this provider's name. */
    static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom jdk;

        Sha1Prng() throws NoSuchAlgorithmException {
            try {
                jdk = SecureRandom.getInstance("SHA1PRNG", "SUN");
            } catch (NoSuchProviderException e) {
                throw new NoSuchAlgorithmException(e);
            }
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            jdk.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            jdk.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return jdk.generateSeed(numBytes);
        }
    }
}
