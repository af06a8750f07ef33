package crypto.params;

import org.bouncycastle.pqc.jcajce.spec.g_2;

public interface ParamsProvider
{
    /**
     * Supplies a parameter spec from the BouncyCastle post-quantum spec package.
     */
    g_2 getParams();
}
