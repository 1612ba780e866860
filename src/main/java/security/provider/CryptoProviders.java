/*
 * Creates a BouncyCastleProvider on the first getProvider call and returns that cached instance on
 * later calls.
 */
package security.provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class CryptoProviders {

    private static BouncyCastleProvider provider;

    public static BouncyCastleProvider getProvider() {
        if (provider == null) {
            provider = new BouncyCastleProvider();
        }

        return provider;
    }
}
